/*
 * Converts stored event record entities into SpeedTestFragment objects. It also acts as a Task
 * continuation that turns a false Boolean result into an ApiException.
 */
package com.raltatia.sdk.common

import app.events.EventRecordEntity
import app.events.PlatformType
import app.events.SpeedTestFragment
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task

class EventRecorderFactory(kind: Int) : Continuation<Boolean, Void> {
    fun toEventRecord(input: EventRecordEntity): SpeedTestFragment {
        return SpeedTestFragment(
                input.id,
                input.eventNameId,
                input.timestamp,
                input.events,
                input.host,
                input.ip,
                PlatformType.parseNameIdToEnum(input.platform),
                input.operatorUid
        )
    }

    @Throws(ApiException::class)
    override fun then(task: Task<Boolean>): Void? {
        // Reading task.result throws when the task itself failed, so that failure propagates. A
        // true result completes the continuation with null.
        if (task.result) {
            return null
        } else {
            throw ApiException(Status(13, "listener already unregistered"))
        }
    }
}
