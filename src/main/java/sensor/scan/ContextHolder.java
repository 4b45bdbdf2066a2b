/*
 * Holder for an Android Context that callers can read or replace through its public field.
 */
package sensor.scan;

import android.content.Context;

public class ContextHolder {

    public Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
