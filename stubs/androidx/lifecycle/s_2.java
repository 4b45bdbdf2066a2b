// Stand-in for the obfuscated AndroidX MutableLiveData the shrunk build calls s_2: j posts a value from any thread, h sets it on the main thread, d observes it for an owner's lifetime.
package androidx.lifecycle;

public class s_2<T> extends MutableLiveData<T> {
    public s_2() {
    }

    public void j(T value) {
        postValue(value);
    }

    public void h(T value) {
        setValue(value);
    }

    public void d(LifecycleOwner owner, Observer<? super T> observer) {
        observe(owner, observer);
    }
}
