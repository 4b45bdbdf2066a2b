/*
 * Collects facts about the host app: its package name, the Kotlin runtime version, API-level flags
 * from the given DeviceSdk, and two cached numbers whose getters query again only while the stored
 * value is still -1.
 */
package app.sdk

import android.annotation.SuppressLint
import android.content.Context
import androidx.appcompat.R
import kotlin.KotlinVersion

class AppInfo(val context: Context, deviceSdk: DeviceSdk) {

    private var packageName: String = context.packageName

    var lastUpdated: Long = -1

    fun getPackageName(): String {
        if (packageName.isBlank()) {
            packageName = context.packageName
        }
        return packageName
    }

    private var totalMemory: Long = R.drawable.a(context)
    fun getTotalMemory(): Long {
        if (totalMemory == -1L) {
            totalMemory = R.drawable.a(context)
        }
        return totalMemory
    }

    private var heapLimit: Int = R.drawable.d(context)
    fun getHeapLimit(): Int {
        if (heapLimit == -1) {
            heapLimit = R.drawable.d(context)
        }
        return heapLimit
    }
    val kotlinVersion: String = KotlinVersion.CURRENT.toString()
    val isAndroidQ: Boolean = deviceSdk.isAtLeastApi29()
    val isAndroidS: Boolean = deviceSdk.isAtLeastApi31()
    @SuppressLint("NewApi")
    val minSdk: Int? = if (deviceSdk.isAtLeastApi24()) {
        context.applicationInfo.minSdkVersion
    } else {
        null
    }
}
