/*
 * Groups the services the SDK needs into one holder filled through its constructor. Every field is
 * stored exactly as passed in, except telephonyInfo, which is built once from the factory when the
 * holder is created.
 */
package app.sdk

import androidx.appcompat.app.LayoutIncludeDetector
import androidx.appcompat.widget.AppCompatEmojiEditTextHelper
import androidx.core.util.AtomicFile
import app.datetime.DateTimeRepository
import app.factory.TelephonyFactory
import app.permission.PermissionChecker
import app.repository.ConfigRepository
import app.repository.LocationRepository
import app.telephony.Telephony

class SdkDependencies(
    val deviceHardware: LayoutIncludeDetector,
    telephonyFactory: TelephonyFactory,
    val parentApplication: AppInfo,
    val dateTimeRepository: DateTimeRepository,
    val installationInfoRepository: AppCompatEmojiEditTextHelper,
    val configRepository: ConfigRepository,
    val secureInfoRepository: AtomicFile,
    val permissionChecker: PermissionChecker,
    val locationRepository: LocationRepository,
    val sdkLevel: Int,
) {
    /**
     * Only the result is kept; the factory is not stored as a field.
     */
    val telephonyInfo: Telephony = telephonyFactory.telephony()
}
