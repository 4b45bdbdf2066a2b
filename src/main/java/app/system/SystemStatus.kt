package app.system

import android.content.Context
import android.content.ContextWrapper

/** The system the SDK runs on, reached through the app context (battery, power and so on). */
class SystemStatus(context: Context) : ContextWrapper(context)
