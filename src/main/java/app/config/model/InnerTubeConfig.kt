package app.config.model

/**
 * Where and as which client the video test asks for a video's player data.
 */
data class InnerTubeConfig(
    val url: String,
    val key: String,
    val clientName: String,
    val clientVersion: String,
)
