package app.videotest;

import com.google.android.exoplayer2.analytics.AnalyticsListener;

import com.raltatia.sdk.common.measurements.videotest.BaseVideoTest;

import reporting.EventHolder;

import java.util.ArrayList;

public final class EventListBuilder {

    /**
     * Adds {@code firstItem} to {@code mergedList}, followed by the items the video test
     * returns for {@code eventTime}.
     *
     * @param mergedList The list to add to.
     * @param firstItem The item added first.
     * @param videoTest The video test that supplies the further items.
     * @param eventTime The event time passed to the video test.
     */
    public static void addAllEvents(
            ArrayList mergedList,
            EventHolder.EventItem firstItem,
            BaseVideoTest videoTest,
            AnalyticsListener.EventTime eventTime) {
        // firstItem always comes first. If timingItems returns null, addAll throws after firstItem has
        // already been added.
        mergedList.add(firstItem);
        mergedList.addAll(videoTest.timingItems(eventTime));
    }
}
