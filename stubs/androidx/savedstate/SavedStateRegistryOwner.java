// Stand-in for AndroidX SavedStateRegistryOwner: the code only names it as a parameter type (a view-model parameter's registry owner).
package androidx.savedstate;

/**
 * Declares no getSavedStateRegistry and no lifecycle, unlike the AndroidX interface.
 */
public interface SavedStateRegistryOwner {
}
