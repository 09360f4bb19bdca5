// Stand-in for Firebase Remote Config, a closed service.
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigInfo {
    /**
     * Lacks the SDK's fetch time and last fetch status.
     */
    FirebaseRemoteConfigSettings getConfigSettings();
}
