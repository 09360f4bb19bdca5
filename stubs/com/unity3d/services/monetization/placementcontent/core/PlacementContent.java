// Stand-in for the Unity Ads SDK, a closed ad service: no placement content is ever made.
package com.unity3d.services.monetization.placementcontent.core;

public abstract class PlacementContent {
    public abstract String getType();
}
