/*
 * Converts stored tasks, job results and task data usage into the forms the app lists and stores.
 * The two TaskInfo mappers build list rows, one directly and one through ResultMapper.
 * TaskStatsMapper turns one run's usage into a stats row of text columns and reads such rows back
 * by parsing the text into numbers.
 */
package app.measurement

import app.config.model.TaskInfo
import app.datausage.TaskDataUsage
import app.entity.JobResultEntity
import app.entity.TaskEntity
import app.entity.TaskStatsRow
import app.report.ResultMapper
import app.result.json.Callback
import app.result.json.Mapper

/** A stored task as a [TaskInfo] of type "task". */
class TaskEntityMapper : Callback<TaskEntity, TaskInfo> {
    /**
     * Copies the fields as stored; only the type text is fixed.
     */
    override fun map(input: TaskEntity) = TaskInfo(input.id, "task", input.name, input.executionTime, input.runCount)
}

/** A stored job result as a [TaskInfo], the way [ResultMapper] maps raw results. */
class JobResultEntityMapper : Callback<JobResultEntity, TaskInfo> {
    private val resultMapper = ResultMapper(ResultMapper.MAP_RAW_TO_TASKINFO)

    /**
     * The cast throws when ResultMapper returns anything that is not a TaskInfo.
     */
    override fun map(input: JobResultEntity) = resultMapper.map(input) as TaskInfo
}

/**
 * The data one task run used as a stats row of its own (decode), and a row back as usage
 * (encode). A new row has id 0, counts one run in the foreground or the background, and its day
 * is set by the repository.
 */
class TaskStatsMapper : Mapper<TaskStatsRow, TaskDataUsage> {
    /**
     * Every number is written as its decimal text, so encode has to parse it back.
     */
    override fun decode(input: TaskDataUsage) = TaskStatsRow(
        0L,
        input.taskName,
        input.networkType.toString(),
        input.networkConnectionType.toString(),
        input.networkGeneration.toString(),
        input.timestamp.toString(),
        if (input.foregroundFlag > 0) 1 else 0,
        if (input.foregroundFlag > 0) 0 else 1,
        input.foregroundData.toString(),
        input.backgroundData.toString(),
        input.foregroundDownload.toString(),
        input.backgroundDownload.toString(),
        input.foregroundUpload.toString(),
        input.backgroundUpload.toString(),
    )

    override fun encode(input: TaskStatsRow) = TaskDataUsage(
        timestamp = input.consumptionDate.toLongOrNull() ?: 0L,
        taskName = input.taskName,
        networkType = input.networkType.toIntOrNull() ?: 0,
        networkConnectionType = input.networkConnectionType.toIntOrNull() ?: 0,
        networkGeneration = input.networkGeneration.toIntOrNull() ?: 0,
        foregroundFlag = input.foregroundCount,
        foregroundData = input.foregroundDataUsage.toLong(),
        backgroundData = input.backgroundDataUsage.toLong(),
        foregroundDownload = input.foregroundDownloadDataUsage.toLong(),
        backgroundDownload = input.backgroundDownloadDataUsage.toLong(),
        foregroundUpload = input.foregroundUploadDataUsage.toLong(),
        backgroundUpload = input.backgroundUploadDataUsage.toLong(),
    )
}
