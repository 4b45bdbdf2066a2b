/*
 * Answers whether the device is charging by reading the sticky battery-changed broadcast on each
 * call; it can be built from a Context with a caller-given kind, or from a SystemStatus with kind
 * fixed at 2.
 */
package app.measurement

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import app.system.SystemStatus
import trigger.TriggerHolder

class BatteryChargingDetector : TriggerHolder {
    
    private val kind: Int
    private val source: Any
    
    constructor(context: Context, appState: Int) {
        this.kind = appState
        this.source = context
    }
    
    constructor(systemStatus: SystemStatus) {
        this.kind = 2
        this.source = systemStatus
    }
    
    fun isDeviceCharging(): Boolean {
        val filter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // A null receiver returns the current sticky battery broadcast without registering; source
        // is a Context with either constructor, as SystemStatus wraps one.
        val batteryStatus = (source as Context).registerReceiver(null, filter)
        
        // A missing broadcast or status extra falls back to -1, which isChargingStatus treats as
        // not charging.
        val status = batteryStatus?.getIntExtra(BatteryManager.EXTRA_STATUS, -1) ?: -1
        
        return isChargingStatus(status)
    }
    
    /**
     * A full battery counts as charging, as does an actively charging one.
     */
    fun isChargingStatus(status: Int): Boolean {
        return status == BatteryManager.BATTERY_STATUS_CHARGING || 
               status == BatteryManager.BATTERY_STATUS_FULL
    }
}
