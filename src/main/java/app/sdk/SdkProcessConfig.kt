package app.sdk

/** The settings the SDK starts with in one process. */
data class SdkProcessConfig(
    val processName: String,
    val packageName: String,
    /** True in the app's main process, whose name is the package name. */
    val isMainProcess: Boolean,
    val sdkVersion: String,
)
