/*
 * Only names the outcomes; the enum holds no data or logic, and its declaration order gives each
 * value's ordinal.
 */
package com.raltatia.sdk.domain.task;

/**
 * What to do with a task when it is looked at: wait for its triggers, run it now (with or without
 * the cross-task delay), run it later, schedule it, hold it for want of consent, or nothing.
 */
public enum TaskAction {
    WAITING_FOR_TRIGGERS,
    EXECUTE_IMMEDIATELY,
    EXECUTE_IMMEDIATELY_IGNORE_DELAY,
    EXECUTE_LATER,
    SCHEDULE,
    DO_NOT_HAVE_CONSENT,
    DO_NOTHING
}
