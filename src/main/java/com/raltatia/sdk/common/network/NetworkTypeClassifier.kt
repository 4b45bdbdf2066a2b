/*
 * Maps an Android network type code to a Generation through a single when table. It keeps no state
 * and never throws: every code it does not list, TelephonyManager.NETWORK_TYPE_UNKNOWN included,
 * falls to UNKNOWN.
 */
package com.raltatia.sdk.common.network

import android.telephony.TelephonyManager

/** Sorts Android's mobile network types (TelephonyManager.NETWORK_TYPE_*) into generations. */
object NetworkTypeClassifier {
    fun classify(networkType: Int): NetworkType.Generation = when (networkType) {
        TelephonyManager.NETWORK_TYPE_GPRS,
        TelephonyManager.NETWORK_TYPE_CDMA,
        TelephonyManager.NETWORK_TYPE_1xRTT,
        TelephonyManager.NETWORK_TYPE_IDEN,
        TelephonyManager.NETWORK_TYPE_GSM -> NetworkType.Generation.TWO_G
        // EDGE alone gets the 2G-plus class, split from the other 2G codes above.
        TelephonyManager.NETWORK_TYPE_EDGE -> NetworkType.Generation.TWO_G_P
        TelephonyManager.NETWORK_TYPE_UMTS,
        TelephonyManager.NETWORK_TYPE_EVDO_0,
        TelephonyManager.NETWORK_TYPE_EVDO_A,
        TelephonyManager.NETWORK_TYPE_EVDO_B,
        TelephonyManager.NETWORK_TYPE_EHRPD,
        TelephonyManager.NETWORK_TYPE_TD_SCDMA -> NetworkType.Generation.THREE_G
        TelephonyManager.NETWORK_TYPE_HSDPA,
        TelephonyManager.NETWORK_TYPE_HSUPA,
        TelephonyManager.NETWORK_TYPE_HSPA,
        TelephonyManager.NETWORK_TYPE_HSPAP -> NetworkType.Generation.THREE_G_P
        // IWLAN and NR are counted as 4G here too, so a caller cannot tell them from LTE by this
        // result.
        TelephonyManager.NETWORK_TYPE_LTE,
        TelephonyManager.NETWORK_TYPE_IWLAN,
        19, // LTE with carrier aggregation
        TelephonyManager.NETWORK_TYPE_NR -> NetworkType.Generation.FOUR_G
        else -> NetworkType.Generation.UNKNOWN
    }
}
