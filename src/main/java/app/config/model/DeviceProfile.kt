package app.config.model

/**
 * The device and what was recorded when the terms of service were accepted: versions, network and
 * place at acceptance, permission grants (null when unknown), which measurements are switched on,
 * and the chipset and SKU details.
 */
data class DeviceProfile(
    val model: String,
    val manufacturer: String,
    val tosAppVersionCode: Long,
    val phoneType: Int,
    val tosTime: Long,
    val clientCode: String,
    val deviceIdTime: Long,
    val packageName: String,
    val androidTargetSdk: Int,
    val manufacturerCode: String?,
    val tosNetworkId: String?,
    val tosNetworkIdSim: String?,
    val typeAllocationCode: String?,
    val readPhoneStateGranted: Boolean?,
    val fineLocationGranted: Boolean?,
    val coarseLocationGranted: Boolean?,
    val backgroundLocationGranted: Boolean?,
    val coreEnabled: Boolean,
    val speedCellEnabled: Boolean,
    val speedWifiEnabled: Boolean,
    val googlePlayServicesVersion: Int,
    val sbNetworkId: String?,
    val tosNetworkName: String?,
    val tosNetworkNameSim: String?,
    val tosLatitude: Double?,
    val tosLongitude: Double?,
    val phoneCount: Int?,
    val sdkGeneration: Int,
    val socManufacturer: String?,
    val socModel: String?,
    val sku: String?,
    val odmSku: String?,
    val tags: String?,
)
