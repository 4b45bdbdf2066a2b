/*
 * get always returns null, and the private constructor leaves INSTANCE as the only object.
 */
package providers;

import com.google.firebase.inject.Provider;

/**
 * The provider an OptionalProvider holds until its value is set: it has no value. Compared by
 * identity, so there is only the one INSTANCE.
 */
public final class EmptyProvider implements Provider {
    public static final EmptyProvider INSTANCE = new EmptyProvider();

    private EmptyProvider() {
    }

    @Override
    public Object get() {
        return null;
    }
}
