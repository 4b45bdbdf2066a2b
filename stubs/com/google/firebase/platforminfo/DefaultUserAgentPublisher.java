// Stand-in for Firebase's platforminfo.DefaultUserAgentPublisher: holds the library versions
// declared as components and the shared registrar of versions registered at run time.
package com.google.firebase.platforminfo;

import java.util.Set;

import okhttp3.internal.connection.RouteDatabase;

public class DefaultUserAgentPublisher {
    public final Set<LibraryVersion> libraryVersions;
    public final RouteDatabase registrar;

    public DefaultUserAgentPublisher(Set<LibraryVersion> libraryVersions, RouteDatabase registrar) {
        this.libraryVersions = libraryVersions;
        this.registrar = registrar;
    }
}
