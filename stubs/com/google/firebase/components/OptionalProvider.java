// Stand-in for Firebase's components.OptionalProvider: a provider that is empty until its value is
// set once; handlers waiting on it are told when that happens.
package com.google.firebase.components;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import providers.EmptyProvider;

public final class OptionalProvider<T> implements Provider<T>, Deferred<T> {
    public Deferred.DeferredHandler<T> handler = p -> { };
    public volatile Provider<T> delegate = EmptyProvider.INSTANCE;

    @Override
    public T get() {
        return delegate.get();
    }

    @Override
    public void whenAvailable(Deferred.DeferredHandler<T> next) {
        Provider<T> current = delegate;
        if (current != EmptyProvider.INSTANCE) {
            next.handle(current);
            return;
        }
        Provider<T> set = null;
        synchronized (this) {
            current = delegate;
            if (current != EmptyProvider.INSTANCE) {
                set = current;
            } else {
                Deferred.DeferredHandler<T> previous = handler;
                handler = p -> {
                    previous.handle(p);
                    next.handle(p);
                };
            }
        }
        if (set != null) {
            next.handle(set);
        }
    }
}
