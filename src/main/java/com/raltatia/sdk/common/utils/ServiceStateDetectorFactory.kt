/*
 * Holds six untyped slots that each constructor fills with a different set of objects, and each
 * method casts the slots back to the types it needs. So a method only works on an instance built
 * by the matching constructor: createDetector needs the detector constructor, accept needs the
 * location constructor, and the task methods need the pipeline constructor. The task methods
 * coordinate the short, long and long-running pipelines, the task repository and network traffic
 * tracking. Start and stop use the repository's count of long-running tasks to decide whether to
 * touch the shared long-running pipeline, so they depend on when the task is added or removed.
 */
package com.raltatia.sdk.common.utils

import android.os.Bundle
import android.telephony.TelephonyManager
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.LayoutIncludeDetector
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelStore
import androidx.savedstate.SavedStateRegistryOwner

import app.sdk.AppInfo
import app.sdk.DeviceSdk
import app.sdk.NetworkStateSource

import app.task.ExecutionChecker
import app.task.Task
import app.task.TaskCallback

import com.google.android.gms.common.api.internal.ListenerHolder
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.internal.location.zzaz
import com.google.android.gms.internal.location.zzba
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.zzam
import com.google.android.gms.location.zzap
import com.google.android.gms.location.zzx
import com.google.android.gms.tasks.TaskCompletionSource
import com.raltatia.sdk.common.LoggerImpl
import com.raltatia.sdk.domain.task.TaskState

import org.koin.core.qualifier.Qualifier

import telephony.NrStateMatcher

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.reflect.KClass

import app.permission.PermissionChecker

import monitoring.ServiceStateDetector
import servicestate.ServiceStateDetectorImpl

import repository.TaskRepository

class ServiceStateDetectorFactory : RemoteCall<zzaz, TaskCompletionSource<Void>> {

    /**
     * What each slot holds depends only on the constructor used, not on the field name; check the
     * constructors to see which type ends up where.
     */
    @JvmField
    var mNrStateRegexMatcher: Any?

    @JvmField
    var mServiceStateParcelMapper: Any?

    @JvmField
    var mDeviceSdk: Any?

    @JvmField
    var mPermissionChecker: Any?

    @JvmField
    var mParentApplication: Any?

    @JvmField
    var mDeviceApi: Any?

    constructor(
        mNrStateRegexMatcher: FusedLocationProviderClient?,
        mServiceStateParcelMapper: zzap?,
        mDeviceSdk: LocationCallback?,
        mPermissionChecker: zzx?,
        mParentApplication: zzba?,
        mDeviceApi: ListenerHolder<LocationCallback>?
    ) {
        // Fills the slots in the order accept() reads them back: client, registration, callback,
        // unregistration, request and listener holder.
        this.mNrStateRegexMatcher = mNrStateRegexMatcher
        this.mServiceStateParcelMapper = mServiceStateParcelMapper
        this.mDeviceSdk = mDeviceSdk
        this.mPermissionChecker = mPermissionChecker
        this.mParentApplication = mParentApplication
        this.mDeviceApi = mDeviceApi
    }

    /**
     * Casts every slot to a non-null type, so every argument of the detector constructor must be
     * non-null; a null or mismatched slot throws at the cast. The network state source is read
     * from mDeviceApi, the last slot.
     */
    fun createDetector(
        telephonyManager: TelephonyManager,
        networkState: Boolean,
        signalStrength: String?
    ): ServiceStateDetector = ServiceStateDetectorImpl(
        telephonyManager,
        networkState,
        signalStrength,

        mNrStateRegexMatcher as NrStateMatcher,
        mDeviceApi as NetworkStateSource,

        mServiceStateParcelMapper as LoggerImpl,
        mDeviceSdk as DeviceSdk,
        mPermissionChecker as PermissionChecker,
        mParentApplication as AppInfo
    )

    /**
     * Wraps the completion source, together with a zzx built from the stored client and callbacks,
     * into a zzam. It then copies the client's context attribution tag onto the stored request and
     * calls client.zzf.zze while holding the monitor of client.zzf.
     */
    override fun accept(client: zzaz, source: TaskCompletionSource<Void>) {
        val locationClient = mNrStateRegexMatcher as FusedLocationProviderClient
        val registration = mServiceStateParcelMapper as zzap?
        val locationCallback = mDeviceSdk as LocationCallback?
        val unregistration = mPermissionChecker as zzx?
        val request = mParentApplication as zzba
        @Suppress("UNCHECKED_CAST")
        val listenerHolder = mDeviceApi as ListenerHolder<LocationCallback>?
        val callback = zzam(
            source,
            zzx(locationClient, registration, locationCallback, unregistration)
        )
        request.zzk = locationClient.contextAttributionTag
        synchronized(client.zzf) {
            client.zzf.zze(request, listenerHolder, callback)
        }
    }

    /**
     * Only network-intensive tasks set the AtomicBoolean on the tracker held in mDeviceApi; every
     * other task returns without touching it.
     */
    fun startNetworkTrafficMonitoring(task: Task) {
        if (!task.isNetworkIntensive) {
            return
        }
        ((mDeviceApi as LayoutIncludeDetector).mXmlParserStack as AtomicBoolean).set(true)
    }

    fun startLongRunningPipeline(task: Task) {
        if (task.schedule.isLongRunning()) {
            // This count is taken before the task is stored. With zero long-running tasks stored,
            // the pipeline starts; with one or more, it is already running and is left alone. If
            // this ran after the task was saved, the count would be at least 1 and the pipeline
            // would never start.
            val longRunningCount = (mParentApplication as TaskRepository).getTasks()
                .count { it.schedule.isLongRunning() }
            // Only the first long running task starts the long running pipeline
            if (longRunningCount == 0) {
                (mDeviceSdk as TaskCallback).start(task)
            }
        }
    }

    /**
     * Both the short and long pipelines are stopped, whichever one the task ran on.
     */
    fun stopTask(task: Task) {
        (mNrStateRegexMatcher as TaskCallback).stop(task)
        (mServiceStateParcelMapper as TaskCallback).stop(task)
        stopNetworkTrafficMonitoring(task)
        // This step must come before removeTask, because stopLongRunningPipeline expects to find
        // this task still in the repository.
        stopLongRunningPipeline(task)
        (mParentApplication as TaskRepository).removeTask(task)
    }

    /**
     * Uses the same network-intensive test as startNetworkTrafficMonitoring, so only tasks that
     * started tracking stop it.
     */
    fun stopNetworkTrafficMonitoring(task: Task) {
        if (!task.isNetworkIntensive) {
            return
        }
        (mDeviceApi as LayoutIncludeDetector).c()
    }

    fun stopLongRunningPipeline(task: Task) {
        if (task.schedule.isLongRunning()) {
            // The task being stopped is still stored here, so a count of 1 means it is the last
            // long-running task and the pipeline stops. With two stored, the first stop sees 2 and
            // leaves the pipeline running.
            val longRunningCount = (mParentApplication as TaskRepository).getTasks()
                .count { it.schedule.isLongRunning() }
            // Only the last long running task stops the long running pipeline
            if (longRunningCount == 1) {
                (mDeviceSdk as TaskCallback).stop(task)
            }
        }
    }

    /**
     * Works only on copies, so the caller's task object stays unchanged. The result has isRunning
     * false, no result and state READY, and it is stored in the repository and queued on both the
     * short and long pipelines.
     */
    fun resetTask(task: Task): Task {
        // Clear the run data and put the task back into the READY state
        val clearedTask = task.copy(isRunning = false, result = null)
        clearedTask.state = TaskState.READY
        // This second copy is the instance that is stored, scheduled and returned.
        val readyTask = clearedTask.copy(state = TaskState.READY, result = null)
        (mParentApplication as TaskRepository).updateTask(readyTask)
        (mNrStateRegexMatcher as TaskCallback).schedule(readyTask)
        (mServiceStateParcelMapper as TaskCallback).schedule(readyTask)
        return readyTask
    }

    constructor(
        clazz: KClass<*>,
        mServiceStateParcelMapper: Qualifier?,
        mDeviceSdk: (() -> Any?)?,
        mPermissionChecker: Bundle?,
        viewModelStore: ViewModelStore,
        mDeviceApi: SavedStateRegistryOwner?
    ) {
        // Fills the slots with a class, qualifier, supplier, Bundle, ViewModelStore and registry
        // owner, in that slot order.
        mNrStateRegexMatcher = clazz
        this.mServiceStateParcelMapper = mServiceStateParcelMapper
        this.mDeviceSdk = mDeviceSdk
        this.mPermissionChecker = mPermissionChecker
        mParentApplication = viewModelStore
        this.mDeviceApi = mDeviceApi
    }

    constructor(
        shortPipeline: TaskCallback,
        longPipeline: TaskCallback,
        longRunningPipeline: TaskCallback,
        executionChecker: ExecutionChecker,
        taskRepository: TaskRepository,
        networkTrafficRepository: LayoutIncludeDetector
    ) {
        // This is the layout the task methods expect: short and long pipelines in the first two
        // slots, the long-running pipeline third, the execution checker fourth, the repository
        // fifth and the traffic tracker sixth.
        mNrStateRegexMatcher = shortPipeline
        mServiceStateParcelMapper = longPipeline
        mDeviceSdk = longRunningPipeline
        mPermissionChecker = executionChecker
        mParentApplication = taskRepository
        mDeviceApi = networkTrafficRepository
    }

    constructor(
        nrStateMatcher: NrStateMatcher?,
        deviceApiState: NetworkStateSource?,
        serviceStateParcelMapper: LoggerImpl?,
        deviceSdk: DeviceSdk?,
        permissionChecker: PermissionChecker?,
        parentApplication: AppInfo?
    ) {
        // The network state source goes into mDeviceApi, not the second slot, to match where
        // createDetector reads it.
        mNrStateRegexMatcher = nrStateMatcher
        mDeviceApi = deviceApiState
        mServiceStateParcelMapper = serviceStateParcelMapper
        mDeviceSdk = deviceSdk
        mPermissionChecker = permissionChecker
        mParentApplication = parentApplication
    }

    constructor(
        mNrStateRegexMatcher: CardView?,
        mServiceStateParcelMapper: Button?,
        mDeviceSdk: TextView?,
        mPermissionChecker: CardView?,
        mParentApplication: TextView?,
        mDeviceApi: Button?
    ) {
        // Fills the slots with two cards, two buttons and two text views, kept in the order of the
        // arguments.
        this.mNrStateRegexMatcher = mNrStateRegexMatcher
        this.mServiceStateParcelMapper = mServiceStateParcelMapper
        this.mDeviceSdk = mDeviceSdk
        this.mPermissionChecker = mPermissionChecker
        this.mParentApplication = mParentApplication
        this.mDeviceApi = mDeviceApi
    }
}
