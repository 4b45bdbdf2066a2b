// Stand-in for AndroidX LiveData: holds a value, hands each new value to its observers on the main thread, and drops an owner's observers when the owner is destroyed.
package androidx.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public abstract class LiveData<T> {
    private static final Object NOT_SET = new Object();

    private final List<Observer<? super T>> observers = new ArrayList<>();
    private Object value = NOT_SET;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public LiveData() {
    }

    /** Adds the observer for as long as the owner lives; a value already held is delivered at once. */
    public void observe(LifecycleOwner owner, final Observer<? super T> observer) {
        // Delivers whatever the owner's state; AndroidX waits until the owner is at least STARTED
        // and holds values back while it is stopped.
        Lifecycle lifecycle = owner.getLifecycle();
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        lifecycle.addDestroyListener(() -> removeObserver(observer));
        addObserver(observer);
    }

    private void addObserver(Observer<? super T> observer) {
        if (observers.contains(observer)) {
            return;
        }
        boolean first = observers.isEmpty();
        observers.add(observer);
        if (first) {
            onActive();
        }
        if (value != NOT_SET) {
            observer.onChanged(getValue());
        }
    }

    public void removeObserver(Observer<? super T> observer) {
        if (observers.remove(observer) && observers.isEmpty()) {
            onInactive();
        }
    }

    @SuppressWarnings("unchecked")
    public T getValue() {
        return value == NOT_SET ? null : (T) value;
    }

    /** Sets the value and tells every observer; must be called on the main thread. */
    protected void setValue(T newValue) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot invoke setValue on a background thread");
        }
        value = newValue;
        for (Observer<? super T> observer : new ArrayList<>(observers)) {
            observer.onChanged(newValue);
        }
    }

    /** Hands the value to the main thread, which sets it. */
    protected void postValue(final T newValue) {
        // Every post is delivered; AndroidX delivers only the last of the posts made before the
        // main thread runs.
        mainHandler.post(() -> setValue(newValue));
    }

    /** Called when the first observer is added. */
    protected void onActive() {
    }

    /** Called when the last observer is removed. */
    protected void onInactive() {
    }
}
