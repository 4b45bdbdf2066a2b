// Stand-in for AndroidX ViewModel: base class of screen state holders, cleared when its owner goes away.
package androidx.lifecycle;

public abstract class ViewModel {
    protected void onCleared() {
    }
}
