package app.task

/**
 * The execution checker the task coordinator is built with; the coordinator only keeps it.
 */
interface ExecutionChecker
