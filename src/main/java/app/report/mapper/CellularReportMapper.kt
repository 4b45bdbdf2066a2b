/*
 * Turns collected measurement objects into flat report output, as a Callback whose branch is fixed
 * by the integer kind passed to the constructor. A device snapshot becomes one HashMap: a few
 * top-level values are put directly, then each nested measurement group goes to a helper that
 * hands that group's keys and values to R.drawable.e with the same row. A UDPP test report becomes
 * a two-key map, and any other kind expects a List and returns its items joined into one string.
 * Nullable booleans become 1 or 0 on the way, and a missing group still yields its keys with null
 * values, except for the location block, which is skipped. The row map built in toReportMap is the
 * only state the helpers share, and they fill it in the order toReportMap calls them.
 */
package app.report.mapper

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
import app.result.model.UdppTestReport
import measurement.WcdmaCellInfo
import measurement.WifiInfo
import app.result.json.Callback

/**
 * Holds no state besides kind, so one instance always takes the same branch in map and accepts
 * only the input type matching that kind.
 */
class CellularReportMapper(
    private val kind: Int,
) : Callback<Any, Any> {

    /**
     * Picks the branch from kind alone, never from the runtime type of value. A value that does
     * not match its kind fails the `as` cast with a ClassCastException instead of falling through
     * to another branch.
     */
    override fun map(value: Any): Any {
        return when (kind) {
            // Kind 0: the value must be a DeviceSnapshot.
            KIND_DEVICE_SNAPSHOT -> (value as DeviceSnapshot).toReportMap()
            // Kind 1: the value must be a UdppTestReport. Every kind other than 0 and 1 reaches
            // the else branch, so the value must then be a List.
            KIND_UDPP_TEST -> (value as UdppTestReport).toReportMap()
            else -> stringifyList(value as List<*>)
        }
    }

    /**
     * Builds a fresh map on each call, and `also` returns that same map once it is filled. Keys
     * set with the index operator go straight into the HashMap, which keeps a null value as an
     * entry under that key. The remaining keys are handed to R.drawable.e together with the row.
     */
    private fun DeviceSnapshot.toReportMap(): HashMap<String, Any?> {
        return hashMapOf<String, Any?>().also { row ->
            row["_id"] = id
            row["TIME"] = time
            row["NAME"] = name
            row["ANDROID_SDK"] = androidSdk
            // From here on, some top-level values are handed to R.drawable.e with the row and a
            // key instead of being put directly. All the group helpers below do the same.
            R.drawable.e(row, "ANDROID_VRS", androidVersion)
            row["APP_VRS_CODE"] = appVersionCode
            row["CLIENT_VRS_CODE"] = clientVrsCode
            row["APP_VRS_CODE"] = appVersionCode
            row["DC_VRS_CODE"] = dcVersionCode
            row["DB_VRS_CODE"] = dbVersionCode
            row["REPORT_CONFIG_REVISION"] = reportConfigRevision
            row["REPORT_CONFIG_ID"] = reportConfigId
            row["CONFIG_HASH"] = configHash
            row["COHORT_ID"] = cohortId
            row["NETWORK_CONNECTION_TYPE"] = networkConnectionType
            R.drawable.e(row, "CELLS_INFO", cellsInfo)
            // Each helper receives the same row and adds the keys of one nested group. A null
            // group is still passed in, and most helpers then hand every key on with a null value.
            // For example, a null dataSettings gives null for DATA_ENABLED, PREFERRED_NETWORK_MODE
            // and ADAPTIVE_CONNECTIVITY_ENABLED.
            row.addDataSettingsFields(dataSettings)
            row.addSubscriptionInfo(subscriptionInfo)
            row.addServiceStateFields(serviceState)
            row.addPermissionFields(permissionState)
            row.addLocationFields(locationFix)
            row.addLocationProviderSettings(locationSettings)
            row.addTelephonyFields(telephonyState)
            row.addAppStandbyFields(appStandbyState)
            R.drawable.e(row, "EXPERIMENTAL", experimental)
            row.addWifiFields(wifiInfo)
            row.addDhcpFields(dhcpInfo)
            row.addNetworkCapabilities(networkCapabilities)
            row.addBatteryFields(batteryInfo)
            row.addGsmFields(gsmCellInfo)
            row.addLteFields(lteCellInfo)
            row.addCdmaFields(cdmaCellInfo)
            // The helpers from here on are public members taking (info, map) instead of private
            // extensions on the row. They still get the same row, so where they are called in this
            // sequence is the only difference.
            addWcdmaFields(wcdmaCellInfo, row)
            row.addSimCarrierFields(simCarrierInfo)
            row.addLteSignalStrengthFields(lteSignalInfo)
            addScreenFields(screenState, row)
            addEsimFields(esimInfo, row)
            addSignalStrengthFields(signalStrength, row)
            addDisplayNetworkFields(displayNetworkInfo, row)
            addPublicIpFields(publicIpInfo, row)
            addDataTrafficFields(dataTrafficStats, row)
            addPhysicalChannelFields(physicalChannelInfo, row)
            R.drawable.e(row, "ELAPSED_REAL_TIME", elapsedRealTime)
            R.drawable.e(row, "AUDIO_MODE", audioMode)
        }
    }

    /**
     * Only two keys, both put directly, so a null testName or events still leaves an entry with a
     * null value in the returned map.
     */
    private fun UdppTestReport.toReportMap(): HashMap<String, Any?> {
        return hashMapOf<String, Any?>().also { row ->
            row["UDPP_TEST_NAME"] = testName
            row["UDPP_EVENTS"] = events
        }
    }

    /**
     * Booleans pass through asInt only when both the group and the flag are non-null. dataEnabled
     * = false gives 0, true gives 1, and a null DataSettings gives null.
     */
    private fun HashMap<String, Any?>.addDataSettingsFields(info: DataSettings?) {
        R.drawable.e(this, "DATA_ENABLED", info?.dataEnabled?.asInt())
        R.drawable.e(this, "PREFERRED_NETWORK_MODE", info?.preferredNetworkMode)
        R.drawable.e(this, "ADAPTIVE_CONNECTIVITY_ENABLED", info?.adaptiveConnectivityEnabled?.asInt())
    }

    /**
     * Hands on fifteen SB_ keys from the subscription. The five role and embedded flags become
     * 1/0, and all other values pass unchanged.
     */
    private fun HashMap<String, Any?>.addSubscriptionInfo(info: SimSubscriptionInfo?) {
        R.drawable.e(this, "SB_ACTIVE_COUNT", info?.activeCount)
        R.drawable.e(this, "SB_CARRIER_NAME", info?.carrierName)
        R.drawable.e(this, "SB_DATA_ROAMING", info?.dataRoaming)
        R.drawable.e(this, "SB_DISPLAY_NAME", info?.displayName)
        R.drawable.e(this, "SB_ID", info?.subscriptionId)
        R.drawable.e(this, "SB_IS_DATA_SIM", info?.isDataSim?.asInt())
        R.drawable.e(this, "SB_IS_DEFAULT_SIM", info?.isDefaultSim?.asInt())
        R.drawable.e(this, "SB_IS_SMS_SIM", info?.isSmsSim?.asInt())
        R.drawable.e(this, "SB_IS_VOICE_SIM", info?.isVoiceSim?.asInt())
        R.drawable.e(this, "SB_MCCMNC_LIST", info?.mccMncList)
        R.drawable.e(this, "SB_NETWORK_ID", info?.networkId)
        R.drawable.e(this, "SB_SLOT_INDEX", info?.slotIndex)
        R.drawable.e(this, "SB_CARD_ID", info?.cardId)
        R.drawable.e(this, "SB_IS_EMBEDDED", info?.isEmbedded?.asInt())
        R.drawable.e(this, "SB_ACTIVE_DATA_ID", info?.activeDataId)
    }

    /**
     * Three flags (manual, roaming, carrier aggregation) become 1/0. The other service-state
     * values, including the cell bandwidths, pass unchanged.
     */
    private fun HashMap<String, Any?>.addServiceStateFields(info: ServiceStateInfo?) {
        R.drawable.e(this, "SS_IS_MANUAL", info?.isManual?.asInt())
        R.drawable.e(this, "SS_OPERATOR_ALPHA_LNG", info?.operatorAlphaLong)
        R.drawable.e(this, "SS_OPERATOR_NUM", info?.operatorNumeric)
        R.drawable.e(this, "SS_ROAMING", info?.isRoaming?.asInt())
        R.drawable.e(this, "SS_STATE", info?.state)
        R.drawable.e(this, "SS_IS_USING_CARRIER_AGGREGATION", info?.isUsingCarrierAggregation?.asInt())
        R.drawable.e(this, "SS_STRING_VALUE", info?.stringValue)
        R.drawable.e(this, "SS_CELL_BANDWIDTHS", info?.cellBandwidths)
        R.drawable.e(this, "SS_UPDATE_TIME", info?.updateTime)
        // This key lacks the SS_ prefix but is still read from the service state, so a null
        // ServiceStateInfo gives null here as well.
        R.drawable.e(this, "NETWORK_REGISTRATION_INFO", info?.networkRegistrationInfo)
    }

    /**
     * Permission values pass as they are, with no boolean conversion, so their form depends
     * entirely on PermissionState.
     */
    private fun HashMap<String, Any?>.addPermissionFields(info: PermissionState?) {
        R.drawable.e(this, "PM_READ_PHONE_STATE", info?.readPhoneState)
        R.drawable.e(this, "PM_ACCESS_FINE_LOCATION", info?.accessFineLocation)
        R.drawable.e(this, "PM_ACCESS_COARSE_LOCATION", info?.accessCoarseLocation)
        R.drawable.e(this, "PM_ACCESS_BACKGROUND_LOCATION", info?.accessBackgroundLocation)
    }

    // A location is only reported when both coordinates are known.
    private fun HashMap<String, Any?>.addLocationFields(info: LocationFix?) {
        // Here a null LocationFix, or a missing latitude or longitude, returns before any of the
        // nine location keys is handed on. The other groups hand their keys on with nulls in that
        // case. Example: latitude 52.1 with longitude null leaves no ALTITUDE, LATITUDE or LOC_
        // keys from this helper.
        if (info == null || info.latitude == null || info.longitude == null) return
        // Once both coordinates are present, altitude, accuracy, age, speed, time and provider are
        // still handed on even when they are null themselves.
        R.drawable.e(this, "ALTITUDE", info.altitude)
        R.drawable.e(this, "LATITUDE", info.latitude)
        R.drawable.e(this, "LONGITUDE", info.longitude)
        R.drawable.e(this, "LOC_ACCURACY", info.accuracy)
        R.drawable.e(this, "LOC_AGE", info.age)
        // mockingEnabled can still be null here, so the safe call is needed before asInt.
        R.drawable.e(this, "LOC_MOCKING_ENABLED", info.mockingEnabled?.asInt())
        R.drawable.e(this, "LOC_SPEED", info.speed)
        R.drawable.e(this, "LOC_TIME", info.time)
        R.drawable.e(this, "LOC_PROVIDER", info.provider)
    }

    private fun HashMap<String, Any?>.addLocationProviderSettings(info: LocationSettings?) {
        // A null LocationSettings skips LOC_ENABLED entirely. A non-null one with a null
        // locationEnabled still hands LOC_ENABLED on with null.
        info ?: return
        R.drawable.e(this, "LOC_ENABLED", info.locationEnabled?.asInt())
    }

    /**
     * Sixteen telephony keys. Roaming, slicing support, data capability and data-connection
     * permission become 1/0, and the counts, types, names and disabled reasons pass unchanged.
     */
    private fun HashMap<String, Any?>.addTelephonyFields(info: TelephonyState?) {
        R.drawable.e(this, "CALL_STATE", info?.callState)
        R.drawable.e(this, "DATA_ACTIVITY", info?.dataActivity)
        R.drawable.e(this, "DATA_STATE", info?.dataState)
        R.drawable.e(this, "IS_NETWORK_ROAMING", info?.isNetworkRoaming?.asInt())
        R.drawable.e(this, "CAPABILITY_SLICING_SUPPORTED", info?.capabilitySlicingSupported?.asInt())
        R.drawable.e(this, "NETWORK_ID", info?.networkId)
        R.drawable.e(this, "NETWORK_ID_SIM", info?.networkIdSim)
        R.drawable.e(this, "NETWORK_NAME", info?.networkName)
        R.drawable.e(this, "NETWORK_NAME_SIM", info?.networkNameSim)
        R.drawable.e(this, "NETWORK_TYPE_INT", info?.networkTypeInt)
        R.drawable.e(this, "VOICE_NETWORK_TYPE_INT", info?.voiceNetworkTypeInt)
        R.drawable.e(this, "ACTIVE_MODEM_COUNT", info?.activeModemCount)
        R.drawable.e(this, "SUPPORTED_MODEM_COUNT", info?.supportedModemCount)
        R.drawable.e(this, "IS_DATA_CAPABLE", info?.isDataCapable?.asInt())
        R.drawable.e(this, "IS_DATA_CONNECTION_ALLOWED", info?.isDataConnectionAllowed?.asInt())
        R.drawable.e(this, "DATA_DISABLED_REASONS", info?.dataDisabledReasons)
    }

    /**
     * FOREGROUND_APP_PROCESS is a boolean like the other three flags and becomes 1/0. Only the
     * standby bucket passes unchanged.
     */
    private fun HashMap<String, Any?>.addAppStandbyFields(info: AppStandbyState?) {
        R.drawable.e(this, "IS_APP_INACTIVE", info?.isAppInactive?.asInt())
        R.drawable.e(this, "FOREGROUND_APP_PROCESS", info?.foregroundAppProcess?.asInt())
        R.drawable.e(this, "IS_DEVICE_IDLE", info?.isDeviceIdle?.asInt())
        R.drawable.e(this, "IS_POWER_SAVE_MODE", info?.isPowerSaveMode?.asInt())
        R.drawable.e(this, "APP_STANDBY_BUCKET", info?.appStandbyBucket)
    }

    /**
     * Twenty-two Wi-Fi keys. WF_FREQ is read from frequency and WF_FQ from scanFrequency, so the
     * two can differ. WIFI_ON has no WF_ prefix but is still read from this group.
     */
    private fun HashMap<String, Any?>.addWifiFields(info: WifiInfo?) {
        R.drawable.e(this, "WF_BSSID", info?.bssid)
        R.drawable.e(this, "WF_FREQ", info?.frequency)
        R.drawable.e(this, "WF_SSID", info?.ssid)
        R.drawable.e(this, "WF_HIDDEN_SSID", info?.hiddenSsid?.asInt())
        R.drawable.e(this, "WF_LINK_SPD", info?.linkSpeed)
        R.drawable.e(this, "WF_RSSI", info?.rssi)
        R.drawable.e(this, "WF_IP", info?.ipAddress)
        R.drawable.e(this, "WF_SUPPLICANT_STATE", info?.supplicantState)
        R.drawable.e(this, "WF_CAPABILITIES", info?.capabilities)
        R.drawable.e(this, "WF_CENTER_FQ_0", info?.centerFrequency0)
        R.drawable.e(this, "WF_CENTER_FQ_1", info?.centerFrequency1)
        R.drawable.e(this, "WF_CHANNEL_WD", info?.channelWidth)
        R.drawable.e(this, "WF_FQ", info?.scanFrequency)
        R.drawable.e(this, "WF_80211MC", info?.is80211mcResponder?.asInt())
        R.drawable.e(this, "WF_PASSPOINT", info?.isPasspoint?.asInt())
        R.drawable.e(this, "WF_LEVEL", info?.level)
        R.drawable.e(this, "WF_OPERATOR_NAME", info?.operatorName)
        R.drawable.e(this, "WF_VENUE_NAME", info?.venueName)
        R.drawable.e(this, "WF_SCAN_AGE", info?.scanAge)
        R.drawable.e(this, "WIFI_ON", info?.wifiOn?.asInt())
        R.drawable.e(this, "WF_STANDARD", info?.wifiStandard)
        R.drawable.e(this, "WF_SUBSCRIPTION_ID", info?.subscriptionId)
    }

    /**
     * DHCP values pass unchanged, in whatever form DhcpInfo holds them.
     */
    private fun HashMap<String, Any?>.addDhcpFields(info: DhcpInfo?) {
        R.drawable.e(this, "DHCP_DNS1", info?.dns1)
        R.drawable.e(this, "DHCP_DNS2", info?.dns2)
        R.drawable.e(this, "DHCP_GATEWAY", info?.gateway)
        R.drawable.e(this, "DHCP_IP", info?.ipAddress)
        R.drawable.e(this, "DHCP_LEASE_DUR", info?.leaseDuration)
        R.drawable.e(this, "DHCP_NETMASK", info?.netmask)
        R.drawable.e(this, "DHCP_SERVER_ADDR", info?.serverAddress)
    }

    /**
     * Every NC_ flag becomes 1/0 through asInt. The two bandwidth values pass unchanged, so they
     * are the only non-flag keys in this group.
     */
    private fun HashMap<String, Any?>.addNetworkCapabilities(info: NetworkCapabilityInfo?) {
        R.drawable.e(this, "NC_IS_CAPTIVE_PORTAL", info?.isCaptivePortal?.asInt())
        R.drawable.e(this, "NC_IS_CBS_AVAILABLE", info?.isCbsAvailable?.asInt())
        R.drawable.e(this, "NC_IS_DUN_AVAILABLE", info?.isDunAvailable?.asInt())
        R.drawable.e(this, "NC_IS_EIMS_AVAILABLE", info?.isEimsAvailable?.asInt())
        R.drawable.e(this, "NC_IS_FOREGROUND_APPS", info?.isForegroundApps?.asInt())
        R.drawable.e(this, "NC_IS_FOTA_AVAILABLE", info?.isFotaAvailable?.asInt())
        R.drawable.e(this, "NC_IS_IA_AVAILABLE", info?.isIaAvailable?.asInt())
        R.drawable.e(this, "NC_IS_IMS_AVAILABLE", info?.isImsAvailable?.asInt())
        R.drawable.e(this, "NC_IS_INTERNET_AVAILABLE", info?.isInternetAvailable?.asInt())
        R.drawable.e(this, "NC_IS_MMS_AVAILABLE", info?.isMmsAvailable?.asInt())
        R.drawable.e(this, "NC_IS_RCS_AVAILABLE", info?.isRcsAvailable?.asInt())
        R.drawable.e(this, "NC_IS_SUPL_AVAILABLE", info?.isSuplAvailable?.asInt())
        R.drawable.e(this, "NC_IS_WIFI_P2P_AVAILABLE", info?.isWifiP2pAvailable?.asInt())
        R.drawable.e(this, "NC_IS_XCAP_AVAILABLE", info?.isXcapAvailable?.asInt())
        R.drawable.e(this, "NC_IS_NOT_CONGESTED", info?.isNotCongested?.asInt())
        R.drawable.e(this, "NC_IS_NOT_METERED", info?.isNotMetered?.asInt())
        R.drawable.e(this, "NC_IS_NOT_RESTRICTED", info?.isNotRestricted?.asInt())
        R.drawable.e(this, "NC_IS_NOT_ROAMING", info?.isNotRoaming?.asInt())
        R.drawable.e(this, "NC_IS_NOT_SUSPENDED", info?.isNotSuspended?.asInt())
        R.drawable.e(this, "NC_IS_NOT_VPN", info?.isNotVpn?.asInt())
        R.drawable.e(this, "NC_IS_TRUSTED", info?.isTrusted?.asInt())
        R.drawable.e(this, "NC_IS_VALIDATED", info?.isValidated?.asInt())
        R.drawable.e(this, "NC_IS_TRANSPORT_BLUETOOTH", info?.isTransportBluetooth?.asInt())
        R.drawable.e(this, "NC_IS_TRANSPORT_CELLULAR", info?.isTransportCellular?.asInt())
        R.drawable.e(this, "NC_IS_TRANSPORT_ETHERNET", info?.isTransportEthernet?.asInt())
        R.drawable.e(this, "NC_IS_TRANSPORT_LOWPAN", info?.isTransportLowpan?.asInt())
        R.drawable.e(this, "NC_IS_TRANSPORT_VPN", info?.isTransportVpn?.asInt())
        R.drawable.e(this, "NC_IS_TRANSPORT_WIFI", info?.isTransportWifi?.asInt())
        R.drawable.e(this, "NC_IS_TRANSPORT_WIFI_AWARE", info?.isTransportWifiAware?.asInt())
        R.drawable.e(this, "NC_UPSTREAM_BANDWIDTH_KBPS", info?.upstreamBandwidthKbps)
        R.drawable.e(this, "NC_DOWNSTREAM_BANDWIDTH_KBPS", info?.downstreamBandwidthKbps)
        R.drawable.e(this, "NC_IS_NETWORK_ENTERPRISE", info?.isNetworkEnterprise?.asInt())
        R.drawable.e(this, "NC_IS_CONNECTED_TO_HEAD_UNIT", info?.isConnectedToHeadUnit?.asInt())
    }

    /**
     * Only BT_PRESENT is a flag converted to 1/0. Level, scale and the other battery readings pass
     * as stored.
     */
    private fun HashMap<String, Any?>.addBatteryFields(info: BatteryInfo?) {
        R.drawable.e(this, "BT_LEVEL", info?.level)
        R.drawable.e(this, "BT_SCALE", info?.scale)
        R.drawable.e(this, "BT_HEALTH", info?.health)
        R.drawable.e(this, "BT_PLUGGED", info?.plugged)
        R.drawable.e(this, "BT_STATUS", info?.status)
        R.drawable.e(this, "BT_TECH", info?.technology)
        R.drawable.e(this, "BT_TEMP", info?.temperature)
        R.drawable.e(this, "BT_VOLT", info?.voltage)
        R.drawable.e(this, "BT_PRESENT", info?.isPresent?.asInt())
    }

    /**
     * The GSM_ keys hold the cell identity and the CS_GSM_ keys the signal readings. All come from
     * the same GsmCellInfo, so a null one gives null for all nine.
     */
    private fun HashMap<String, Any?>.addGsmFields(info: GsmCellInfo?) {
        R.drawable.e(this, "GSM_CID", info?.cid)
        R.drawable.e(this, "GSM_LAC", info?.lac)
        R.drawable.e(this, "GSM_MCC", info?.mcc)
        R.drawable.e(this, "GSM_MNC", info?.mnc)
        R.drawable.e(this, "GSM_ARFCN", info?.arfcn)
        R.drawable.e(this, "GSM_BSIC", info?.bsic)
        R.drawable.e(this, "CS_GSM_ASU", info?.asu)
        R.drawable.e(this, "CS_GSM_DBM", info?.dbm)
        R.drawable.e(this, "CS_GSM_LEVEL", info?.level)
    }

    /**
     * The CS_LTE_ signal keys here differ from the LTE_RSRQ and LTE_RSSNR keys added by
     * addLteSignalStrengthFields. A row can carry both, filled from different objects.
     */
    private fun HashMap<String, Any?>.addLteFields(info: LteCellInfo?) {
        R.drawable.e(this, "LTE_CI", info?.ci)
        R.drawable.e(this, "LTE_PCI", info?.pci)
        R.drawable.e(this, "LTE_TAC", info?.tac)
        R.drawable.e(this, "LTE_MCC", info?.mcc)
        R.drawable.e(this, "LTE_MNC", info?.mnc)
        R.drawable.e(this, "LTE_EARFCN", info?.earfcn)
        R.drawable.e(this, "CS_LTE_ASU", info?.asu)
        R.drawable.e(this, "CS_LTE_RSRQ", info?.rsrq)
        R.drawable.e(this, "CS_LTE_RSSNR", info?.rssnr)
        R.drawable.e(this, "CS_LTE_DBM", info?.dbm)
        R.drawable.e(this, "CS_LTE_LEVEL", info?.level)
        R.drawable.e(this, "CS_LTE_TIMING_ADVANCE", info?.timingAdvance)
        R.drawable.e(this, "LTE_CI_CONNECTION_STATUS", info?.connectionStatus)
    }

    /**
     * Handles both CDMA and EVDO signal values, all drawn from CdmaCellInfo. None of them is
     * converted.
     */
    private fun HashMap<String, Any?>.addCdmaFields(info: CdmaCellInfo?) {
        R.drawable.e(this, "CDMA_BSID", info?.bsid)
        R.drawable.e(this, "CDMA_SYS_ID", info?.systemId)
        R.drawable.e(this, "CDMA_NET_ID", info?.networkId)
        R.drawable.e(this, "CDMA_LAT", info?.latitude)
        R.drawable.e(this, "CDMA_LNG", info?.longitude)
        R.drawable.e(this, "CS_CDMA_ASU", info?.cdmaAsu)
        R.drawable.e(this, "CS_CDMA_DBM", info?.cdmaDbm)
        R.drawable.e(this, "CS_CDMA_ECIO", info?.cdmaEcio)
        R.drawable.e(this, "CS_CDMA_LEVEL", info?.cdmaLevel)
        R.drawable.e(this, "CS_EVDO_DBM", info?.evdoDbm)
        R.drawable.e(this, "CS_EVDO_ECIO", info?.evdoEcio)
        R.drawable.e(this, "CS_EVDO_LEVEL", info?.evdoLevel)
        R.drawable.e(this, "CS_EVDO_SNR", info?.evdoSnr)
    }

    /**
     * Public, and takes the info first and the map second, the reverse of how the extension
     * helpers are shaped. Any caller can hand it another map.
     */
    fun addWcdmaFields(info: WcdmaCellInfo?, map: HashMap<String, Any?>) {
        R.drawable.e(map, "WCDMA_CID", info?.cid)
        R.drawable.e(map, "WCDMA_LAC", info?.lac)
        R.drawable.e(map, "WCDMA_MCC", info?.mcc)
        R.drawable.e(map, "WCDMA_MNC", info?.mnc)
        R.drawable.e(map, "WCDMA_PSC", info?.psc)
        R.drawable.e(map, "WCDMA_UARFCN", info?.uarfcn)
        R.drawable.e(map, "CS_WCDMA_ASU", info?.asu)
        R.drawable.e(map, "CS_WCDMA_DBM", info?.dbm)
        R.drawable.e(map, "CS_WCDMA_LEVEL", info?.level)
    }

    /**
     * Twenty-five DT_ keys: the DT_DELTA_ keys come from the delta fields (including
     * deltaInterval) and the DT_TOT_ keys from the total fields. All values pass unchanged.
     */
    fun addDataTrafficFields(info: DataTrafficStats?, map: HashMap<String, Any?>) {
        R.drawable.e(map, "DT_DELTA_TX_BYTES_WIFI", info?.deltaTxBytesWifi)
        R.drawable.e(map, "DT_DELTA_RX_BYTES_WIFI", info?.deltaRxBytesWifi)
        R.drawable.e(map, "DT_DELTA_TX_BYTES_CELL", info?.deltaTxBytesCell)
        R.drawable.e(map, "DT_DELTA_RX_BYTES_CELL", info?.deltaRxBytesCell)
        R.drawable.e(map, "DT_DELTA_INTERVAL", info?.deltaInterval)
        R.drawable.e(map, "DT_DELTA_TX_DROPS_WIFI", info?.deltaTxDropsWifi)
        R.drawable.e(map, "DT_DELTA_TX_PACKETS_WIFI", info?.deltaTxPacketsWifi)
        R.drawable.e(map, "DT_DELTA_TX_DROPS_CELL", info?.deltaTxDropsCell)
        R.drawable.e(map, "DT_DELTA_TX_PACKETS_CELL", info?.deltaTxPacketsCell)
        R.drawable.e(map, "DT_DELTA_RX_DROPS_WIFI", info?.deltaRxDropsWifi)
        R.drawable.e(map, "DT_DELTA_RX_PACKETS_WIFI", info?.deltaRxPacketsWifi)
        R.drawable.e(map, "DT_DELTA_RX_DROPS_CELL", info?.deltaRxDropsCell)
        R.drawable.e(map, "DT_DELTA_RX_PACKETS_CELL", info?.deltaRxPacketsCell)
        R.drawable.e(map, "DT_TOT_TX_DROPS_WIFI", info?.totalTxDropsWifi)
        R.drawable.e(map, "DT_TOT_TX_PACKETS_WIFI", info?.totalTxPacketsWifi)
        R.drawable.e(map, "DT_TOT_TX_DROPS_CELL", info?.totalTxDropsCell)
        R.drawable.e(map, "DT_TOT_TX_PACKETS_CELL", info?.totalTxPacketsCell)
        R.drawable.e(map, "DT_TOT_RX_DROPS_WIFI", info?.totalRxDropsWifi)
        R.drawable.e(map, "DT_TOT_RX_PACKETS_WIFI", info?.totalRxPacketsWifi)
        R.drawable.e(map, "DT_TOT_RX_DROPS_CELL", info?.totalRxDropsCell)
        R.drawable.e(map, "DT_TOT_RX_PACKETS_CELL", info?.totalRxPacketsCell)
        R.drawable.e(map, "DT_TOT_RX_BYTES_CELL", info?.totalRxBytesCell)
        R.drawable.e(map, "DT_TOT_RX_BYTES_WIFI", info?.totalRxBytesWifi)
        R.drawable.e(map, "DT_TOT_TX_BYTES_CELL", info?.totalTxBytesCell)
        R.drawable.e(map, "DT_TOT_TX_BYTES_WIFI", info?.totalTxBytesWifi)
    }

    /**
     * Carrier id and name are handed on next to their specific variants. No value is converted.
     */
    private fun HashMap<String, Any?>.addSimCarrierFields(info: SimCarrierInfo?) {
        R.drawable.e(this, "SIM_CARRIER_ID", info?.carrierId)
        R.drawable.e(this, "SIM_CARRIER_NAME", info?.carrierName)
        R.drawable.e(this, "SIM_SPECIFIC_CARRIER_ID", info?.specificCarrierId)
        R.drawable.e(this, "SIM_SPECIFIC_CARRIER_NAME", info?.specificCarrierName)
    }

    /**
     * Reads the LTE signal from LteSignalInfo rather than LteCellInfo. These LTE_ keys therefore
     * come from a different object than the CS_LTE_ keys.
     */
    private fun HashMap<String, Any?>.addLteSignalStrengthFields(info: LteSignalInfo?) {
        R.drawable.e(this, "LTE_RSRP", info?.rsrp)
        R.drawable.e(this, "LTE_RSRQ", info?.rsrq)
        R.drawable.e(this, "LTE_RSSNR", info?.rssnr)
        R.drawable.e(this, "LTE_CQI", info?.cqi)
    }

    /**
     * LAST_PUBLIC_IP and LAST_PUBLIC_IPS come from separate properties, and the timestamp comes
     * from the same PublicIpInfo.
     */
    fun addPublicIpFields(info: PublicIpInfo?, map: HashMap<String, Any?>) {
        R.drawable.e(map, "LAST_PUBLIC_IP", info?.lastPublicIp)
        R.drawable.e(map, "LAST_PUBLIC_IP_TIMESTAMP", info?.timestamp)
        R.drawable.e(map, "LAST_PUBLIC_IPS", info?.lastPublicIps)
    }

    /**
     * Both screen flags become 1/0, and a null ScreenState gives null for both.
     */
    fun addScreenFields(info: ScreenState?, map: HashMap<String, Any?>) {
        R.drawable.e(map, "SCREEN_ON", info?.screenOn?.asInt())
        R.drawable.e(map, "SCREEN_LOCKED", info?.screenLocked?.asInt())
    }

    /**
     * Only the enabled flag is converted. The OS version and the card id pass unchanged.
     */
    fun addEsimFields(info: EsimInfo?, map: HashMap<String, Any?>) {
        R.drawable.e(map, "IS_ESIM_ENABLED", info?.isEnabled?.asInt())
        R.drawable.e(map, "ESIM_OS_VERSION", info?.osVersion)
        R.drawable.e(map, "ESIM_CARD_ID_FOR_DEFAULT_EUICC", info?.cardIdForDefaultEuicc)
    }

    /**
     * These keys have no CS_ prefix, so CDMA_DBM and EVDO_SNR here sit beside CS_CDMA_DBM and
     * CS_EVDO_SNR from addCdmaFields without clashing.
     */
    fun addSignalStrengthFields(signalStrength: SignalStrength?, map: HashMap<String, Any?>) {
        R.drawable.e(map, "GSM_SIGNAL_STRENGTH", signalStrength?.gsmSignalStrength)
        R.drawable.e(map, "GSM_BIT_ERROR_RATE", signalStrength?.gsmBitErrorRate)
        R.drawable.e(map, "CDMA_DBM", signalStrength?.cdmaDbm)
        R.drawable.e(map, "CDMA_ECIO", signalStrength?.cdmaEcio)
        R.drawable.e(map, "EVDO_DBM", signalStrength?.evdoDbm)
        R.drawable.e(map, "EVDO_ECIO", signalStrength?.evdoEcio)
        R.drawable.e(map, "EVDO_SNR", signalStrength?.evdoSnr)
        R.drawable.e(map, "SIGNAL_STRENGTH_STRING", signalStrength?.signalStrengthString)
        R.drawable.e(map, "SIGNAL_STRENGTH_TIME", signalStrength?.timestamp)
    }

    /**
     * The network type and the override type pass unchanged, together with their update time.
     */
    fun addDisplayNetworkFields(info: DisplayNetworkInfo?, map: HashMap<String, Any?>) {
        R.drawable.e(map, "DISPLAY_NETWORK_TYPE_INT", info?.networkType)
        R.drawable.e(map, "DISPLAY_OVERRIDE_NETWORK_TYPE_INT", info?.overrideNetworkType)
        R.drawable.e(map, "DISPLAY_NETWORK_TYPE_UPDATE_TIME", info?.updateTime)
    }

    /**
     * Hands on the configuration string and its timestamp from the same PhysicalChannelInfo.
     */
    fun addPhysicalChannelFields(info: PhysicalChannelInfo?, map: HashMap<String, Any?>) {
        R.drawable.e(map, "PHYSICAL_CHANNEL_CONFIG_STRING", info?.configString)
        R.drawable.e(map, "PHYSICAL_CHANNEL_CONFIG_TIMESTAMP", info?.timestamp)
    }

    /**
     * Converts each item with a string template, so a null item becomes "null", then prints the
     * list with List.toString. Example: [1, null, "x"] gives "[1, null, x]", and an empty list
     * gives "[]".
     */
    fun stringifyList(input: List<*>): String {
        return buildList {
            input.forEach { item ->
                add("$item")
            }
        }.toString()
    }

    // Booleans are stored as 1 / 0 in the report.
    private fun Boolean.asInt(): Int = if (this) 1 else 0

    private companion object {
        /**
         * Only 0 and 1 have a branch of their own in map. Any other kind value selects the
         * list-to-string branch.
         */
        private const val KIND_DEVICE_SNAPSHOT = 0
        private const val KIND_UDPP_TEST = 1
    }
}
