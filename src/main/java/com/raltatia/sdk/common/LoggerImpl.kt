/*
 * Extracts NR values from telephony objects by writing them into a Parcel and reading the fields
 * back in order until the wanted int is reached. Each read must match the platform's parcel layout
 * exactly: one extra or missing read shifts every later value. Any exception leaves the result
 * null. The class also checks that every trigger of a task matches. It keeps a shared, mutable
 * instance slot.
 */
package com.raltatia.sdk.common

import android.os.Parcel
import android.os.Parcelable
import android.telephony.AccessNetworkConstants
import android.telephony.CellIdentity
import android.telephony.NetworkRegistrationInfo
import android.telephony.ServiceState
import app.listener.Trigger
import app.task.Task

open class LoggerImpl(kind: Int) {
    // Reads the NR frequency range out of the marshalled ServiceState
    fun getNrFrequencyRange(state: ServiceState?): Int? {
        // The result stays null when state is null or when any read before the assignment throws.
        var nrFrequencyRange: Int? = null
        if (state == null) {
            return null
        }
        // The pooled Parcel is recycled in finally, so it returns to the pool even when a read
        // throws.
        val parcel = Parcel.obtain()
        try {
            state.writeToParcel(parcel, 1)
            // Rewinding to position 0 makes the reads start at the first field written.
            parcel.setDataPosition(0)
            // skip the fields that precede the frequency range in the parcel layout
            parcel.readInt()
            parcel.readInt()
            parcel.readString()
            parcel.readString()
            parcel.readString()
            parcel.readInt()
            parcel.readInt()
            parcel.readInt()
            parcel.readInt()
            parcel.readInt()
            parcel.readInt()
            parcel.readInt()
            parcel.readInt()
            parcel.readInt()
            parcel.readInt()
            val networkRegistrationInfoList = state.networkRegistrationInfoList
            // The list is read only to advance past it. readList appends entries into the passed
            // list, which is locked during the call.
            synchronized(networkRegistrationInfoList) {
                parcel.readList(networkRegistrationInfoList, NetworkRegistrationInfo::class.java.classLoader)
            }
            parcel.readInt()
            parcel.createIntArray()
            // The int after the int array is taken as the frequency range. The reads that follow
            // do not change the result.
            nrFrequencyRange = parcel.readInt()
            parcel.readString()
            parcel.readString()
            parcel.readBoolean()
            parcel.readBoolean()
        } catch (e: Exception) {
        } finally {
            parcel.recycle()
        }
        "getNrFrequencyRange() with nrFrequencyRange = [$nrFrequencyRange]"
        return nrFrequencyRange
    }

    // Reads the NR state out of the first WWAN packet-switched registration info
    fun getNrState(state: ServiceState?): Int? {
        var nrState: Int? = null
        if (state == null) {
            return null
        }
        // Only entries with WWAN transport whose domain bit mask includes PS are examined. An
        // entry covering both CS and PS still qualifies.
        for (info in state.networkRegistrationInfoList) {
            if (info.transportType != AccessNetworkConstants.TRANSPORT_TYPE_WWAN
                    || (info.domain and NetworkRegistrationInfo.DOMAIN_PS) == 0) {
                continue
            }
            val parcel = Parcel.obtain()
            try {
                info.writeToParcel(parcel, 1)
                parcel.setDataPosition(0)
                // skip the fields that precede the NR state in the parcel layout
                parcel.readInt()
                parcel.readInt()
                parcel.readInt()
                parcel.readInt()
                parcel.readInt()
                parcel.readInt()
                parcel.readBoolean()
                // This reads into a throwaway list just to move the read position forward.
                parcel.readList(ArrayList<Any?>(), Int::class.javaObjectType.classLoader)
                parcel.readParcelable<Parcelable>(CellIdentity::class.java.classLoader)
                parcel.readParcelable<Parcelable>(Any::class.java.classLoader)
                parcel.readParcelable<Parcelable>(Any::class.java.classLoader)
                nrState = parcel.readInt()
                parcel.readString()
            } catch (e: Exception) {
            } finally {
                parcel.recycle()
            }
            // The loop stops after the first qualifying entry, even if its parsing threw, so later
            // entries are never tried. If no entry qualifies, the result is null.
            break
        }
        "getNrState() with nrState = [$nrState]"
        return nrState
    }

    /**
     * all returns true for an empty list. It stops at the first false, so later triggers'
     * matches() are never called.
     */
    fun matchTriggers(loggingPrefix: String, triggers: List<Trigger>): Boolean =
            triggers.all { trigger ->
                (trigger.matches()).also { match ->
                    if (!match) {
                        StringBuilder(loggingPrefix).append(
                                " failed matching trigger "
                        ).append(trigger::class.java.simpleName).append(
                                " for "
                        ).append(trigger.getType())
                    }
                }
            }

    /**
     * The task's own logging prefix and trigger list are passed to matchTriggers.
     */
    fun matchTask(task: Task): Boolean =
            matchTriggers(task.loggingPrefix(), task.triggers)

    companion object {
        // The instance slot starts as null, and nothing in this class sets it.
        @JvmField
        var instance: LoggerImpl? = null
    }
}
