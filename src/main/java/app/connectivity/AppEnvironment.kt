/*
 * Bundles the repositories, SDK helpers, version data and factories that connectivity code
 * receives through one constructor. It also builds a Telephony lazily from telephonyFactory the
 * first time telephony is read. Later reads return that same stored instance.
 */
package app.connectivity

import androidx.appcompat.app.LayoutIncludeDetector
import androidx.appcompat.widget.AppCompatEmojiEditTextHelper
import androidx.core.util.AtomicFile
import app.factory.TelephonyFactory
import app.repository.ConfigRepository
import app.repository.GdprConsentRepository
import app.repository.LocationRepository
import app.sdk.AppInfo
import app.sdk.DeviceSdk
import app.telephony.Telephony

/**
 * Holds core dependencies needed to run features in the connectivity layer.
 */
class AppEnvironment(
    val privacyRepository: GdprConsentRepository,
    val secureInfoRepository: AtomicFile,
    val configRepository: ConfigRepository,
    val deviceSdk: DeviceSdk,
    val deviceHardware: LayoutIncludeDetector,
    val installationInfoRepository: AppCompatEmojiEditTextHelper,
    val parentApplication: AppInfo,
    val telephonyFactory: TelephonyFactory,
    val locationRepository: LocationRepository,
    val sdkVersionCode: String,
    val dependencyVersion: AppCompatEmojiEditTextHelper,
    val dependenciesChecker: LayoutIncludeDetector
) {
    /**
     * Backing field for telephony. Like any lateinit field, reading it directly before telephony
     * has been accessed throws UninitializedPropertyAccessException.
     */
    lateinit var _telephony: Telephony
    val telephony: Telephony
        get() {
            // The factory is called only while the field is uninitialized, so later reads skip it.
            if (!::_telephony.isInitialized) {
                _telephony = telephonyFactory.telephony()
            }
            return _telephony
        }
}
