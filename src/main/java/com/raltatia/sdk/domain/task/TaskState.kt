/*
 * A single-value enum: READY is the only state it defines.
 */
package com.raltatia.sdk.domain.task

/** The state a task is in; a reset task goes back to [READY]. */
enum class TaskState {
    READY
}
