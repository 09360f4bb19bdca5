// Stand-in for the Unity Ads SDK, a closed ad service.
package com.unity3d.services;

public final class UnityServices {
    /**
     * No constants, unlike the SDK's enum.
     */
    public enum UnityServicesError {
    }
}
