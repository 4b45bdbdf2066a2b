/*
 * Answers Crashlytics' CurrentTimeProvider with System.currentTimeMillis(), wall-clock time that
 * moves if the device clock is changed; the kind field is stored but not read by this class.
 */
package com.raltatia.sdk.common.measurements.videotest;

import com.google.firebase.crashlytics.internal.common.CurrentTimeProvider;

/**
 * A small helper shared by several parts of the SDK; {@link #kind} says which part an instance
 * serves (4: the SDK session's binder factory, 5: the speed-test screen's view model). Every kind
 * reads the time from the device clock.
 */
public class VideoMeasurementResultMapper implements CurrentTimeProvider {

    public final int kind;

    public VideoMeasurementResultMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }
}
