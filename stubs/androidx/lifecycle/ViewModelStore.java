// Stand-in for AndroidX ViewModelStore: the code only passes it around as a type.
package androidx.lifecycle;

/**
 * Holds no view models, unlike AndroidX, which keeps them by key and clears them all when cleared.
 */
public class ViewModelStore {
}
