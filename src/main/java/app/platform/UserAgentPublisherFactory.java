/*
 * Builds the user-agent publisher component from every LibraryVersion registered in the container
 * plus one registrar object shared across the process. The registrar lives in a static field and
 * is created on first use with double-checked locking, so later calls and other threads reuse the
 * same instance.
 */
package app.platform;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.RestrictedComponentContainer;
import com.google.firebase.platforminfo.DefaultUserAgentPublisher;
import com.google.firebase.platforminfo.LibraryVersion;

import java.util.Set;

import okhttp3.internal.connection.RouteDatabase;

/**
 * Creates the {@link DefaultUserAgentPublisher} component.
 */
public final class UserAgentPublisherFactory implements ComponentFactory {

    public static final UserAgentPublisherFactory instance = new UserAgentPublisherFactory();

    @Override
    public final Object create(ComponentContainer container) {
        // The container must be a RestrictedComponentContainer, otherwise this cast throws
        // ClassCastException.
        Set<LibraryVersion> libraryVersions =
                ((RestrictedComponentContainer) container).setOf(LibraryVersion.class);

        // Lazily creates the shared library version registrar
        RouteDatabase registrar = RouteDatabase.INSTANCE$com$google$firebase$platforminfo$GlobalLibraryVersionRegistrar;
        if (registrar == null) {
            synchronized (RouteDatabase.class) {
                // Read again under the lock so a thread that waited does not overwrite an instance
                // another thread has just stored.
                registrar = RouteDatabase.INSTANCE$com$google$firebase$platforminfo$GlobalLibraryVersionRegistrar;
                if (registrar == null) {
                    registrar = new RouteDatabase(1);
                    RouteDatabase.INSTANCE$com$google$firebase$platforminfo$GlobalLibraryVersionRegistrar = registrar;
                }
            }
        }

        return new DefaultUserAgentPublisher(libraryVersions, registrar);
    }
}
