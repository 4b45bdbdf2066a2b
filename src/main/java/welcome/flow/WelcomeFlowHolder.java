package welcome.flow;

import app.remoteconfig.ConfigListener;

/**
 * Holds the welcome flow. The final field is set only in the constructor.
 */
public class WelcomeFlowHolder implements ConfigListener {
    public final WelcomeFlow flow;

    public WelcomeFlowHolder(WelcomeFlow flow) {
        this.flow = flow;
    }

}
