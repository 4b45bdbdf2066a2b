/*
 * Carries a few fixed arguments so that one object can serve either as a synchronization guard's
 * critical section or as a listener set's event. execute() ignores kind and schedules an upload
 * for a transport context. invoke() switches on kind: it either notifies a player listener of a
 * position discontinuity or forwards an analytics event.
 */
package app.tasks;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.exoplayer2.ExoPlayerImpl;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;

public final class CallbackTask implements SynchronizationGuard.CriticalSection, ListenerSet.Event {
    public final int kind;
    /**
     * For kind 0 this is the base of the scheduling int, for kind 1 the int passed to both
     * discontinuity callbacks, and for kind 2 it is forwarded unchanged.
     */
    public final int index;
    public final Object first;
    public final Object second;

    @Override
    public Object execute() {
        Uploader uploader = (Uploader) this.first;
        TransportContext transportContext = (TransportContext) this.second;
        // The scheduler gets one more than index, so a task built with 2 schedules the context
        // with 3.
        uploader.workScheduler.schedule(transportContext, this.index + 1);
        // There is nothing to return; null satisfies the critical section's result type.
        return null;
    }

    @Override
    public void invoke(Object obj) {
        switch (kind) {
            case 1:
                /*
                Player.EventListener
                 */
                int i = index;
                Player.PositionInfo positionInfo = (Player.PositionInfo) first;
                Player.PositionInfo positionInfo2 = (Player.PositionInfo) second;
                Player.EventListener eventListener = (Player.EventListener) obj;
                int i2 = ExoPlayerImpl.a;
                // Both the reason-only overload and the two-position overload are called, in that
                // order, so a listener that overrides either form receives the event.
                eventListener.onPositionDiscontinuity(i);
                eventListener.onPositionDiscontinuity(positionInfo, positionInfo2, i);
                return;

            default:
                AnalyticsListener analyticsListener = (AnalyticsListener) obj;
                // The listener is invoke's argument, while the event time, media item and index
                // were fixed at construction, so every listener this task runs against gets the
                // same event.
                AnalyticsCollector.q((AnalyticsListener.EventTime) first, (MediaItem) second, index, analyticsListener);
        }
    }

    public CallbackTask(int i, Player.PositionInfo positionInfo, Player.PositionInfo positionInfo2) {
        this.kind = 1;
        this.index = i;
        this.first = positionInfo;
        this.second = positionInfo2;
    }

    public CallbackTask(Uploader uploader, TransportContext transportContext, int i) {
        this.kind = 0;
        this.first = uploader;
        this.second = transportContext;
        this.index = i;
    }

    public CallbackTask(AnalyticsListener.EventTime eventTime, MediaItem mediaItem, int i) {
        this.kind = 2;
        this.first = eventTime;
        this.second = mediaItem;
        this.index = i;
    }
}
