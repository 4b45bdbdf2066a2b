/*
 * Wraps one of two object-building recipes in a Provider, so the object is made only when get() is
 * called. The constructor used sets kind and stores two references. get() switches on kind: it
 * either builds a DataCollectionConfigStorage from an app and a context, or runs a component's
 * factory against a restricted view of a component runtime.
 */
package app.components;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.components.RestrictedComponentContainer;
import com.google.firebase.events.Publisher;
import com.google.firebase.inject.Provider;
import com.google.firebase.internal.DataCollectionConfigStorage;

import java.util.Objects;

public final class ComponentProvider implements Provider {
    /**
     * The app-and-context constructor sets 0 and the runtime-and-component constructor sets 1;
     * get() treats any value other than 0 like 1.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                FirebaseApp firebaseApp = (FirebaseApp) first;
                Context context = (Context) second;
                // Every get() builds a new storage object, and the Publisher is looked up from the
                // app's component runtime at call time.
                return new DataCollectionConfigStorage(
                        context,
                        firebaseApp.getPersistenceKey(),
                        firebaseApp.componentRuntime.get(Publisher.class));

            default:
                ComponentRuntime componentRuntime = (ComponentRuntime) first;
                Component component = (Component) second;
                int i = ComponentRuntime.a;
                // A null runtime fails here with NullPointerException before the factory is
                // reached.
                Objects.requireNonNull(componentRuntime);
                return component.factory.create(new RestrictedComponentContainer(component, componentRuntime));
        }
    }

    public ComponentProvider(ComponentRuntime componentRuntime, Component component) {
        this.kind = 1;
        this.first = componentRuntime;
        this.second = component;
    }

    public ComponentProvider(FirebaseApp firebaseApp, Context context) {
        this.kind = 0;
        this.first = firebaseApp;
        this.second = context;
    }
}
