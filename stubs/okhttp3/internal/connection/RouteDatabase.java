// Stand-in for the class the shrunk build names okhttp3 RouteDatabase: here it is Firebase's
// global library-version registrar merged under that name (kind 1), one shared INSTANCE.
package okhttp3.internal.connection;

public final class RouteDatabase {
    public static volatile RouteDatabase INSTANCE$com$google$firebase$platforminfo$GlobalLibraryVersionRegistrar;

    public final int kind;

    public RouteDatabase(int kind) {
        this.kind = kind;
    }
}
