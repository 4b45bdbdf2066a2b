/*
 * Turns one of two record types into a report payload, chosen by the constructor's kind. Kind 0
 * casts the input to DeviceProfile and builds an org.json JSONObject; any other kind casts it to
 * SpeedUploadResult and builds a HashMap. If the kind does not match the input's runtime type, the
 * cast throws ClassCastException. Keys are fixed upper-case strings, and booleans are written as
 * integer codes.
 */
package app.report.mapper

import app.config.model.DeviceProfile
import app.result.json.Callback
import app.result.model.SpeedUploadResult
import org.json.JSONObject

class JsonReportMapper(private val kind: Int) : Callback<Any, Any?> {
    /**
     * The kind is fixed for the life of the instance, so each mapper handles only one of the two
     * input types.
     */
    override fun map(input: Any): Any? = when (kind) {
        0 -> (input as DeviceProfile).run {
            JSONObject().apply {
                put("MODEL", model)
                put("MANUFACTURER", manufacturer)
                put("TOS_APP_VERSION_CODE", tosAppVersionCode)
                put("PHONE_TYPE", phoneType)
                put("TOS_TIME", tosTime)
                put("CLIENT_CODE", clientCode)
                put("DEVICE_ID_TIME", deviceIdTime)
                put("PACKAGE_NAME", packageName)
                put("ANDROID_TARGET_SDK", androidTargetSdk)
                putNullableJson("MANUFACTURER_CODE", manufacturerCode)
                putNullableJson("TOS_NETWORK_ID", tosNetworkId)
                putNullableJson("TOS_NETWORK_ID_SIM", tosNetworkIdSim)
                putNullableJson("TYPE_ALLOCATION_CODE", typeAllocationCode)
                // Permission flags go through booleanToCode: true becomes 0, false becomes -1, and
                // null stays null.
                putNullableJson("PM_READ_PHONE_STATE", readPhoneStateGranted.booleanToCode())
                putNullableJson("PM_ACCESS_FINE_LOCATION", fineLocationGranted.booleanToCode())
                putNullableJson("PM_ACCESS_COARSE_LOCATION", coarseLocationGranted.booleanToCode())
                putNullableJson("PM_ACCESS_BACKGROUND_LOCATION", backgroundLocationGranted.booleanToCode())
                // These non-null flags use 1/0 instead of the 0/-1 permission codes, so
                // coreEnabled=true stores 1.
                put("IS_CORE_ENABLED", if (coreEnabled) 1 else 0)
                put("IS_SPEED_CELL_ENABLED", if (speedCellEnabled) 1 else 0)
                put("IS_SPEED_WIFI_ENABLED", if (speedWifiEnabled) 1 else 0)
                put("TOS_GOOGLE_PLAY_SERVICES_VERSION", googlePlayServicesVersion)
                putNullableJson("TOS_SB_NETWORK_ID", sbNetworkId)
                putNullableJson("TOS_NETWORK_NAME", tosNetworkName)
                putNullableJson("TOS_NETWORK_NAME_SIM", tosNetworkNameSim)
                putNullableJson("TOS_LATITUDE", tosLatitude)
                putNullableJson("TOS_LONGITUDE", tosLongitude)
                // A missing phone count is written as -1 rather than left null.
                putNullableJson("PHONE_COUNT", phoneCount ?: -1)
                put("SDK_GENERATION", sdkGeneration)
                putNullableJson("SOC_MANUFACTURER", socManufacturer)
                putNullableJson("SOC_MODEL", socModel)
                putNullableJson("SKU", sku)
                putNullableJson("ODM_SKU", odmSku)
                putNullableJson("TAGS", tags)
            }
        }
        else -> (input as SpeedUploadResult).run {
            hashMapOf<String, Any?>().apply {
                put("SP_UL_TTS", tts)
                put("SP_UL_SPEED", speed)
                put("SP_UL_SPEED_TRIMMED", speedTrimmed)
                // this@run is required because inside apply a bare size would resolve to the
                // HashMap being built, not to the upload result.
                put("SP_UL_SIZE", this@run.size)
                putNullable("SP_UL_TIME", time)
                putNullable("SP_UL_FILESIZES", fileSizes)
                putNullable("SP_UL_TIMES", times)
                put("SP_UL_IP", ip)
                put("SP_UL_HOST", host)
                put("SP_UL_THREADS", threads)
                put("SP_UL_CDN", cdn)
                put("SP_UL_UNRELIABLE", unreliable)
                putNullable("SP_UL_EVENTS", events)
                put("SP_UL_MONITOR_TYPE", monitorType)
                put("SP_UL_SPEED_BUFF", speedBuff)
                put("SP_UL_SPEED_TRIMMED_BUFF", speedTrimmedBuff)
            }
        }
    }

    /**
     * Maps true to 0, false to -1 and null to null. As a member extension, it can only be called
     * where a JsonReportMapper is in scope as a receiver.
     */
    fun Boolean?.booleanToCode() = when (this) {
        true -> 0
        false -> -1
        null -> null
    }
}
