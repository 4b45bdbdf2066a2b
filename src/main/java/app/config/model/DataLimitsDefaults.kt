/*
 * Keeps one shared set of four video items, reached through instance. The private constructor
 * means no other set can be built.
 */
package app.config.model

/**
 * The four video test items of the default config, from the smallest to the largest segment, each
 * picked with the same probability. The resources are placeholders; a config from the server
 * replaces them.
 */
class DataLimitsDefaults private constructor() {
    /**
     * The four weights of 25 add up to 100, which gives each item an equal share.
     */
    val smallSegment = VideoConfigItem(25, "tiny", "video-small.example", "default")
    val mediumSegment = VideoConfigItem(25, "medium", "video-medium.example", "default")
    val largeSegment = VideoConfigItem(25, "large", "video-large.example", "default")
    val extraLargeSegment = VideoConfigItem(25, "hd720", "video-extra-large.example", "default")

    companion object {
        @JvmField
        val instance = DataLimitsDefaults()
    }
}
