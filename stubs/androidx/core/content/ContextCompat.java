// Stand-in for AndroidX core ContextCompat: resource look-ups through the platform Context.
package androidx.core.content;

import android.content.Context;

public class ContextCompat {
    /**
     * Calls Context.getColor directly, which exists only from API 23; AndroidX ContextCompat also
     * works on older levels.
     */
    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
