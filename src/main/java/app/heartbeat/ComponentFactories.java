/*
 * A Firebase component factory whose type, fixed when it is built, decides what create returns.
 * Type 0, used by HEARTBEAT_FACTORY, builds a DefaultHeartBeatInfo from the container's Context
 * and its set of HeartBeatConsumer components. Every other type, including REMOTE_CONFIG_FACTORY,
 * passes the container to RemoteConfigRegistrar.
 */
package app.heartbeat;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.RestrictedComponentContainer;
import com.google.firebase.heartbeatinfo.DefaultHeartBeatInfo;
import com.google.firebase.heartbeatinfo.HeartBeatConsumer;
import com.google.firebase.remoteconfig.RemoteConfigRegistrar;

public final class ComponentFactories implements ComponentFactory {
    public static final ComponentFactories HEARTBEAT_FACTORY = new ComponentFactories(0);
    public static final ComponentFactories REMOTE_CONFIG_FACTORY = new ComponentFactories(1);
    public final int type;

    public ComponentFactories(int type) {
        this.type = type;
    }

    @Override
    public final Object create(ComponentContainer componentContainer) {
        switch (type) {
            case 0:
                // Because of the cast, type 0 works only with a RestrictedComponentContainer; any
                // other container throws ClassCastException.
                return new DefaultHeartBeatInfo(((RestrictedComponentContainer) componentContainer).get(Context.class), ((RestrictedComponentContainer) componentContainer).setOf(HeartBeatConsumer.class));
            default:
                return RemoteConfigRegistrar.a(componentContainer);
        }
    }
}
