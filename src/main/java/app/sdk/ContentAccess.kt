/*
 * Pairs a ContentResolver with a DeviceSdk in one immutable holder.
 */
package app.sdk

import android.content.ContentResolver

class ContentAccess(
    val contentResolver: ContentResolver,
    val deviceSdk: DeviceSdk,
)
