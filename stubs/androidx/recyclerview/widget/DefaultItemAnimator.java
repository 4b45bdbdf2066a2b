// Stand-in for AndroidX DefaultItemAnimator: the holders simply appear; no change animation is run.
package androidx.recyclerview.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
    public DefaultItemAnimator() {
    }
}
