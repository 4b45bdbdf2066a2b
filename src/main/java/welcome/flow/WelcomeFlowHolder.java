/*
 * Config listener that hands both of its callbacks to a new ConfigFetchListener. A loaded task
 * goes to onComplete on one built with 0, and an error goes to onFailure on one built with 1.
 */
package welcome.flow;

import app.remoteconfig.ConfigFetchListener;
import app.remoteconfig.ConfigListener;
import com.google.android.gms.tasks.Task;

public class WelcomeFlowHolder implements ConfigListener {
    public final WelcomeFlow flow;

    public WelcomeFlowHolder(WelcomeFlow flow) {
        this.flow = flow;
    }

    public void onAttributesLoaded(Task<Boolean> task) {
        new ConfigFetchListener(this, 0).onComplete((Task) task);
    }

    public void onAttributesError(Exception e) {
        new ConfigFetchListener(this, 1).onFailure(e);
    }

}
