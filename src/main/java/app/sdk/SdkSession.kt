/*
 * Process-wide singleton on SdkBase that builds shared objects lazily and caches them. It creates
 * an AtomicFile from the date-time repository and two mappers, and a CrashReporter from the
 * context and the SDK config factory. It also exposes the result and error callbacks and the
 * schedule config as mutable fields that start out null.
 */
package app.sdk

import androidx.core.util.AtomicFile
import app.config.model.TaskInfo
import app.crashreport.CrashReporter
import app.entity.JobResultEntity
import app.entity.TaskEntity
import app.reporting.CrashReporterImpl
import app.repository.ScheduleConfig
import app.result.json.Callback
import com.raltatia.sdk.common.EventRecorderFactory
import com.raltatia.sdk.common.measurements.videotest.VideoMeasurementResultMapper

internal object SdkSession : SdkBase() {

    private var binderFactory: AtomicFile? = null
    /**
     * Each mapper is created with its fixed argument only while still null, and the file is built
     * once, so later calls return the same instance.
     */
    fun getBinderFactory(): AtomicFile {
        if (binderFactory == null) {
            val dateTimeRepository = dateTimeRepository()
            if (videoDataMapper == null) {
                videoDataMapper = EventRecorderFactory(5)
            }
            val videoTestDataMapper = videoDataMapper!!
            if (videoResourceMapper == null) {
                videoResourceMapper = VideoMeasurementResultMapper(4)
            }
            val videoResourceMapper = videoResourceMapper!!
            binderFactory =
                AtomicFile(dateTimeRepository, videoTestDataMapper, videoResourceMapper)
        }
        return binderFactory!!
    }

    var resultListener: Callback<in TaskEntity, TaskInfo>? = null
    var errorListener: Callback<in JobResultEntity, TaskInfo>? = null

    /**
     * Synchronized so that concurrent first calls still produce a single reporter.
     */
    @Synchronized
    override fun crashReporter(): CrashReporter {
        if (crashReporter == null) {
            crashReporter = CrashReporterImpl(context(), sdkConfigFactory())
        }
        return crashReporter!!
    }

    var config: ScheduleConfig? = null
    private var crashReporter: CrashReporter? = null
    private var videoResourceMapper: VideoMeasurementResultMapper? = null
    private var videoDataMapper: EventRecorderFactory? = null
}
