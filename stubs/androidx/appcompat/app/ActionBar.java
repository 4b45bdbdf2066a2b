// Stand-in for AndroidX appcompat ActionBar: wraps the platform action bar that the activity's Toolbar provides; m/n are the shrunk names of setDisplayHomeAsUpEnabled/setDisplayShowHomeEnabled.
package androidx.appcompat.app;

public class ActionBar {
    public final android.app.ActionBar platform;

    public ActionBar(android.app.ActionBar platform) {
        this.platform = platform;
    }

    /** setDisplayHomeAsUpEnabled: shows the Up arrow. */
    public void m(boolean enabled) {
        platform.setDisplayHomeAsUpEnabled(enabled);
    }

    /** setDisplayShowHomeEnabled: shows the home element. */
    public void n(boolean enabled) {
        platform.setDisplayShowHomeEnabled(enabled);
    }

    public void setTitle(CharSequence title) {
        platform.setTitle(title);
    }
}
