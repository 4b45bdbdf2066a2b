// Stand-in for Firebase Remote Config's RemoteConfigRegistrar: a(container) is its shrunk component
// factory, which hands out the app's remote-config instance.
package com.google.firebase.remoteconfig;

import com.google.firebase.components.ComponentContainer;

public final class RemoteConfigRegistrar {
    private RemoteConfigRegistrar() {
    }

    public static FirebaseRemoteConfig a(ComponentContainer container) {
        // Ignores the container and always gives the shared instance.
        return FirebaseRemoteConfig.getInstance();
    }
}
