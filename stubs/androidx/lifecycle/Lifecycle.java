// Stand-in for AndroidX Lifecycle: keeps the owner's state and tells registered observers when the owner is destroyed.
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.List;

public class Lifecycle {

    public enum State { DESTROYED, INITIALIZED, CREATED, STARTED, RESUMED }

    private State state = State.INITIALIZED;
    private final List<Runnable> destroyListeners = new ArrayList<>();

    public State getCurrentState() {
        return state;
    }

    /** Moves to the given state; reaching DESTROYED runs and forgets the destroy listeners. */
    public void setCurrentState(State newState) {
        state = newState;
        // Only DESTROYED tells anyone here; AndroidX's LifecycleRegistry notifies observers of
        // every state change.
        if (newState == State.DESTROYED) {
            List<Runnable> listeners = new ArrayList<>(destroyListeners);
            destroyListeners.clear();
            for (Runnable listener : listeners) {
                listener.run();
            }
        }
    }

    /** Runs the listener when this lifecycle is destroyed. */
    public void addDestroyListener(Runnable listener) {
        destroyListeners.add(listener);
    }
}
