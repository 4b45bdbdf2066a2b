// Stand-in for AndroidX appcompat ActionBar: wraps the platform action bar that the activity's Toolbar provides.
package androidx.appcompat.app;

public class ActionBar {
    public final android.app.ActionBar platform;

    public ActionBar(android.app.ActionBar platform) {
        this.platform = platform;
    }

    /** Shows the Up arrow. */
    public void setDisplayHomeAsUpEnabled(boolean enabled) {
        platform.setDisplayHomeAsUpEnabled(enabled);
    }

    /** Shows the home element. */
    public void setDisplayShowHomeEnabled(boolean enabled) {
        platform.setDisplayShowHomeEnabled(enabled);
    }

    public void setTitle(CharSequence title) {
        platform.setTitle(title);
    }
}
