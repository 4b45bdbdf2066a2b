// Stand-in for Firebase's inject.Deferred: a value that may arrive later; handlers are told when
// it does.
package com.google.firebase.inject;

public interface Deferred<T> {
    void whenAvailable(DeferredHandler<T> handler);

    interface DeferredHandler<T> {
        void handle(Provider<T> provider);
    }
}
