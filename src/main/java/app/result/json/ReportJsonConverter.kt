/*
 * Converts job results to and from org.json objects, with the constructor's kind choosing one of
 * two shapes: 0 selects a device snapshot and any other value selects a traceroute report.
 * Encoding always starts from the object super.encode returns and adds the keys for that kind to
 * the same object. Decoding first calls parseTaskResult for the shared task fields, then reads the
 * keys for that kind and rebuilds the matching class. On the device side, parseDeviceReport reads
 * each nested section as text and parses it again with its own JSONObject constructor. The key
 * strings written by the two encode helpers and read by the two parsers must match exactly, case
 * included, for a value to survive a round trip.
 */
package app.result.json

import androidx.appcompat.R
import measurement.AppStandbyState
import measurement.BatteryInfo
import measurement.CdmaCellInfo
import measurement.DataSettings
import measurement.DataTrafficStats
import measurement.DeviceSnapshot
import measurement.DhcpInfo
import measurement.DisplayNetworkInfo
import measurement.EsimInfo
import measurement.GsmCellInfo
import measurement.LocationFix
import measurement.LocationSettings
import measurement.LteCellInfo
import measurement.LteSignalInfo
import measurement.NetworkCapabilityInfo
import measurement.PermissionState
import measurement.PhysicalChannelInfo
import measurement.PublicIpInfo
import measurement.ScreenState
import measurement.ServiceStateInfo
import measurement.SignalStrength
import measurement.SimCarrierInfo
import measurement.SimSubscriptionInfo
import measurement.TelephonyState
import app.result.json.TracerouteReport
import measurement.WcdmaCellInfo
import measurement.WifiInfo
import app.job.JobResult
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * kind is fixed at construction and picks the branch in both encode and decode, so one instance
 * handles only one report shape. A result must be decoded by a converter built with the same kind
 * that encoded it, or the wrong set of keys is looked up.
 */
class ReportJsonConverter(val kind: Int) : TaskResultMapper<JobResult>() {
    /**
     * The cast in each branch throws ClassCastException when the JobResult's runtime class does
     * not fit kind. For example, a TracerouteReport handed to a converter built with kind 0 fails
     * at the DeviceSnapshot cast, before any key is written.
     */
    override fun encode(value: JobResult): JSONObject {
        return when (kind) {
            // Only exactly 0 reaches the device branch. A kind of 1, 2 or -1 falls to else and is
            // treated as a traceroute.
            0 -> deviceReportToJson(value as DeviceSnapshot)
            else -> tracerouteToJson(value as TracerouteReport)
        }
    }

    /**
     * Uses the same kind test as encode. Device JSON decoded by a converter with a nonzero kind is
     * searched for traceroute keys and never reaches parseDeviceReport.
     */
    override fun decode(json: JSONObject): JobResult {
        return when (kind) {
            // parseDeviceReport reads several top-level keys with throwing getters outside any
            // try, so a JSONException from it leaves decode unhandled.
            0 -> parseDeviceReport(json)
            else -> {
                // Called before any traceroute key is read. It supplies the six shared fields
                // (dataEndpoint, id, taskName, jobType, taskId, timeOfResult) that are copied into
                // the report below.
                val taskResult = parseTaskResult(json)
                // optString does not throw on a missing key, so absent keys are not rejected at
                // this point. TRACEROUTE and TR_EVENTS must still hold JSON array text. Otherwise
                // the JSONArray constructors below throw JSONException, and nothing in decode
                // catches it.
                val traceroute = json.optString("TRACEROUTE")
                val trEvents = json.optString("TR_EVENTS")
                // Unlike the two array keys, a missing TR_ENDPOINT or TR_IP_ADDRESS is not an
                // error here. optString returns its empty default and the report is built with
                // that.
                val trEndpoint = json.optString("TR_ENDPOINT")
                val trIpAddress = json.optString("TR_IP_ADDRESS")
                // Both arrays are rebuilt from text at this point, so the report gets new
                // JSONArray instances parsed from the stored strings.
                TracerouteReport(
                    dataEndpoint = taskResult.dataEndpoint,
                    id = taskResult.id,
                    taskName = taskResult.taskName,
                    jobType = taskResult.jobType,
                    taskId = taskResult.taskId,
                    timeOfResult = taskResult.timeOfResult,
                    traceroute = JSONArray(traceroute),
                    trEvents = JSONArray(trEvents),
                    trEndpoint = trEndpoint,
                    trIpAddress = trIpAddress
                )
            }
        }
    }

    /**
     * Writes the base task fields through super.encode, then adds the traceroute keys. The key
     * strings here are the contract with decode, so renaming one side alone breaks the round
     * trip.
     */
    fun tracerouteToJson(input: TracerouteReport): JSONObject {
        // The four traceroute keys and TIME below go into this same object, after the base fields
        // are already in it.
        val json = super.encode(input)
        // TIME repeats timeOfResult at the top level. decode takes timeOfResult from
        // parseTaskResult instead of this key.
        json.put("TIME", input.timeOfResult)
        // Each R.id.k call takes the target object, the key string and the value, in that order.
        // These four key strings are the ones decode looks up with optString, so they must change
        // together.
        R.id.k(json, "TRACEROUTE", input.traceroute)
        R.id.k(json, "TR_EVENTS", input.trEvents)
        R.id.k(json, "TR_ENDPOINT", input.trEndpoint)
        R.id.k(json, "TR_IP_ADDRESS", input.trIpAddress)
        return json
    }

    /**
     * Starts from super.encode, so every key put here lands in the same object as the base task
     * fields. JSONObject.put replaces an existing mapping, so a key added here wins over a base
     * key of the same name. Each key must match the string parseDeviceReport looks up for the same
     * field.
     */
    fun deviceReportToJson(input: DeviceSnapshot): JSONObject {
        val json = super.encode(input)
        // Every plain put from here through COHORT_ID is read back in parseDeviceReport by a get*
        // call outside any try. Leaving one of them out makes the whole device decode throw
        // JSONException.
        json.put("app_version", input.appVersion)
        json.put("device_sdk_int", input.deviceSdkInt)
        json.put("app_version", input.appVersion)
        // CLIENT_VRS_CODE is read back with getLong, while DB_VRS_CODE, REPORT_CONFIG_REVISION and
        // REPORT_CONFIG_ID are read with getInt. Each stored value must fit the type of its
        // reader.
        json.put("CLIENT_VRS_CODE", input.clientVrsCode)
        json.put("DC_VRS_CODE", input.dcVrsCode)
        json.put("ANDROID_VRS", input.androidVrsCode)
        json.put("DB_VRS_CODE", input.dbVrsCode)
        json.put("REPORT_CONFIG_REVISION", input.reportConfigRevision)
        json.put("REPORT_CONFIG_ID", input.reportConfigId)
        json.put("CONFIG_HASH", input.configHash)
        json.put("COHORT_ID", input.cohortId)
        // From here on, nested sections go through ?.toJson(). A null section therefore passes
        // null as the value to R.id.k, and the call itself still runs.
        R.id.k(json, "SERVICE_STATE", input.serviceState?.toJson())
        R.id.k(json, "PERMISSION_STATE", input.permissionState?.toJson())
        R.id.k(json, "LOCATION_DATA", input.locationData?.toJson())
        // The location settings object is built inline with the single key location_enabled and
        // stored as its string text. That is the same key, in the same text form, that
        // parseDeviceReport expects when it parses LOCATION_SETTINGS again.
        R.id.k(
            json,
            "LOCATION_SETTINGS",
            input.locationSettings?.let { JSONObject().apply { R.id.k(this, "location_enabled", it.locationEnabled) }.toString() }
        )
        R.id.k(json, "SUBSCRIPTIONS", input.subscriptions?.toJson())
        R.id.k(json, "TELEPHONY_DATA", input.telephonyState?.toJson())
        // CELLS_INFO, NETWORK_CONNECTION_TYPE, EXPERIMENTAL and ELAPSED_REAL_TIME hand the field
        // over as it stands, with no toJson step.
        R.id.k(json, "CELLS_INFO", input.cellsInfo)
        // On decode this key is read with optInt and a default of -1. A missing or non-numeric
        // value comes back as -1 instead of throwing.
        R.id.k(json, "NETWORK_CONNECTION_TYPE", input.networkConnectionType)
        R.id.k(json, "SYSTEM_STATUS", input.appStandbyState?.toJson())
        R.id.k(json, "EXPERIMENTAL", input.experimental)
        R.id.k(json, "WIFI_STATUS", input.wifiInfo?.toJson())
        R.id.k(json, "DHCP_STATUS", input.dhcpInfo?.toJson())
        R.id.k(json, "NETWORK_CAPABILITY", input.networkCapability?.toJson())
        R.id.k(json, "BATTERY_STATUS", input.batteryInfo?.toJson())
        R.id.k(json, "CELL_INFO_GSM", input.gsmCellInfo?.toJson())
        R.id.k(json, "CELL_INFO_LTE", input.lteCellInfo?.toJson())
        R.id.k(json, "CELL_INFO_CDMA", input.cdmaCellInfo?.toJson())
        R.id.k(json, "CELL_INFO_WCDMA", input.wcdmaCellInfo?.toJson())
        R.id.k(json, "SIM_CARRIER", input.simCarrierInfo?.toJson())
        R.id.k(json, "LTE_REFLECTION", input.lteReflection?.toJson())
        R.id.k(json, "SCREEN_STATUS", input.screenState?.toJson())
        R.id.k(json, "ESIM_STATUS", input.esimInfo?.toJson())
        R.id.k(json, "DEVICE_SETTINGS", input.deviceSettings?.toJson())
        R.id.k(json, "SIGNAL_STRENGTH_FIELDS", input.signalStrength?.toJson())
        // DATA_USAGE is the only section read back through DataTrafficStats.fromJson instead of an
        // inline JSONObject parse, so its nested keys are not looked up in this file.
        R.id.k(json, "DATA_USAGE", input.dataUsage?.toJson())
        R.id.k(json, "TELEPHONY_DISPLAY_INFO", input.displayNetworkInfo?.toJson())
        R.id.k(json, "LAST_PUBLIC_IP", input.publicIpInfo?.toJson())
        R.id.k(json, "TELEPHONY_PHYSICAL_CHANNEL_CONFIG", input.physicalChannelInfo?.toJson())
        R.id.k(json, "ELAPSED_REAL_TIME", input.elapsedRealTime)
        // AUDIO_MODE is written with a plain put and read back with getInt outside any try, so a
        // report without it cannot be decoded.
        json.put("AUDIO_MODE", input.audioMode)
        return json
    }

    /**
     * Reads the top-level scalar keys with throwing getters, then parses each nested section
     * inside its own try block. A missing or malformed scalar such as AUDIO_MODE makes the whole
     * call throw JSONException. A bad nested section only turns that one field into null, and the
     * rest of the snapshot is still built.
     */
    fun parseDeviceReport(input: JSONObject): DeviceSnapshot {
        // Runs before the device keys are read. Its six fields are passed into the DeviceSnapshot
        // constructor at the end.
        val taskResult = parseTaskResult(input)
        // None of these get* reads, down to COHORT_ID, is wrapped in try. A missing key here ends
        // parseDeviceReport before any nested section is looked at.
        val deviceSdkInt = input.getString("device_sdk_int")
        val androidVersionCode = input.getString("ANDROID_VRS")
        val appVersion = input.getString("app_version")
        val clientVrsCode = input.getLong("CLIENT_VRS_CODE")
        // DC_VRS_CODE is held in a local named sdkVersionCode and passed on as dcVrsCode in the
        // constructor call.
        val sdkVersionCode = input.getString("DC_VRS_CODE")
        val dbVrsCode = input.getInt("DB_VRS_CODE")
        val reportConfigRevision = input.getInt("REPORT_CONFIG_REVISION")
        val reportConfigId = input.getInt("REPORT_CONFIG_ID")
        val configHash = input.getString("CONFIG_HASH")
        val cohortId = input.getString("COHORT_ID")
        val cellsInfo = R.id.i(input, "CELLS_INFO")
        // A missing or non-numeric value gives -1. For example, an absent key or a value such as
        // "wifi" both yield -1.
        val networkConnectionType = input.optInt("NETWORK_CONNECTION_TYPE", -1)
    
        // Parse SERVICE_STATE 
        val serviceState = R.id.i(input, "SERVICE_STATE")?.let {
            // A section is parsed only when its text is present and not whitespace-only. For
            // example, "" or "   " gives null without calling the JSONObject constructor, and a
            // null from R.id.i skips the let block entirely through the safe call.
            if (it.isNotEmpty() && !it.isBlank()) {
                // The try covers both the JSONObject constructor and the getters inside it.
                // Malformed text such as "{" and a missing is_manual or is_roaming both end in a
                // null serviceState instead of an exception.
                try {
                    val obj = JSONObject(it)
                    // is_manual and is_roaming use getBoolean, which throws when the key is
                    // missing or not a boolean. All other fields go through the helper calls.
                    ServiceStateInfo(
                        isManual = obj.getBoolean("is_manual"),
                        operatorAlphaLong = R.id.i(obj, "operator_alpha_long"),
                        operatorNumeric = R.id.i(obj, "operator_numeric"),
                        isRoaming = obj.getBoolean("is_roaming"),
                        state = R.id.g(obj, "state"),
                        isUsingCarrierAggregation = R.id.d(obj, "is_using_carrier_aggregation"),
                        serviceStateContent = R.id.i(obj, "service_state_content"),
                        cellBandwidths = R.id.i(obj, "cell_bandwidths"),
                        serviceStateUpdateTime = R.id.h(obj, "service_state_update_time"),
                        networkRegistrationInfo = R.id.i(obj, "network_registration_info")
                    )
                } catch (jsonException: JSONException) { null }
            } else null
        }
        // Parse PERMISSION_STATE 
        val permissionState = R.id.i(input, "PERMISSION_STATE")?.let {
            // Uses the same blank check and catch pattern as SERVICE_STATE. Three of the four
            // permission fields are read with getInt, so if any one of them is missing, the whole
            // permission state becomes null.
            if (it.isNotEmpty() && !it.isBlank()) {
                try {
                    val obj = JSONObject(it)
                    PermissionState(
                        hasReadPhoneState = obj.getInt("has_read_phone_state"),
                        hasFineLocation = obj.getInt("has_fine_location"),
                        hasCoarseLocation = obj.getInt("has_coarse_location"),
                        hasAccessBackgroundLocation = R.id.g(obj, "has_access_background_location")
                    )
                } catch (e: JSONException) {
                    e.toString()
                    null
                }
            } else null
        }
        // Parse LOCATION_DATA 
        val locationData = R.id.i(input, "LOCATION_DATA")?.let {
            if (it.isNotEmpty() && !it.isBlank()) {
                try {
                    // obj is local to this block. Each section parses its own copy of the text, so
                    // no parsed object is shared between sections.
                    val obj = JSONObject(it)
                    LocationFix(
                        altitude = R.id.e(obj, "altitude"),
                        latitude = R.id.e(obj, "latitude"),
                        longitude = R.id.e(obj, "longitude"),
                        accuracy = R.id.e(obj, "accuracy"),
                        age = R.id.h(obj, "age"),
                        mockingEnabled = R.id.d(obj, "mocking_enabled"),
                        speed = R.id.e(obj, "speed"),
                        time = R.id.h(obj, "time"),
                        provider = R.id.i(obj, "provider")
                    )
                } catch (e: JSONException) { null }
            } else null
        }
        // Parse LOCATION_SETTINGS 
        val locationSettings = R.id.i(input, "LOCATION_SETTINGS")?.let {
            // LOCATION_SETTINGS is the one nested section whose writer appears in this file.
            // deviceReportToJson builds it with the same location_enabled key read here.
            if (it.isNotEmpty() && !it.isBlank()) {
                try {
                    val obj = JSONObject(it)
                    LocationSettings(
                        locationEnabled = R.id.d(obj, "location_enabled")
                    )
                } catch (e: JSONException) { null }
            } else null
        }
        // Parse SUBSCRIPTIONS 
        val subscriptions = R.id.i(input, "SUBSCRIPTIONS")?.let {
            if (it.isNotEmpty() && !it.isBlank()) {
                try {
                    // None of the fifteen subscription fields is read with a direct get* call
                    // here, so this block only falls to null through the JSONObject constructor or
                    // an exception thrown from a helper.
                    val obj = JSONObject(it)
                    SimSubscriptionInfo(
                        activeCount = R.id.g(obj, "active_count"),
                        carrierName = R.id.i(obj, "carrier_name"),
                        dataRoaming = R.id.g(obj, "data_roaming"),
                        displayName = R.id.i(obj, "display_name"),
                        subscriptionId = R.id.g(obj, "subscription_id"),
                        isDataSim = R.id.d(obj, "is_data_sim"),
                        isDefaultSim = R.id.d(obj, "is_default_sim"),
                        isSmsSim = R.id.d(obj, "is_sms_sim"),
                        isVoiceSim = R.id.d(obj, "is_voice_sim"),
                        mccmncList = R.id.i(obj, "mccmnc_list"),
                        networkId = R.id.i(obj, "network_id"),
                        slotIndex = R.id.g(obj, "slot_index"),
                        cardId = R.id.g(obj, "card_id"),
                        isEmbedded = R.id.d(obj, "is_embedded"),
                        activeDataId = R.id.g(obj, "active_data_id")
                    )
                } catch (e: JSONException) { null }
            } else null
        }
        // Parse TELEPHONY_DATA 
        val telephonyState = R.id.i(input, "TELEPHONY_DATA")?.let {
            if (it.isNotEmpty() && !it.isBlank()) {
                try {
                    val obj = JSONObject(it)
                    // call_state, data_activity, data_state and is_network_roaming are read with
                    // throwing getters. If any one of the four is absent, the whole telephony
                    // state becomes null even when every other key is present.
                    TelephonyState(
                        callState = obj.getInt("call_state"),
                        dataActivity = obj.getInt("data_activity"),
                        dataState = obj.getInt("data_state"),
                        isNetworkRoaming = obj.getBoolean("is_network_roaming"),
                        networkOperator = R.id.i(obj, "network_operator"),
                        simOperator = R.id.i(obj, "sim_operator"),
                        networkOperatorName = R.id.i(obj, "network_operator_name"),
                        simOperatorName = R.id.i(obj, "sim_operator_name"),
                        networkType = R.id.g(obj, "network_type"),
                        voiceNetworkType = R.id.g(obj, "voice_network_type"),
                        activeModemCount = R.id.g(obj, "active_modem_count"),
                        supportedModemCount = R.id.g(obj, "supported_modem_count"),
                        isDataCapable = R.id.d(obj, "is_data_capable"),
                        isDataConnectionAllowed = R.id.d(obj, "is_data_connection_allowed"),
                        dataDisabledReasons = R.id.i(obj, "data_disabled_reasons"),
                        capabilitySlicingSupported = R.id.d(obj, "capability_slicing_supported")
                    )
                } catch (e: JSONException) { null }
            } else null
        }
        // EXPERIMENTAL is kept as the raw result of R.id.i with no further parsing, the same way
        // CELLS_INFO is handled above.
        val experimental = R.id.i(input, "EXPERIMENTAL")
        // Parse SYSTEM_STATUS 
        val appStandbyState = R.id.i(input, "SYSTEM_STATUS")?.let {
            if (it.isNotEmpty() && !it.isBlank()) {
                try {
                    val obj = JSONObject(it)
                    // The four flags and the standby bucket are looked up under snake_case keys
                    // that must match whatever writes SYSTEM_STATUS.
                    AppStandbyState(
                        foregroundAppProcess = R.id.d(obj, "foreground_app_process"),
                        isDeviceIdle = R.id.d(obj, "is_device_idle"),
                        isPowerSaveMode = R.id.d(obj, "is_power_save_mode"),
                        isAppInactive = R.id.d(obj, "is_app_inactive"),
                        appStandbyBucket = R.id.g(obj, "app_standby_bucket")
                    )
                } catch (e: JSONException) { null }
            } else null
        }
        // Parse WIFI_STATUS 
        val wifiInfo = R.id.i(input, "WIFI_STATUS")?.let {
            if (it.isNotEmpty() && !it.isBlank()) {
                try {
                    val obj = JSONObject(it)
                    // WifiInfo reads both frequency and freq as separate keys into separate
                    // fields, so renaming one on the writer side would not be caught by the other.
                    WifiInfo(
                        bssid = R.id.i(obj, "bssid"),
                        frequency = R.id.g(obj, "frequency"),
                        ssid= R.id.i(obj, "ssid"),
                        isHiddenSsid = R.id.d(obj, "is_hidden_ssid"),
                        linkPsd = R.id.g(obj, "link_psd"),
                        rssi = R.id.g(obj, "rssi"),
                        ip = R.id.g(obj, "ip"),
                        supplicantState = R.id.i(obj, "supplicant_state"),
                        capabilities = R.id.i(obj, "capabilities"),
                        centerFq0 = R.id.g(obj, "center_fq_0"),
                        centerFq1 = R.id.g(obj, "center_fq_1"),
                        channelWidth = R.id.g(obj, "channel_width"),
                        freq = R.id.g(obj, "freq"),
                        is80211mcResponder = R.id.d(obj, "is_80211mc_responder"),
                        isPasspoint = R.id.d(obj, "is_passpoint"),
                        level = R.id.g(obj, "level"),
                        operatorName = R.id.i(obj, "operator_name"),
                        venueName = R.id.i(obj, "venue_name"),
                        scanAge = R.id.h(obj, "scan_age"),
                        wifiOn = R.id.d(obj, "wifi_on"),
                        wifiStandard = R.id.g(obj, "wifi_standard"),
                        subscriptionId = R.id.g(obj, "subscription_id")
                    )
                } catch (e: JSONException) { null }
            } else null
        }
        // Parse DHCP_STATUS 
        val dhcpInfo = R.id.i(input, "DHCP_STATUS")?.let {
            if (it.isNotEmpty() && !it.isBlank()) {
                try {
                    val obj = JSONObject(it)
                    // The lease time is looked up under lease_dur, a shorter string than the field
                    // name leaseDuration. Any writer of DHCP_STATUS has to use that exact key.
                    DhcpInfo(
                        dns1 = R.id.g(obj, "dns1"),
                        dns2 = R.id.g(obj, "dns2"),
                        gateway = R.id.g(obj, "gateway"),
                        dhcpIp = R.id.g(obj, "dhcp_ip"),
                        leaseDuration = R.id.g(obj, "lease_dur"),
                        netmask = R.id.g(obj, "netmask"),
                        serverAddress = R.id.g(obj, "server_address")
                    )
                } catch (e: JSONException) { null }
            } else null
        }
        // Parse NETWORK_CAPABILITY 
        val networkCapability = R.id.i(input, "NETWORK_CAPABILITY")?.let {
            if (it.isNotEmpty() && !it.isBlank()) {
                try {
                    val obj = JSONObject(it)
                    // Keys are matched exactly, case included. is_eims_emergencyReachable is
                    // looked up with that mixed spelling, unlike its neighbours.
                    NetworkCapabilityInfo(
                        isCaptivePortal = R.id.d(obj, "is_captive_portal"),
                        isCbsReachable = R.id.d(obj, "is_cbs_reachable"),
                        isDunEmergencyReachable = R.id.d(obj, "is_dun_emergency_reachable"),
                        isEimsEmergencyReachable = R.id.d(obj, "is_eims_emergencyReachable"),
                        isRunningForeground = R.id.d(obj, "is_running_foreground"),
                        isFotaReachable = R.id.d(obj, "is_fota_reachable"),
                        isIaReachable = R.id.d(obj, "is_ia_reachable"),
                        isImsReachable = R.id.d(obj, "is_ims_reachable"),
                        isInternetReachable = R.id.d(obj, "is_internet_reachable"),
                        isMmsReachable = R.id.d(obj, "is_mms_reachable"),
                        isNotCongested = R.id.d(obj, "is_not_congested"),
                        isNotMetered = R.id.d(obj, "is_not_metered"),
                        isNotRestricted = R.id.d(obj, "is_not_restricted"),
                        isNotRoaming = R.id.d(obj, "is_not_roaming"),
                        isNotSuspended = R.id.d(obj, "is_not_suspended"),
                        isNotVpn = R.id.d(obj, "is_not_vpn"),
                        isRcsReachable = R.id.d(obj, "is_rcs_reachable"),
                        isSuplReachable = R.id.d(obj, "is_supl_reachable"),
                        isTrusted = R.id.d(obj, "is_trusted"),
                        isValidated = R.id.d(obj, "is_validated"),
                        isWifiP2pReachable = R.id.d(obj, "is_wifi_p2p_reachable"),
                        isXcapReachable = R.id.d(obj, "is_xcap_reachable"),
                        isTransportBluetooth = R.id.d(obj, "is_transport_bluetooth"),
                        isTransportCellular = R.id.d(obj, "is_transport_cellular"),
                        isTransportEthernet = R.id.d(obj, "is_transport_ethernet"),
                        isTransportLowpan = R.id.d(obj, "is_transport_lowpan"),
                        isTransportVpn = R.id.d(obj, "is_transport_vpn"),
                        isTransportWifi = R.id.d(obj, "is_transport_wifi"),
                        isTransportWifiAware = R.id.d(obj, "is_transport_wifi_aware"),
                        upstreamBandwidthKbps = R.id.g(obj, "upstream_bandwidth_kbps"),
                        downstreamBandwidthKbps = R.id.g(obj, "downstream_bandwidth_kbps"),
                        isNetworkEnterprise = R.id.d(obj, "is_network_enterprise"),
                        isConnectedToHeadUnit = R.id.d(obj, "is_connected_to_head_unit")
                    )
                } catch (e: JSONException) { null }
            } else null
        }
        // Parse BATTERY_STATUS 
        val batteryInfo = R.id.i(input, "BATTERY_STATUS")?.let {
            if (it.isNotEmpty() && !it.isBlank()) {
                try {
                    val obj = JSONObject(it)
                    // Every battery key carries the current_battery_ prefix. Only the technology
                    // value is read through R.id.i; the others use R.id.g or R.id.d.
                    BatteryInfo(
                        currentBatteryLevel = R.id.g(obj, "current_battery_level"),
                        currentBatteryScale = R.id.g(obj, "current_battery_scale"),
                        currentBatteryPlugged = R.id.g(obj, "current_battery_plugged"),
                        currentBatteryStatus = R.id.g(obj, "current_battery_status"),
                        currentBatteryTechnology = R.id.i(obj, "current_battery_technology"),
                        currentBatteryTemperature = R.id.g(obj, "current_battery_temperature"),
                        currentBatteryHealth = R.id.g(obj, "current_battery_health"),
                        currentBatteryVoltage = R.id.g(obj, "current_battery_voltage"),
                        currentBatteryPresent = R.id.d(obj, "current_battery_present")
                    )
                } catch (e: JSONException) { null }
            } else null
        }
        // Parse CELL_INFO_GSM 
        val gsmCellInfo = R.id.i(input, "CELL_INFO_GSM")?.let {
            if (it.isNotEmpty() && !it.isBlank()) {
                try {
                    val obj = JSONObject(it)
                    // Each cell section prefixes its keys with its technology (gsm_, lte_, cdma_,
                    // wcdma_). So the same field name, such as level, maps to gsm_level here and
                    // lte_level in the LTE section.
                    GsmCellInfo(
                        cid = R.id.g(obj, "gsm_cid"),
                        lac = R.id.g(obj, "gsm_lac"),
                        mcc = R.id.g(obj, "gsm_mcc"),
                        mnc = R.id.g(obj, "gsm_mnc"),
                        arfcn = R.id.g(obj, "gsm_arfcn"),
                        bsic = R.id.g(obj, "gsm_bsic"),
                        asu = R.id.g(obj, "gsm_asu"),
                        dbm = R.id.g(obj, "gsm_dbm"),
                        level = R.id.g(obj, "gsm_level")
                    )
                } catch (e: JSONException) { null }
            } else null
        }
        // Parse CELL_INFO_LTE 
        val lteCellInfo = R.id.i(input, "CELL_INFO_LTE")?.let {
            if (it.isNotEmpty() && !it.isBlank()) {
                try {
                    val obj = JSONObject(it)
                    // LTE uses its own prefixed names, including lte_earfcn and
                    // lte_timing_advance, so its key set does not overlap the GSM one.
                    LteCellInfo(
                        ci = R.id.g(obj, "lte_ci"),
                        pci = R.id.g(obj, "lte_pci"),
                        tac = R.id.g(obj, "lte_tac"),
                        mnc = R.id.g(obj, "lte_mnc"),
                        mcc = R.id.g(obj, "lte_mcc"),
                        earfcn = R.id.g(obj, "lte_earfcn"),
                        asu = R.id.g(obj, "lte_asu"),
                        dbm = R.id.g(obj, "lte_dbm"),
                        level = R.id.g(obj, "lte_level"),
                        rsrq = R.id.g(obj, "lte_rsrq"),
                        rssnr = R.id.g(obj, "lte_rssnr"),
                        timingAdvance = R.id.g(obj, "lte_timing_advance"),
                        cellInfoConnectionStatus = R.id.g(obj, "lte_cell_info_connection_status")
                    )
                } catch (e: JSONException) { null }
            } else null
        }
        // Parse CELL_INFO_CDMA 
        val cdmaCellInfo = R.id.i(input, "CELL_INFO_CDMA")?.let {
            if (it.isNotEmpty() && !it.isBlank()) {
                try {
                    val obj = JSONObject(it)
                    CdmaCellInfo(
                        bsid = R.id.g(obj, "cdma_bsid"),
                        sysId = R.id.g(obj, "cdma_sys_id"),
                        netId = R.id.g(obj, "cdma_net_id"),
                        lat = R.id.g(obj, "cdma_lat"),
                        lng = R.id.g(obj, "cdma_lng"),
                        asu = R.id.g(obj, "cdma_asu"),
                        dbm = R.id.g(obj, "cdma_dbm"),
                        ecio = R.id.g(obj, "cdma_ecio"),
                        level = R.id.g(obj, "cdma_level"),
                        evdoDbm = R.id.g(obj, "cdma_evdo_dbm"),
                        evdoEcio = R.id.g(obj, "cdma_evdo_ecio"),
                        evdoLevel = R.id.g(obj, "cdma_evdo_level"),
                        evdoSnr = R.id.g(obj, "cdma_evdo_snr")
                    )
                } catch (e: JSONException) { null }
            } else null
        }
        // Parse CELL_INFO_WCDMA 
        val wcdmaCellInfo = R.id.i(input, "CELL_INFO_WCDMA")?.let {
            if (it.isNotEmpty() && !it.isBlank()) {
                try {
                    val obj = JSONObject(it)
                    // The three WCDMA signal keys begin with cs_wcdma_ instead of wcdma_. For
                    // example, csDbm is read from cs_wcdma_dbm, not wcdma_dbm.
                    WcdmaCellInfo(
                        cid = R.id.g(obj, "wcdma_cid"),
                        lac = R.id.g(obj, "wcdma_lac"),
                        mcc = R.id.g(obj, "wcdma_mcc"),
                        mnc = R.id.g(obj, "wcdma_mnc"),
                        psc = R.id.g(obj, "wcdma_psc"),
                        uarfcn = R.id.g(obj, "wcdma_uarfcn"),
                        csAsu = R.id.g(obj, "cs_wcdma_asu"),
                        csDbm = R.id.g(obj, "cs_wcdma_dbm"),
                        csLevel = R.id.g(obj, "cs_wcdma_level")
                    )
                } catch (e: JSONException) { null }
            } else null
        }
        // Parse SIM_CARRIER 
        val simCarrierInfo = R.id.i(input, "SIM_CARRIER")?.let {
            if (it.isNotEmpty() && !it.isBlank()) {
                try {
                    val obj = JSONObject(it)
                    SimCarrierInfo(
                        simCarrierId = R.id.g(obj, "sim_carrier_id"),
                        simCarrierName = R.id.i(obj, "sim_carrier_name"),
                        simSpecificCarrierId = R.id.g(obj, "sim_specific_carrier_id"),
                        simSpecificCarrierName = R.id.i(obj, "sim_specific_carrier_name")
                    )
                } catch (e: JSONException) { null }
            } else null
        }
        // Parse LTE_REFLECTION 
        val lteReflection = R.id.i(input, "LTE_REFLECTION")?.let {
            if (it.isNotEmpty() && !it.isBlank()) {
                try {
                    val obj = JSONObject(it)
                    // The four reflection values each come from a key ending in _reflection. A
                    // section holding only the plain lte_ keys from CELL_INFO_LTE would leave
                    // these unfilled.
                    LteSignalInfo(
                        lteRsrpReflection = R.id.g(obj, "lte_rsrp_reflection"),
                        lteRsrqReflection = R.id.g(obj, "lte_rsrq_reflection"),
                        lteRssnrReflection = R.id.g(obj, "lte_rssnr_reflection"),
                        lteCqiReflection = R.id.g(obj, "lte_cqi_reflection")
                    )
                } catch (e: JSONException) { null }
            } else null
        }
        // Parse SCREEN_STATUS 
        val screenState = R.id.i(input, "SCREEN_STATUS")?.let {
            if (it.isNotEmpty() && !it.isBlank()) {
                try {
                    val obj = JSONObject(it)
                    ScreenState(
                        isScreenOn = R.id.d(obj, "is_screen_on"),
                        isScreenLocked = R.id.d(obj, "is_screen_locked")
                    )
                } catch (e: JSONException) { null }
            } else null
        }
        // Parse ESIM_STATUS 
        val esimInfo = R.id.i(input, "ESIM_STATUS")?.let {
            if (it.isNotEmpty() && !it.isBlank()) {
                try {
                    val obj = JSONObject(it)
                    EsimInfo(
                        esimIsEnabled = R.id.d(obj, "esim_is_enabled"),
                        esimOsVersion = R.id.i(obj, "esim_os_version"),
                        esimCardIdForDefaultEuicc = R.id.g(obj, "esim_card_id_for_default_euicc")
                    )
                } catch (e: JSONException) { null }
            } else null
        }
        // Parse DEVICE_SETTINGS 
        val deviceSettings = R.id.i(input, "DEVICE_SETTINGS")?.let {
            if (it.isNotEmpty() && !it.isBlank()) {
                try {
                    val obj = JSONObject(it)
                    // DEVICE_SETTINGS is the only nested section whose inner keys are upper-case,
                    // such as IS_DATA_ENABLED. Lookups are case-sensitive, so is_data_enabled
                    // would not match.
                    DataSettings(
                        isDataEnabled = R.id.d(obj, "IS_DATA_ENABLED"),
                        preferredNetworkMode = R.id.g(obj, "PREFERRED_NETWORK_MODE"),
                        isAdaptiveConnectivityEnabled = R.id.d(obj, "IS_ADAPTIVE_CONNECTIVITY_ENABLED")
                    )
                } catch (e: JSONException) { null }
            } else null
        }
        // Parse SIGNAL_STRENGTH_FIELDS 
        val signalStrength = R.id.i(input, "SIGNAL_STRENGTH_FIELDS")?.let {
            if (it.isNotEmpty() && !it.isBlank()) {
                try {
                    val obj = JSONObject(it)
                    // Keys such as cdma_dbm and cdma_ecio also appear in CELL_INFO_CDMA. Each is
                    // read from a separate parsed object, so the same name in two sections never
                    // collides.
                    SignalStrength(
                        gsmBitErrorRate = R.id.g(obj, "gsm_bit_error_rate"),
                        gsmSignalStrength = R.id.g(obj, "gsm_signal_strength"),
                        cdmaDbm = R.id.g(obj, "cdma_dbm"),
                        cdmaEcio = R.id.g(obj, "cdma_ecio"),
                        evdoDbm = R.id.g(obj, "evdo_dbm"),
                        evdoEcio = R.id.g(obj, "evdo_ecio"),
                        evdoSnr = R.id.g(obj, "evdo_snr"),
                        signalStrengthString = R.id.i(obj, "signal_strength_string"),
                        signalStrengthTime = R.id.h(obj, "signal_strength_time")
                    )
                } catch (e: JSONException) { null }
            } else null
        }
        // Parse DATA_USAGE 
        val dataUsage = DataTrafficStats.fromJson(R.id.i(input, "DATA_USAGE"))
    
        // Parse TELEPHONY_DISPLAY_INFO 
        val displayNetworkInfo = R.id.i(input, "TELEPHONY_DISPLAY_INFO")?.let {
            if (it.isNotEmpty() && !it.isBlank()) {
                try {
                    val obj = JSONObject(it)
                    // Two integer type fields and one time value come from this section. The time
                    // uses R.id.h, like the other update-time fields in this method.
                    DisplayNetworkInfo(
                        displayNetworkTypeInt = R.id.g(obj, "display_network_type_int"),
                        displayOverrideNetworkTypeInt = R.id.g(obj, "display_override_network_type_int"),
                        displayNetworkTypeUpdateTime = R.id.h(obj, "display_network_type_update_time")
                    )
                } catch (e: JSONException) { null }
            } else null
        }
        // Parse LAST_PUBLIC_IP 
        val publicIpInfo = R.id.i(input, "LAST_PUBLIC_IP")?.let {
            if (it.isNotEmpty() && !it.isBlank()) {
                try {
                    val obj = JSONObject(it)
                    // last_public_ip and last_public_ips are distinct keys that differ by one
                    // letter. Each goes through R.id.i into its own field.
                    PublicIpInfo(
                        lastPublicIp = R.id.i(obj, "last_public_ip"),
                        lastPublicIpTimestamp = R.id.h(obj, "last_public_ip_timestamp"),
                        lastPublicIps = R.id.i(obj, "last_public_ips")
                    )
                } catch (e: JSONException) { null }
            } else null
        }
        // Parse TELEPHONY_PHYSICAL_CHANNEL_CONFIG 
        val physicalChannelInfo = R.id.i(input, "TELEPHONY_PHYSICAL_CHANNEL_CONFIG")?.let {
            if (it.isNotEmpty() && !it.isBlank()) {
                try {
                    val obj = JSONObject(it)
                    // The channel configuration is kept as text under
                    // physical_channel_config_string, with its timestamp read through R.id.h.
                    PhysicalChannelInfo(
                        physicalChannelConfigString = R.id.i(obj, "physical_channel_config_string"),
                        physicalChannelConfigTimestamp = R.id.h(obj, "physical_channel_config_timestamp")
                    )
                } catch (e: JSONException) { null }
            } else null
        }
        // ELAPSED_REAL_TIME is read through R.id.h on the top-level input, not on a nested section
        // object.
        val elapsedRealTime = R.id.h(input, "ELAPSED_REAL_TIME")
        // This is the last read and uses getInt outside any try. Even after every section has
        // parsed, a missing AUDIO_MODE discards the results with a JSONException.
        val audioMode = input.getInt("AUDIO_MODE")
        // The arguments are named, so their order here does not need to follow the constructor.
        // Every local read above is passed exactly once, and the six task fields come from
        // parseTaskResult.
        return DeviceSnapshot(
            dataEndpoint = taskResult.dataEndpoint,
            id = taskResult.id,
            taskName = taskResult.taskName,
            jobType = taskResult.jobType,
            taskId = taskResult.taskId,
            timeOfResult = taskResult.timeOfResult,
            deviceSdkInt = deviceSdkInt,
            appVersion = appVersion,
            clientVrsCode = clientVrsCode,
            dcVrsCode = sdkVersionCode,
            androidVrsCode = androidVersionCode,
            dbVrsCode = dbVrsCode,
            reportConfigRevision = reportConfigRevision,
            reportConfigId = reportConfigId,
            configHash = configHash,
            cohortId = cohortId,
            serviceState = serviceState,
            permissionState = permissionState,
            locationData = locationData,
            locationSettings = locationSettings,
            subscriptions = subscriptions,
            telephonyState = telephonyState,
            deviceSettings = deviceSettings,
            cellsInfo = cellsInfo,
            networkConnectionType = networkConnectionType,
            appStandbyState = appStandbyState,
            experimental = experimental,
            wifiInfo = wifiInfo,
            dhcpInfo = dhcpInfo,
            networkCapability = networkCapability,
            batteryInfo = batteryInfo,
            gsmCellInfo = gsmCellInfo,
            lteCellInfo = lteCellInfo,
            cdmaCellInfo = cdmaCellInfo,
            wcdmaCellInfo = wcdmaCellInfo,
            simCarrierInfo = simCarrierInfo,
            lteReflection = lteReflection,
            screenState = screenState,
            esimInfo = esimInfo,
            signalStrength = signalStrength,
            displayNetworkInfo = displayNetworkInfo,
            publicIpInfo = publicIpInfo,
            dataUsage = dataUsage,
            physicalChannelInfo = physicalChannelInfo,
            elapsedRealTime = elapsedRealTime,
            audioMode = audioMode,
        )
    }
}
