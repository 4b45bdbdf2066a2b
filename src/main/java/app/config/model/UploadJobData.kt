/*
 * Pairs a data endpoint string with a list of JobResult values.
 */
package app.config.model

import app.job.JobResult

data class UploadJobData(
    val dataEndpoint: String,
    val jobResults: List<JobResult>
)
