// Stand-in for AndroidX Lifecycle Observer: told each new value of the LiveData it observes.
package androidx.lifecycle;

public interface Observer<T> {
    void onChanged(T value);
}
