// Stand-in for the SDK class the shrunk build filed under AndroidX's AtomicFile: the SDK session's binder factory, holding the clock and the two video mappers the binders it makes are given.
package androidx.core.util;

import app.datetime.DateTimeRepository;

import com.raltatia.sdk.common.EventRecorderFactory;
import com.raltatia.sdk.common.measurements.videotest.VideoMeasurementResultMapper;

public class AtomicFile {

    public final DateTimeRepository dateTimeRepository;
    public final EventRecorderFactory videoTestDataMapper;
    public final VideoMeasurementResultMapper videoResourceMapper;

    public AtomicFile(DateTimeRepository dateTimeRepository,
                      EventRecorderFactory videoTestDataMapper,
                      VideoMeasurementResultMapper videoResourceMapper) {
        this.dateTimeRepository = dateTimeRepository;
        this.videoTestDataMapper = videoTestDataMapper;
        this.videoResourceMapper = videoResourceMapper;
    }
}
