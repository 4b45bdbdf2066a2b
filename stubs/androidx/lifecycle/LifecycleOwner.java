// Stand-in for AndroidX LifecycleOwner: something with a Lifecycle (a fragment's view, an activity).
package androidx.lifecycle;

public interface LifecycleOwner {
    Lifecycle getLifecycle();
}
