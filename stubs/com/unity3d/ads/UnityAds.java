// Stand-in for the Unity Ads SDK, a closed ad service.
package com.unity3d.ads;

public final class UnityAds {
    /**
     * No constants, unlike the SDK's ERROR, SKIPPED and COMPLETED.
     */
    public enum FinishState {
    }
}
