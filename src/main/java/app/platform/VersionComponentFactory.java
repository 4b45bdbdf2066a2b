/*
 * Produces a LibraryVersion value pairing a fixed library name with a version string worked out at
 * creation time from the Android Context that the component container supplies.
 */
package app.platform;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.RestrictedComponentContainer;
import com.google.firebase.platforminfo.AutoValue_LibraryVersion;
import com.google.firebase.platforminfo.LibraryVersionComponent;

public final class VersionComponentFactory implements ComponentFactory {

    public final String libraryName;
    public final LibraryVersionComponent.VersionExtractor versionExtractor;

    @Override
    public final Object create(ComponentContainer container) {
        String libraryName = this.libraryName;
        // The extractor is handed the container's Context and returns the version; the cast
        // requires a RestrictedComponentContainer.
        String version =
                versionExtractor.extract(((RestrictedComponentContainer) container).get(Context.class));
        return new AutoValue_LibraryVersion(libraryName, version);
    }

    public VersionComponentFactory(String libraryName, LibraryVersionComponent.VersionExtractor versionExtractor) {
        this.libraryName = libraryName;
        this.versionExtractor = versionExtractor;
    }
}
