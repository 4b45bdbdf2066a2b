// Stand-in for Firebase's FirebaseApp: an app instance with its name, application id and
// component runtime.
package com.google.firebase;

import android.util.Base64;

import com.google.firebase.components.ComponentRuntime;

import java.nio.charset.StandardCharsets;

public class FirebaseApp {
    private final String name;
    private final String applicationId;
    public final ComponentRuntime componentRuntime;

    /**
     * This stub has a public constructor, but the real FirebaseApp is built through initializeApp
     * from a Context and FirebaseOptions.
     */
    public FirebaseApp(String name, String applicationId, ComponentRuntime componentRuntime) {
        this.name = name;
        this.applicationId = applicationId;
        this.componentRuntime = componentRuntime;
    }

    public String getPersistenceKey() {
        int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
        return Base64.encodeToString(name.getBytes(StandardCharsets.UTF_8), flags) + "+"
                + Base64.encodeToString(applicationId.getBytes(StandardCharsets.UTF_8), flags);
    }
}
