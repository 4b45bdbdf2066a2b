/*
 * Watches the audio mode for call-like states: from API 31 a listener on the given executor
 * notifies the trigger listener when the mode differs from the last one seen, and two query
 * methods read the current mode on demand.
 */
package app.measurement

import android.annotation.SuppressLint
import android.media.AudioManager
import app.sdk.DeviceSdk
import trigger.TriggerHolder
import java.util.concurrent.Executor

@SuppressLint("NewApi")
class AudioModeMonitor(
    private val audioManager: AudioManager,
    deviceSdk: DeviceSdk,
    private val executor: Executor,
) : TriggerHolder() {

    // -2 means no mode change has been observed yet
    private var currentMode = -2
    
    init {
        // addOnModeChangedListener exists only from API 31, and the class-wide NewApi suppression
        // relies on this check.
        if (deviceSdk.isAtLeastApi31()) {
            audioManager.addOnModeChangedListener(executor) {
                if(currentMode != it){
                    currentMode = it
                    notifyListener()
                }
            }
        }
    }

    /**
     * True for IN_CALL, RINGTONE and CALL_SCREENING; NORMAL, IN_COMMUNICATION and any other mode
     * give false.
     */
    fun isCallModeActive(): Boolean {
        val mode = audioManager.getMode()
        return if (mode != AudioManager.MODE_NORMAL) {
            if (mode != AudioManager.MODE_IN_CALL) {
                mode == AudioManager.MODE_RINGTONE ||
                          mode == AudioManager.MODE_CALL_SCREENING
            } else {
                true
            }
        } else {
            false
        }
    }
    
    /**
     * Unlike isCallModeActive, IN_CALL gives false here while IN_COMMUNICATION gives true.
     */
    fun isAudioModeActive(): Boolean {
        val mode = audioManager.getMode()
        return if (mode != AudioManager.MODE_NORMAL) {
            if (mode != AudioManager.MODE_IN_CALL) {
                mode == AudioManager.MODE_RINGTONE || 
                          mode == AudioManager.MODE_IN_COMMUNICATION ||
                          mode == AudioManager.MODE_CALL_SCREENING
            } else {
                false
            }
        } else {
            false
        }
    }
}
