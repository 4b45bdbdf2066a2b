/*
 * Holds one measurement's full device state as a JobResult and turns it into a single flat JSON
 * object. The inherited task fields come from the override properties. writeExtras adds the
 * version header as plain values. It adds each nested section as the string returned by that
 * section's own toJson, so sections arrive as embedded JSON text rather than as nested objects.
 * The getters below re-expose fields under a second set of names and transform nothing.
 */
package measurement

import androidx.appcompat.R
import app.job.JobResult
import org.json.JSONObject

/**
 * One snapshot of the device's state taken by a core measurement: version header, network
 * connection type, audio mode and every section that could be read (a section is null when it was
 * not recorded).
 */
data class DeviceSnapshot(
    override val dataEndpoint: String,
    override val id: Long,
    override val taskName: String,
    override val jobType: String,
    override val taskId: Long,
    override val timeOfResult: Long,
    val deviceSdkInt: String,
    val appVersion: String,
    val clientVrsCode: Long,
    val dcVrsCode: String,
    val androidVrsCode: String,
    val dbVrsCode: Int,
    val reportConfigRevision: Int,
    val reportConfigId: Int,
    val configHash: String,
    val cohortId: String,
    val serviceState: ServiceStateInfo?,
    val permissionState: PermissionState?,
    val locationData: LocationFix?,
    val locationSettings: LocationSettings?,
    val subscriptions: SimSubscriptionInfo?,
    val telephonyState: TelephonyState?,
    val deviceSettings: DataSettings?,
    val cellsInfo: String?,
    val networkConnectionType: Int,
    val appStandbyState: AppStandbyState?,
    val experimental: String?,
    val wifiInfo: WifiInfo?,
    val dhcpInfo: DhcpInfo?,
    val networkCapability: NetworkCapabilityInfo?,
    val batteryInfo: BatteryInfo?,
    val gsmCellInfo: GsmCellInfo?,
    val lteCellInfo: LteCellInfo?,
    val cdmaCellInfo: CdmaCellInfo?,
    val wcdmaCellInfo: WcdmaCellInfo?,
    val simCarrierInfo: SimCarrierInfo?,
    val lteReflection: LteSignalInfo?,
    val screenState: ScreenState?,
    val esimInfo: EsimInfo?,
    val signalStrength: SignalStrength?,
    val displayNetworkInfo: DisplayNetworkInfo?,
    val publicIpInfo: PublicIpInfo?,
    val dataUsage: DataTrafficStats?,
    val physicalChannelInfo: PhysicalChannelInfo?,
    val elapsedRealTime: Long?,
    val audioMode: Int,
) : JobResult() {

    // The same values under the names the report row mapper reads.
    val time: Long get() = timeOfResult
    // Each alias is a bare getter over a constructor property, so its type follows that property;
    // renaming or retyping a field changes the alias with it.
    val name: String get() = taskName
    val androidSdk: String get() = deviceSdkInt
    val androidVersion: String get() = androidVrsCode
    // appVersionCode returns appVersion, a String, not clientVrsCode, which is the Long code
    // written under CLIENT_VRS_CODE.
    val appVersionCode: String get() = appVersion
    val dcVersionCode: String get() = dcVrsCode
    val dbVersionCode: Int get() = dbVrsCode
    val dataSettings: DataSettings? get() = deviceSettings
    val subscriptionInfo: SimSubscriptionInfo? get() = subscriptions
    val locationFix: LocationFix? get() = locationData
    val networkCapabilities: NetworkCapabilityInfo? get() = networkCapability
    val lteSignalInfo: LteSignalInfo? get() = lteReflection
    val dataTrafficStats: DataTrafficStats? get() = dataUsage

    /** The whole snapshot as JSON text: the common task fields, then the header and sections. */
    fun toJson(): String = toFullJson().toString()

    /** Header fields go in as values, each section as its own JSON text. */
    override fun writeExtras(jsonObject: JSONObject) {
        // Header values go in with put because none of them is nullable. device_sdk_int and
        // app_version are lower-case while the other keys are upper-case, and a reader must match
        // each spelling exactly.
        jsonObject.put("device_sdk_int", deviceSdkInt)
        jsonObject.put("app_version", appVersion)
        // clientVrsCode is a Long, so CLIENT_VRS_CODE is a JSON number, while DC_VRS_CODE and
        // ANDROID_VRS are strings.
        jsonObject.put("CLIENT_VRS_CODE", clientVrsCode)
        jsonObject.put("DC_VRS_CODE", dcVrsCode)
        jsonObject.put("ANDROID_VRS", androidVrsCode)
        jsonObject.put("DB_VRS_CODE", dbVrsCode)
        jsonObject.put("REPORT_CONFIG_REVISION", reportConfigRevision)
        jsonObject.put("REPORT_CONFIG_ID", reportConfigId)
        jsonObject.put("CONFIG_HASH", configHash)
        jsonObject.put("COHORT_ID", cohortId)
        // Each nullable section passes through R.id.k with its toJson() result, which is null when
        // the section itself is null. The value is a JSON string, so a reader has to parse it a
        // second time.
        R.id.k(jsonObject, "SERVICE_STATE", serviceState?.toJson())
        R.id.k(jsonObject, "PERMISSION_STATE", permissionState?.toJson())
        R.id.k(jsonObject, "LOCATION_DATA", locationData?.toJson())
        // LocationSettings has no toJson of its own, so its one field is wrapped into a small
        // JSONObject here and turned into text like the other sections. A null locationSettings
        // gives null, but a null locationEnabled still gives object text.
        R.id.k(
            jsonObject,
            "LOCATION_SETTINGS",
            locationSettings?.let { JSONObject().apply { R.id.k(this, "location_enabled", it.locationEnabled) }.toString() },
        )
        R.id.k(jsonObject, "SUBSCRIPTIONS", subscriptions?.toJson())
        R.id.k(jsonObject, "TELEPHONY_DATA", telephonyState?.toJson())
        // cellsInfo is already a String and goes in as it is, without any toJson step.
        R.id.k(jsonObject, "CELLS_INFO", cellsInfo)
        // The connection type is a non-null Int put directly, so this key is present in every
        // snapshot.
        jsonObject.put("NETWORK_CONNECTION_TYPE", networkConnectionType)
        // appStandbyState is written under SYSTEM_STATUS, a key that does not follow the property
        // name.
        R.id.k(jsonObject, "SYSTEM_STATUS", appStandbyState?.toJson())
        R.id.k(jsonObject, "EXPERIMENTAL", experimental)
        R.id.k(jsonObject, "WIFI_STATUS", wifiInfo?.toJson())
        R.id.k(jsonObject, "DHCP_STATUS", dhcpInfo?.toJson())
        R.id.k(jsonObject, "NETWORK_CAPABILITY", networkCapability?.toJson())
        R.id.k(jsonObject, "BATTERY_STATUS", batteryInfo?.toJson())
        R.id.k(jsonObject, "CELL_INFO_GSM", gsmCellInfo?.toJson())
        R.id.k(jsonObject, "CELL_INFO_LTE", lteCellInfo?.toJson())
        R.id.k(jsonObject, "CELL_INFO_CDMA", cdmaCellInfo?.toJson())
        R.id.k(jsonObject, "CELL_INFO_WCDMA", wcdmaCellInfo?.toJson())
        R.id.k(jsonObject, "SIM_CARRIER", simCarrierInfo?.toJson())
        // lteReflection goes under LTE_REFLECTION, separate from the lteCellInfo section written
        // under CELL_INFO_LTE.
        R.id.k(jsonObject, "LTE_REFLECTION", lteReflection?.toJson())
        R.id.k(jsonObject, "SCREEN_STATUS", screenState?.toJson())
        R.id.k(jsonObject, "ESIM_STATUS", esimInfo?.toJson())
        // deviceSettings is written under DEVICE_SETTINGS here; the dataSettings alias reads the
        // same value.
        R.id.k(jsonObject, "DEVICE_SETTINGS", deviceSettings?.toJson())
        R.id.k(jsonObject, "SIGNAL_STRENGTH_FIELDS", signalStrength?.toJson())
        R.id.k(jsonObject, "DATA_USAGE", dataUsage?.toJson())
        R.id.k(jsonObject, "TELEPHONY_DISPLAY_INFO", displayNetworkInfo?.toJson())
        R.id.k(jsonObject, "LAST_PUBLIC_IP", publicIpInfo?.toJson())
        R.id.k(jsonObject, "TELEPHONY_PHYSICAL_CHANNEL_CONFIG", physicalChannelInfo?.toJson())
        // elapsedRealTime is a raw nullable Long, not a section, so it goes in as a number rather
        // than as text.
        R.id.k(jsonObject, "ELAPSED_REAL_TIME", elapsedRealTime)
        // audioMode is a non-null Int and uses put, so AUDIO_MODE is always written.
        jsonObject.put("AUDIO_MODE", audioMode)
    }
}
