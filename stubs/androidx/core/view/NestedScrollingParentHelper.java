// Stand-in for the obfuscated class the shrunk build filed under AndroidX's NestedScrollingParentHelper: here, the
// crash-reporting session settings (how many custom exception events and complete sessions to keep).
package androidx.core.view;

public class NestedScrollingParentHelper {

    public final int maxCustomExceptionEvents;
    public final int maxCompleteSessionsCount;
    /** Which of the merged classes this instance stands for. */
    public final int kind;

    public NestedScrollingParentHelper(int maxCustomExceptionEvents, int maxCompleteSessionsCount, int kind) {
        this.maxCustomExceptionEvents = maxCustomExceptionEvents;
        this.maxCompleteSessionsCount = maxCompleteSessionsCount;
        this.kind = kind;
    }
}
