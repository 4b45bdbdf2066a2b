package app.resource

import android.content.Context
import sdk.TaskCallback

/**
 * Provides the SDK service's task callback; holds the Context the service is reached through.
 */
class ResourceHolder(val context: Context) : ResourceProvider<TaskCallback>
