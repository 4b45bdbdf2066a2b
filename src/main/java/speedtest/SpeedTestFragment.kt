/*
 * Runs a speed-test screen that shows test progress on three animated circles and then lays out
 * the results above a horizontal list of apps. onCreate builds a LiveData of network state from
 * the data subscription's TelephonyManager and binds the SpeedTestController with a
 * TestResultCallback, and onCreateView inflates the views, wires the click listeners, loads the
 * app list and starts observing that LiveData. startTest can stop at a data-usage warning;
 * otherwise it disables navigation, runs the entry animations and posts SpeedTestStarter after 800
 * ms. While a test runs, updateRunnable polls testState about once a second and copies values from
 * testResult into the circles, labels, meteors and progress bar, all of which share currentColor.
 * showResultsState or finishTest end a run: both stop the polling loop and the progress animator,
 * and both re-enable the tabs.
 */
package speedtest

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.PorterDuff
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.RemoteException
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.R.style
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.u0_2
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.fragment.CompletionListener
import app.fragment.DialogCallback
import app.fragment.FragmentListener
import app.fragment.ItemAddListener
import app.network.info.Analytics
import app.network.info.PerformanceColors
import app.network.info.NetworkInfoFormatter
import app.network.info.TimeUtils
import app.network.info.UiUtils
import app.network.NetworkUiState
import app.permission.ContextServiceFactory
import app.permission.PermissionChecker
import app.permission.PermissionConfig
import app.result.SpeedTestResult
import app.sdk.NetworkStateSource
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.raltatia.sdk.common.measurements.videotest.VideoMeasurementResultMapper
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import meteor.test.and.grade.internet.connection.speed.Application
import meteor.test.and.grade.internet.connection.speed.R
import meteor.test.and.grade.internet.connection.speed.activities.AppChooserActivity
import meteor.test.and.grade.internet.connection.speed.activities.MainActivity
import meteor.test.and.grade.internet.connection.speed.customviews.Circle
import meteor.test.and.grade.internet.connection.speed.customviews.CircularTextView
import meteor.test.and.grade.internet.connection.speed.customviews.Meteor
import meteor.test.and.grade.internet.connection.speed.customviews.SmoothProgressBar
import meteor.test.and.grade.internet.connection.speed.database.SpeedTestDatabase
import adapter.AppAdapter
import animation.AnimationHelper
import controller.SpeedTestController
import controller.TestState
import di.ServiceLocator
import dialog.DialogManager
import dialog.DialogTag
import dialog.InfoDialog
import app.performance.PerformanceItem
import app.performance.SpeedMetrics
import app.performance.PerformanceThresholds
import app.performance.PerformanceRating
import service.AppService
import app.settings.AppSettings
import telephony.NrStateMatcher
import viewmodel.SpeedTestViewModel

/**
 * Speedtest screen that combines loading test results into the view as they come and binding them
 * to specific rows in a Recyclerview
 */

class SpeedTestFragment : Fragment() {
    var connectionTypeText: TextView? = null
    var connectedToText: TextView? = null
    var addMoreButton: Button? = null
    var headerLayout: RelativeLayout? = null
    var refreshLayout: FrameLayout? = null
    var monsterDialog: InfoDialog? = null
    var progressAnimator: ObjectAnimator? = null
    /**
     * Both stay 0 until assigned; resetUi, showIntroCircles, resetCircle and the startTest
     * animations compute absolute positions from them, so views land near the top-left corner
     * while they are still 0.
     */
    var screenWidth: Int = 0
    var screenHeight: Int = 0
    var buttonRightMargin: Float = 0F
    var defaultMargin: Float = 0F
    /**
     * The poor-rating colour that resetCircle, resetMeteor and resetUi paint views with; it is
     * refreshed from PerformanceColors.getColorPoor in onCreateView and again in resetUi.
     */
    @JvmField var poorColor: Int = 0
    /**
     * The colour of the most recent rating; each update method and the rocket branch of
     * showResultsState overwrite it, so it always reflects whichever stage was rated last.
     */
    var currentColor: Int = 0
    @JvmField var poorPingMs: Int = 0
    @JvmField var awesomePingMs: Int = 0
    /**
     * Used as the maximum that UiUtils.setCircleValue scales the download and upload circles
     * against.
     */
    @JvmField var downloadMaxValue: Int = 0
    @JvmField var uploadMaxValue: Int = 0
    /**
     * Read with !! by the update methods and showResultsState; while it is null, the update
     * methods end in a caught NullPointerException and change nothing further.
     */
    @JvmField var testResult: SpeedTestResult? = null
    @JvmField var performanceCalculator: PerformanceThresholds? = null
    var itemAddListener: ItemAddListener? = null
    @JvmField var completionListener: CompletionListener? = null
    var displayMetrics: DisplayMetrics? = null
    var dialogManager: DialogManager? = null
    var permissionChecker: PermissionChecker? = null
    var permissionConfig: PermissionConfig? = null
    var startTestButton: Button? = null
    var resultsLiveData: LiveData<NetworkUiState>? = null
    @JvmField var startTestAgainButton: Button? = null
    var animationHelper: AnimationHelper? = null
    var shareButton: FloatingActionButton? = null
    var accelerateInterpolator: AccelerateDecelerateInterpolator? = null
    var cardLayout: RelativeLayout? = null
    var decelerateInterpolator: DecelerateInterpolator? = null
    var resultHeader: View? = null
    var uiState: NetworkUiState? = null
    var rocketLayout: View? = null
    @JvmField var pingCircle: Circle? = null
    @JvmField var downloadCircle: Circle? = null
    @JvmField var uploadCircle: Circle? = null
    var introPingCircle: Circle? = null
    var centerGuideline: View? = null
    var introDownloadCircle: Circle? = null
    var appsDivider: View? = null
    var introUploadCircle: Circle? = null
    @JvmField var loadingProgress: ProgressBar? = null
    @JvmField var pingLabel: CircularTextView? = null
    var downloadLabel: CircularTextView? = null
    @JvmField var viewModel: AppService? = null
    @JvmField var uploadLabel: CircularTextView? = null
    @JvmField var pingMeteor: Meteor? = null
    @JvmField var downloadMeteor: Meteor? = null
    @JvmField var uploadMeteor: Meteor? = null
    @JvmField var progressBar: SmoothProgressBar? = null
    var closeCardButton: RelativeLayout? = null
    var appAdapter: AppAdapter? = null
    var recyclerView: RecyclerView? = null
    var animationDuration: Long = -1L
    /**
     * True until startTest runs its first-run branch, and set back to true 1000 ms after
     * finishTest; startTest uses it to choose between the intro animation and moving the previous
     * results away.
     */
    var isInitialState: Boolean = true
    /**
     * Read by resultsObserver and updateRunnable to decide what to refresh; this file only reads
     * it, so other code must move it through the test stages.
     */
    var testState: TestState = TestState.NOT_STARTED
    /**
     * Created with no looper argument, so it uses the looper of the thread that constructs the
     * fragment, and every runnable posted through it runs there.
     */
    @JvmField var handler: Handler = Handler()
    var isRtl: Boolean = false
    /**
     * Resolved on first access through testControl, so the controller is only fetched when
     * onCreate first needs it.
     */
    var speedTestModel: Lazy<SpeedTestController> = ServiceLocator.inject(
        SpeedTestController::class.java
    )

    /**
     * Each network update is kept in uiState, but the header text is only rewritten while the
     * upload stage has not finished, so the connection line stays fixed once a run is complete.
     */
    val resultsObserver = object : Observer<NetworkUiState> {
        override fun onChanged(value: NetworkUiState) {
            value.toString()
            uiState = value
            val context = context
            // The fragment's context is null when it is detached, so updates that arrive then are
            // stored but not shown.
            if (testState != TestState.UPLOAD_FINISHED && context != null) {
                applyResults(
                    this@SpeedTestFragment,
                    context,
                    showResults = false,
                    networkUiState = value
                )
            }
        }
    }

    /**
     * Polling loop for the running test: it refreshes the circles for the current stage and then
     * reposts itself, so it keeps running through every state until removeCallbacks clears it.
     */
    @JvmField val updateRunnable = object : Runnable {
        override fun run() {
            testState.toString()
            when (testState) {
                // During the ping stage the download circle is refreshed as well, so it shows a
                // value as soon as download data starts to arrive.
                TestState.PING_RUNNING -> {
                    updatePingUi()
                    updateDownloadUi()
                }
                TestState.DOWNLOAD_RUNNING -> updateDownloadUi()

                TestState.UPLOAD_RUNNING -> updateUploadUi()
                else -> {
                }
            }

            // The repost has no condition, so only finishTest, showResultsState and onDestroy stop
            // the loop; each extra handler.post of this runnable starts another chain, and
            // removeCallbacks removes all of them.
            handler.postDelayed(this, 1034L)
        }
    }

    val progressRunnable = ProgressAnimationRunnable()
    /**
     * Once set, the data-usage warning is not shown again by this fragment instance, even if the
     * stored preference is still false.
     */
    var dataUsageDialogShown: Boolean = false
    val isBusyFlag = AtomicBoolean(false)

    /**
     * Every use goes through the same Lazy, so all calls reach one controller instance.
     */
    val testControl: SpeedTestController
        get() = speedTestModel.value

    /**
     * Returns true only when runtime permissions are supported and the checker reports that a
     * request can no longer be made; in that case it also stores that the user was asked about the
     * phone-state permission, so a call has a side effect even though it looks like a query.
     */
    fun shouldRequestPhoneState(): Boolean {
        if (permissionConfig!!.supportsRuntimePermissions() && !permissionChecker!!.canRequestPermissions(
                this
            )
        ) {
            AppSettings.getInstance().getPreferences().edit()
                .putBoolean("pref_has_user_been_asked_to_grant_read_phone_state", true).apply()
            return true
        }
        return false
    }

    /**
     * The dialog callback runs now if the manager is ready, otherwise when the manager calls
     * onReady. dialogManager must already be set, and it is only assigned in onResume.
     */
    fun showAppsDialog() {
        if (!UiUtils.isFragmentReady(this)) {
            return
        }
        val manager = dialogManager
        val dialogCallback = object : DialogCallback {
            override fun onReady() {
                // One InfoDialog is created lazily and shared by all the dialog helpers and the
                // data-usage warning, so each helper replaces the buttons the previous one set.
                if (monsterDialog == null) {
                    monsterDialog = InfoDialog(dialogManager)
                }

                // Pressing "got it" stores the apps-tip flag that showTips checks, so this tip is
                // not offered again, and it also turns automatic tips off.
                monsterDialog!!.setPositiveButton(
                    getString(R.string.got_it),
                    object : View.OnClickListener {
                        override fun onClick(view: View) {
                            AppSettings.getInstance().markShown("pref_monster_dialog_apps")
                            if (AppSettings.getInstance().isAutoTipsEnabled()) {
                                AppSettings.getInstance().setAutoTipsEnabled(false)
                            }
                        }
                    })

                val list = recyclerView
                // The legend is shown only once the list has faded fully in, which
                // showResultsState does after a 700 ms delay; before that the callback only sets
                // the button.
                if (list != null && list.alpha == 1f) {
                    // The title and message travel on the view's tag and are read back below, when
                    // the dialog is pointed at this view.
                    recyclerView!!.tag = DialogTag(
                        getString(R.string.monster_dialog_app_performance_title),
                        getString(R.string.monster_dialog_app_performance_message)
                    )

                    // The rocket row of the legend is shown only when the current result rates as
                    // rocket speed.
                    val rocketEnabled = PerformanceItem.isRocket(testResult)
                    val dialog = monsterDialog!!
                    val anchor: View? = recyclerView
                    val view = LayoutInflater.from(Application.getAppContext())
                        .inflate(R.layout.monster_extension_dialog_legend, null)
                    view.findViewById<CircularTextView>(R.id.awesomeLegend)!!
                        .setTextColor(PerformanceColors.getColorAwesomeText())
                    view.findViewById<CircularTextView>(R.id.rocketLegend)!!
                        .setTextColor(PerformanceColors.getColorRocketText())
                    view.findViewById<View>(R.id.rocketGroup)!!.visibility =
                        if (rocketEnabled) View.VISIBLE else View.GONE

                    // Attach the legend below the dialog and point it at the app list
                    val legendViews = arrayOf<View?>(view)
                    // All four conditions must hold; if any fails, the dialog keeps its new button
                    // but nothing is displayed.
                    if (dialog.manager.isReady && anchor != null && AppSettings.getInstance().isLegendEnabled() && dialog.overlay != null) {
                        // Old extension views are cleared first, so repeated calls show a single
                        // legend rather than stacking them.
                        dialog.clearExtensions()
                        dialog.extensionLayout = dialog.rootView.findViewById<View>(R.id.layoutExtension) as LinearLayout
                        for (legendView in legendViews) {
                            if (legendView != null) {
                                dialog.extensionViews.add(legendView)
                                dialog.extensionLayout!!.addView(legendView)
                            }
                        }
                        val tag = anchor.tag
                        if (tag is DialogTag) {
                            dialog.overlay!!.visibility = View.VISIBLE
                            dialog.anchorView = anchor
                            dialog.title = tag.title
                            dialog.message = tag.message
                            dialog.display(0)
                        }
                    }
                }
            }
        }
        // Setting the callback before the readiness check means that a manager that is not ready
        // yet will call onReady itself later.
        manager!!.callback = dialogCallback
        if (manager.isReady) {
            dialogCallback.onReady()
        }
    }

    /**
     * Chooses at most one tip: with the start button visible the screen is in its intro state and
     * a permission or start tip applies; otherwise the apps tip applies once the results list is
     * visible.
     */
    fun showTips() {
        if (startTestButton!!.visibility == View.VISIBLE) {
            // Because of the short-circuit, shouldRequestPhoneState and its stored flag are only
            // evaluated when location permission still needs requesting.
            if (needsLocationPermission() && shouldRequestPhoneState()) {
                showLocationDialog()
            } else if (!AppSettings.getInstance().getPreferences().getBoolean("pref_monster_dialog_run_speedtest", false)) {
                if (AppSettings.getInstance().isAutoTipsEnabled()) {
                    showStartDialog()
                } else {
                    val manager = dialogManager
                    // When automatic tips are off, the manager is told so instead of a dialog
                    // being shown.
                    manager?.onTipsDisabled()
                }
            }
        } else {
            val list = recyclerView
            if (list != null && list.alpha == 1f) {
                if (!AppSettings.getInstance().getPreferences().getBoolean("pref_monster_dialog_apps", false)) {
                    if (AppSettings.getInstance().isAutoTipsEnabled()) {
                        showAppsDialog()
                    } else {
                        val manager = dialogManager
                        manager?.onTipsDisabled()
                    }
                }
            } else {
                // With the results list not yet visible, no dialog is shown; the shared dialog is
                // only created and its positive button reset to one with no listener.
                if (monsterDialog == null) {
                    monsterDialog = InfoDialog(dialogManager)
                }
                monsterDialog!!.setPositiveButton(getString(R.string.got_it), null)
            }
        }
    }

    fun showLocationDialog() {
        if (!UiUtils.isFragmentReady(this)) {
            return
        }
        val manager = dialogManager
        val dialogCallback = object : DialogCallback {
            override fun onReady() {
                if (monsterDialog == null) {
                    monsterDialog = InfoDialog(dialogManager)
                }

                monsterDialog!!.setPositiveButton(
                    getString(R.string.got_it),
                    object : View.OnClickListener {
                        @SuppressLint("NewApi")
                        override fun onClick(view: View) {
                            // The click first advances or closes the dialog sequence, then asks
                            // for both location permissions and phone state under request code 1,
                            // which onRequestPermissionsResult logs.
                            val controller = dialogManager
                            if (controller != null) {
                                if (controller.hasNext()) {
                                    controller.next()
                                } else {
                                    controller.dismiss()
                                }
                            }

                            if (permissionConfig!!.supportsRuntimePermissions()) {
                                requestPermissions(
                                    arrayOf(
                                        "android.permission.ACCESS_COARSE_LOCATION",
                                        "android.permission.ACCESS_FINE_LOCATION",
                                        "android.permission.READ_PHONE_STATE"
                                    ), 1
                                )
                            }
                        }
                    })
                // The third argument differs from showStartDialog, which passes 0.
                monsterDialog!!.show(
                    getString(R.string.speed_test_dialog_button_text),
                    getString(R.string.speed_test_dialog_message_text),
                    1
                )
            }
        }
        manager!!.callback = dialogCallback
        if (manager.isReady) {
            dialogCallback.onReady()
        }
    }

    fun showStartDialog() {
        if (!UiUtils.isFragmentReady(this)) {
            return
        }
        // Unlike the other dialog helpers, this returns quietly when dialogManager is null.
        val manager = dialogManager ?: return
        val dialogCallback = object : DialogCallback {
            override fun onReady() {
                if (monsterDialog == null) {
                    monsterDialog = InfoDialog(dialogManager)
                }

                monsterDialog!!.setPositiveButton(
                    getString(R.string.got_it),
                    object : View.OnClickListener {
                        @SuppressLint("NewApi")
                        override fun onClick(view: View) {
                            // Accepting this tip marks it shown and also turns off all automatic
                            // tips, then records that choice in analytics.
                            AppSettings.getInstance().markShown("pref_monster_dialog_run_speedtest")
                            AppSettings.getInstance().setAutoTipsEnabled(false)

                            Analytics.trackEvent(
                                "speedtest_fragment",
                                "monster_auto_tips_turned_off",
                                "start_test_dialog"
                            )

                            val controller = dialogManager
                            if (controller != null) {
                                if (controller.hasNext()) {
                                    controller.next()
                                } else {
                                    controller.dismiss()
                                }
                            }
                        }
                    })
                monsterDialog!!.show(
                    getString(R.string.monster_dialog_title_speedtest),
                    getString(R.string.monster_dialog_message_speedtest),
                    0
                )
            }
        }
        manager.callback = dialogCallback
        if (manager.isReady) {
            dialogCallback.onReady()
        }
    }

    /**
     * Removing any pending run first means that rapid calls restart the countdown rather than
     * queueing several animators; the delay given becomes the animator's duration, and the
     * animation starts 50 ms later.
     */
    fun startProgressAnimation(delayMillis: Long) {
        if (!UiUtils.isFragmentReady(this)) {
            return
        }
        // For example, startProgressAnimation(10000) drives the bar from its current progress to
        // 1000 over 10 s at a linear rate, beginning 50 ms after the call.
        handler.removeCallbacks(progressRunnable)
        progressRunnable.delayMillis = delayMillis
        handler.postDelayed(progressRunnable, 50L)
    }

    fun startTest() {
        // Counts the tests saved in the last hour; the warning applies from the fifth one on, for
        // example 5 saved tests plus a connected mobile network shows it.
        val lastHour = System.currentTimeMillis() - TimeUtils.Period.HOUR.lengthMillis
        val databaseResultsCount = SpeedTestDatabase.getInstance(context).speedTestDao().getTestsSince(lastHour).size
        // All four conditions must hold: not shown yet in this instance, not dismissed permanently
        // through the preference, at least 5 recent tests, and a connected mobile network checked
        // below.
        if (!dataUsageDialogShown && !AppSettings.getInstance().getPreferences().getBoolean("pref_monster_dialog_data_usage", false) && databaseResultsCount >= 5) {
            val context = context
            val connectivityManager = context!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            // Warn about data usage only while the mobile network is connected
            val mobileNetworkInfo = connectivityManager?.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
            if (mobileNetworkInfo != null && mobileNetworkInfo.isConnected) {
                dataUsageDialogShown = true
                val view = (Application.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                    .inflate(R.layout.monster_extension_dont_show_again_checkbox, null)
                val checkBox = view.findViewById<View>(R.id.cbDontShowAgain) as CheckBox
                if (monsterDialog == null) {
                    monsterDialog = InfoDialog(dialogManager)
                }
                // The two listeners receive the checkbox, so they can read its "don't show again"
                // state; this call returns without starting a test.
                monsterDialog!!.setPositiveButton(resources.getString(R.string.data_usage_button_positive), DataUsageClickListener(this, checkBox))
                monsterDialog!!.setSecondaryButton(getString(R.string.data_usage_button_secondary), DataUsageSecondaryClickListener(this, checkBox))
                monsterDialog!!.showWithView(getString(R.string.data_usage_title), getString(R.string.data_usage_explanation), view)
                // Nothing below runs while the warning is open.
                return
            }
        }

        if (dialogManager != null) {
            // The open dialog is dismissed after 300 ms rather than at once, while the start
            // animation begins.
            handler.postDelayed({ dialogManager!!.dismiss() }, 300L)
        }
        // Navigation and the result buttons stay disabled and the screen stays on until
        // showResultsState or finishTest restores them.
        setTabsEnabled(false)
        keepScreenOn(true)
        startTestAgainButton!!.isEnabled = false
        startTestAgainButton!!.isClickable = false
        shareButton!!.isEnabled = false
        shareButton!!.isClickable = false

        // First run from the intro: the start button and connection texts go away and the test
        // card slides up into place over 800 ms.
        if (isInitialState) {
            isInitialState = false
            startTestButton!!.visibility = View.GONE
            animateAlpha(connectionTypeText!!, 0f, 360, 20)
            animateAlpha(connectedToText!!, 0f, 360, 20)

            introPingCircle!!.alpha = 0f
            introDownloadCircle!!.alpha = 0f
            introUploadCircle!!.alpha = 0f
            cardLayout!!.visibility = View.VISIBLE
            cardLayout!!.animate().translationY(0f).setDuration(800)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                    }
                }).start()

        } else {
            // Later runs push the previous results off to the right by one screen width, with
            // staggered delays of 20, 120 and 220 ms for ping, upload and download.
            val finalMoveDistance = screenWidth.toFloat()
            animationHelper!!.animateTo(
                pingCircle!!,
                finalMoveDistance,
                pingCircle!!.y,
                20,
                100,
                null,
                accelerateInterpolator
            )
            animationHelper!!.animateTo(
                uploadCircle!!, uploadCircle!!.x + finalMoveDistance, uploadCircle!!.y,
                120, 200, null, accelerateInterpolator
            )
            // Unlike the others, the download circle goes to the absolute x of screenWidth minus
            // 10, not to an offset from where it is.
            animationHelper!!.animateTo(
                downloadCircle!!,
                (screenWidth - 10).toFloat(),
                downloadCircle!!.y,
                220,
                300,
                null,
                decelerateInterpolator
            )
            animationHelper!!.animateTo(
                recyclerView!!, recyclerView!!.x + finalMoveDistance,
                recyclerView!!.y,
                20, 500, null, accelerateInterpolator
            )
            animationHelper!!.animateTo(
                refreshLayout!!,
                refreshLayout!!.x + finalMoveDistance,
                refreshLayout!!.y,
                20, 500, null, accelerateInterpolator
            )

            // The buttons end at screenWidth minus half their width, so half of each stays on
            // screen.
            animationHelper!!.animateTo(
                startTestAgainButton!!, screenWidth - startTestAgainButton!!.width / 2f,
                startTestAgainButton!!.y, 20, 360, null, decelerateInterpolator
            )
            animationHelper!!.animateTo(
                shareButton!!, screenWidth - shareButton!!.width / 2f,
                shareButton!!.y, 20, 360, null, decelerateInterpolator
            )

            animateAlpha(headerLayout!!, 0f, 360, 20)
            animateAlpha(appsDivider!!, 0f, 360, 20)
            animateAlpha(resultHeader!!, 0f, 360, 20)
            // The app list only dims to 0.2 alpha instead of hiding, so it stays faintly visible
            // during the test.
            animateAlpha(recyclerView!!, 0.2f, 500, 20)
            animateAlpha(rocketLayout!!, 0f, 500, 20)
        }

        // The 800 ms delay matches the card's slide-in duration, so the test begins after the
        // entry animation.
        handler.postDelayed(SpeedTestStarter(this), 800L)
    }

    /**
     * Centres the circle vertically between the bottom of the result header and the centre
     * guideline; marginX fills the same argument of moveTo that animateCircleToCenter fills with
     * its start delay, and the move lasts 600 ms.
     */
    fun moveCircleToResults(circle: Circle, marginX: Int) {
        val helper = AnimationHelper(context)
        val startY = resultHeader!!.y + resultHeader!!.height
        val endY = centerGuideline!!.y
        // For example, header y 100 and height 50 give startY 150; with the guideline at 450 and a
        // circle 100 high, middleY = 450 - 150 - 50 = 250.
        val middleY = endY - (endY - startY) / 2.0f - circle.height / 2
        helper.moveTo(circle, circle.x, middleY, marginX, 600)
    }

    /**
     * Moves the circle so its centre sits at the screen's centre; the halves use integer division,
     * so a 1080-wide screen and a 200-wide circle give x 440.
     */
    fun animateCircleToCenter(circle: Circle, startDelay: Int, duration: Int) {
        val helper = AnimationHelper(context)
        // Android 5.0 and later use the platform's cubic decelerate interpolator; earlier versions
        // use a plain DecelerateInterpolator.
        if (Build.VERSION.SDK_INT >= 21) {
            helper.interpolator = AnimationUtils.loadInterpolator(context, android.R.interpolator.decelerate_cubic)
        } else {
            helper.interpolator = DecelerateInterpolator()
        }
        helper.moveTo(
            circle,
            (screenWidth / 2 - circle.width / 2).toFloat(),
            (screenHeight / 2 - circle.height / 2).toFloat(),
            startDelay,
            duration
        )
    }

    /**
     * Reads the trimmed download speed, draws it against downloadMaxValue, rates it and spreads
     * the rating colour to the circle, label, meteor and progress bar.
     */
    fun updateDownloadUi() {
        if (!UiUtils.isFragmentReady(this)) {
            return
        }
        try {
            var download = testResult!!.downloadSpeedTrimmed
            // Negative speeds are clamped to 0, so a value of -1 is drawn and rated as 0.
            if (download < 0L) {
                download = 0L
            }
            UiUtils.setCircleValue(
                Application.getAppContext(), downloadCircle!!,
                downloadMaxValue.toFloat(), download,
                true
            )

            val type = SpeedMetrics.Type.DOWNLOAD
            val performance = performanceCalculator!!.rate(download, type)

            currentColor = PerformanceColors.getColorForPerformance(performance)

            downloadCircle!!.animateToColor(currentColor, 100)
            downloadLabel!!.setPerformance(performanceCalculator!!.rate(download, type))

            downloadMeteor!!.animateToColor(currentColor)
            progressBar!!.setColorChangeAnimationDuration(900)
            progressBar!!.animateToColor(currentColor)
        } catch (exception: Exception) {
            // Any exception is caught here, while the ping and upload versions catch only three
            // types.
            style.f("SpeedtestFragment", exception)
        }
    }

    /**
     * Same flow as updateDownloadUi but for minimum median latency, with 30 ms colour changes, so
     * the ping colour follows the value almost at once.
     */
    fun updatePingUi() {
        if (!UiUtils.isFragmentReady(this)) {
            return
        }
        try {
            var ping = testResult!!.minMedianLatency
            if (ping < 0L) {
                ping = 0L
            }

            // The ping value is animated directly rather than scaled through
            // UiUtils.setCircleValue, so no maximum applies to it.
            pingCircle!!.animateValue(ping.toFloat())
            pingCircle!!.setColorChangeAnimationTime(30)

            val type = SpeedMetrics.Type.LATENCY
            val performance = performanceCalculator!!.rate(ping, type)
            currentColor = PerformanceColors.getColorForPerformance(performance)

            pingCircle!!.animateToColor(
                currentColor,
                pingCircle!!.mColorChangeAnimationTime
            )
            pingLabel!!.setPerformance(performanceCalculator!!.rate(ping, type))

            pingMeteor!!.setColorAnimationTime(30)
            pingMeteor!!.animateToColor(currentColor)
            progressBar!!.setColorChangeAnimationDuration(30)

            // The progress bar's indeterminate drawable is tinted at once through a colour filter
            // instead of animating to the colour as in the other stages.
            progressBar!!.indeterminateDrawable.setColorFilter(currentColor, PorterDuff.Mode.SRC_ATOP)
        } catch (exception: Resources.NotFoundException) {
            style.f("SpeedtestFragment", exception)
        } catch (exception: NullPointerException) {
            style.f("SpeedtestFragment", exception)
        } catch (exception: IllegalArgumentException) {
            style.f("SpeedtestFragment", exception)
        }
    }

    /**
     * Mirrors updateDownloadUi for upload speed against uploadMaxValue, but catches only
     * not-found, null-pointer and illegal-argument exceptions; any other exception reaches the
     * caller, which may be the update loop.
     */
    fun updateUploadUi() {
        if (!UiUtils.isFragmentReady(this)) {
            return
        }
        try {
            var upload = testResult!!.uploadSpeedTrimmed
            if (upload < 0L) {
                upload = 0L
            }
            UiUtils.setCircleValue(Application.getAppContext(), uploadCircle!!, uploadMaxValue.toFloat(), upload, true)

            val type = SpeedMetrics.Type.UPLOAD
            val performance = performanceCalculator!!.rate(upload, type)
            currentColor = PerformanceColors.getColorForPerformance(performance)

            uploadCircle!!.animateToColor(currentColor, 100)
            uploadLabel!!.setPerformance(performanceCalculator!!.rate(upload, type))
            uploadMeteor!!.animateToColor(currentColor)
            progressBar!!.setColorChangeAnimationDuration(900)
            progressBar!!.animateToColor(currentColor)
        } catch (exception: Resources.NotFoundException) {
            style.f("SpeedtestFragment", exception)
        } catch (exception: NullPointerException) {
            style.f("SpeedtestFragment", exception)
        } catch (exception: IllegalArgumentException) {
            style.f("SpeedtestFragment", exception)
        }
    }

    /**
     * Shorthand for a 100 ms fade with no start delay.
     */
    fun setViewAlpha(view: View, alpha: Float) {
        animateAlpha(view, alpha, 100, 0)
    }

    fun animateAlpha(view: View, alpha: Float, duration: Int, startDelay: Int) {
        view.animate().alpha(alpha).setDuration(duration.toLong())
            .setStartDelay(startDelay.toLong()).start()
    }

    /**
     * Places the three intro circles diagonally away from the middle, the ping circle up and to
     * the right and the other two below it on either side, then slides them to the centre.
     */
    fun showIntroCircles() {
        if (!UiUtils.isFragmentReady(this)) {
            return
        }
        val offset = UiUtils.getIntroOffset()
        setCircleTranslation(introPingCircle!!, offset.toFloat(), -offset.toFloat())
        setCircleTranslation(introDownloadCircle!!, offset.toFloat(), offset.toFloat())
        setCircleTranslation(introUploadCircle!!, -offset.toFloat(), offset.toFloat())

        // The start button is centred absolutely using the screen size and its own measured size.
        startTestButton!!.x = (screenWidth / 2 - startTestButton!!.width / 2).toFloat()
        startTestButton!!.y = (screenHeight / 2 - startTestButton!!.height / 2).toFloat()

        animateCircleToCenter(introPingCircle!!, 500, 1000)
        animateCircleToCenter(introDownloadCircle!!, 500, 1000)
        // The upload circle takes 1200 ms instead of 1000, so it reaches the centre last.
        animateCircleToCenter(introUploadCircle!!, 500, 1200)
    }

    /**
     * Returns from a run to the intro state: it stops polling and the progress animator, resets
     * all views, drops the card off-screen and replays the intro circles.
     */
    fun finishTest() {
        setViewAlpha(uploadMeteor!!, 0f)
        progressBar!!.alpha = 0f

        handler.removeCallbacks(updateRunnable)
        val animator = progressAnimator
        if (animator != null && animator.isRunning) {
            // Ending the animator jumps the bar to its final value instead of leaving it mid-way.
            progressAnimator!!.end()
        }
        resetUi()
        startTestAgainButton!!.isEnabled = true
        startTestAgainButton!!.isClickable = true
        // The card slides down by a full screen height over 400 ms, out of view.
        cardLayout!!.animate().translationY(screenHeight.toFloat()).setDuration(400).start()
        showIntroCircles()

        // The intro state is restored 1000 ms later, near the end of the 1000 ms circle animation
        // in showIntroCircles; the share button stays disabled because resetUi disabled it.
        handler.postDelayed(object : Runnable {
            override fun run() {
                isInitialState = true
                startTestButton!!.visibility = View.VISIBLE
                setTabsEnabled(true)
                dialogManager?.next()
            }
        }, 1000L)
        closeCardButton!!.alpha = 0f
        closeCardButton!!.isEnabled = false

        setActionBarTitle(getString(R.string.app_name))
    }

    /**
     * Enables or disables the host's tabs, drawer and add-app button together; it does nothing to
     * the tabs and drawer when the host is not a MainActivity.
     */
    fun setTabsEnabled(enabled: Boolean) {
        val tabsActivity = activity
        if (tabsActivity != null && tabsActivity is MainActivity) {
            val scrollView: HorizontalScrollView? = tabsActivity.tabLayout
            if (scrollView != null) {
                // The tab views are expected as the children of the scroll view's first child.
                val tabStrip = scrollView.getChildAt(0) as LinearLayout?
                if (tabStrip != null) {
                    tabStrip.isEnabled = enabled
                    for (i in 0 until tabStrip.childCount) {
                        val view = tabStrip.getChildAt(i)
                        if (view != null) {
                            view.isClickable = enabled
                            if (enabled) {
                                // The text colours are set again for each child, with the same
                                // values each time, grey or the disabled colour for unselected
                                // tabs and white for the selected one.
                                tabsActivity.tabLayout!!.setTabTextColors(
                                    ContextCompat.getColor(tabsActivity, R.color.cool_grey),
                                    ContextCompat.getColor(tabsActivity, R.color.white)
                                )
                            } else {
                                tabsActivity.tabLayout!!.setTabTextColors(
                                    ContextCompat.getColor(tabsActivity, R.color.disabled_component_during_speedtest),
                                    ContextCompat.getColor(tabsActivity, R.color.white)
                                )
                            }
                        }
                    }
                }
            }
        }

        val drawerActivity = activity
        if (drawerActivity != null && drawerActivity is MainActivity) {
            if (drawerActivity.drawerLayout != null) {
                val isEnabled = drawerActivity.drawerEnabled

                // Acts only when the stored drawer state differs from the requested one, and then
                // swaps the menu icon to match.
                if (isEnabled && !enabled || !isEnabled && enabled) {
                    drawerActivity.drawerEnabled = enabled
                    drawerActivity.drawerToggle
                        .setHomeAsUpIndicator(
                            if (enabled)
                                R.drawable.ic_menu_white_36dp
                            else
                                R.drawable.ic_menu_light_blue_36dp
                        )
                }
            }

            // Drawer locking follows this setting only when the drawer-lock option is on.
            if (AppSettings.getInstance().isDrawerLockEnabled()) {
                drawerActivity.setDrawerUnlocked(enabled)
            }
        }

        addMoreButton!!.isEnabled = enabled
        addMoreButton!!.isClickable = enabled
    }

    /**
     * Moves the download circle and its label so that each is centred at one fifth of the screen
     * width, for example x = 216 minus half the view width on a 1080-wide screen.
     */
    fun alignLabels() {
        downloadCircle!!.animate().x(screenWidth / 5f - downloadCircle!!.width / 2f)
            .setDuration(500)
            .start()
        downloadLabel!!.animate().x(screenWidth / 5f - downloadLabel!!.width / 2f)
            .setDuration(500)
            .start()
    }

    /**
     * Begins the ping stage: it starts the update loop, shows the ping circle and label, and
     * slides the ping meteor 30 dp over 900 ms.
     */
    fun startPingTest() {
        if (!UiUtils.isFragmentReady(this)) {
            return
        }
        setActionBarTitle(getString(R.string.testing_ping))
        // Every call posts another chain of updateRunnable; see the note on its repost.
        handler.post(updateRunnable)
        pingCircle!!.alpha = 1f
        pingLabel!!.alpha = 1f

        pingMeteor!!.startAnimation()

        animateAlpha(pingMeteor!!, 1f, 300, 0)
        pingMeteor!!.animate().translationX(
            UiUtils.dpToPx(context, 30).toFloat()
        ).setDuration(900).setInterpolator(DecelerateInterpolator()).start()
    }

    /**
     * The adapter is rebuilt first, so the checks below use the new appAdapter. RESULT_SAVED_AND_TEST
     * starts a test. Otherwise the refresh hint appears when the adapter does not hold exactly one
     * item and either resultCode is RESULT_SAVED or the refresh layout is already visible.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        setupAppList()
        if (resultCode == AppChooserActivity.RESULT_SAVED_AND_TEST) {
            startTest()
        } else if (appAdapter!!.itemCount != 1 && (resultCode == AppChooserActivity.RESULT_SAVED || refreshLayout!!.visibility == View.VISIBLE)) {
            refreshLayout!!.visibility = View.VISIBLE
            val adapter = appAdapter!!
            adapter.hideRefreshHint = false
            adapter.notifyDataSetChanged()
        } else {
            appAdapter!!.hideRefreshHint = true
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Builds the network-state LiveData and binds the test controller; the missing-permission lint
     * check is suppressed, and the subscription lookup runs only after hasPermissions confirms
     * phone-state access.
     */
    @SuppressLint("MissingPermission")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        permissionConfig = PermissionConfig()
        val context = requireContext()
        permissionChecker = ContextServiceFactory(context, permissionConfig!!)
        val checker = permissionChecker!!

        val telephonyManager =
            context.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        var phoneManager: TelephonyManager? = telephonyManager
        if (telephonyManager != null) {
            // Prefer the telephony manager of the subscription that carries mobile data
            var dataPhoneManager: TelephonyManager? = null
            // The lookup needs Android 7.0 or later and phone-state permission; without them the
            // default TelephonyManager is used.
            if (Build.VERSION.SDK_INT >= 24 && checker.hasPermissions("android.permission.READ_PHONE_STATE")) {
                val subscriptionManager = context.applicationContext
                    .getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as? SubscriptionManager
                if (subscriptionManager != null) {
                    val subscriptions = subscriptionManager.activeSubscriptionInfoList
                    if (subscriptions != null) {
                        // The first active subscription that qualifies wins; null entries are
                        // skipped.
                        for (subscriptionInfo in subscriptions) {
                            val subscriptionPhoneManager = if (subscriptionInfo == null) {
                                null
                            } else {
                                telephonyManager.createForSubscriptionId(subscriptionInfo.subscriptionId)
                            }
                            if (subscriptionPhoneManager != null) {
                                val sdkInt = Build.VERSION.SDK_INT
                                // On Android 8.0 and later, a subscription qualifies when mobile
                                // data is enabled for it; on 7.x, when its id equals the default
                                // data subscription id.
                                val isDataSubscription = if (sdkInt >= 26) {
                                    subscriptionPhoneManager.isDataEnabled
                                } else {
                                    (if (sdkInt >= 24) SubscriptionManager.getDefaultDataSubscriptionId() else 0) ==
                                        subscriptionInfo.subscriptionId
                                }
                                if (isDataSubscription) {
                                    dataPhoneManager = subscriptionPhoneManager
                                    break
                                }
                            }
                        }
                    }
                }
            }
            // If no subscription qualifies, the default TelephonyManager obtained above is kept.
            if (dataPhoneManager != null) {
                phoneManager = dataPhoneManager
            }
        }
        val wiFiManager =
            context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val networkStateSource = NetworkStateSource.getInstance()
        val signalStateChangeMatcher = NrStateMatcher(networkStateSource)
        val networkUiState = NetworkUiState()
        // A SpeedTestViewModel instance serves as the LiveData that resultsObserver attaches to in
        // onCreateView, so this has to run before that view is created.
        resultsLiveData = SpeedTestViewModel(
            context,
            phoneManager,
            connectivityManager,
            wiFiManager,
            signalStateChangeMatcher,
            networkStateSource,
            networkUiState,
            ContextServiceFactory(context, PermissionConfig()),
            if (Build.VERSION.SDK_INT >= 30)
                VideoMeasurementResultMapper(5)
            else
                null,
        )

        animationHelper = AnimationHelper(getContext())
        accelerateInterpolator = AccelerateDecelerateInterpolator()
        decelerateInterpolator = DecelerateInterpolator()

        viewModel = ServiceLocator.get(AppService::class.java)
        val testResultCallback = TestResultCallback(this)
        // The listener is set before bind and cleared in onDestroy before unbind, so the callback
        // only receives results while the fragment exists.
        testControl.setListener(testResultCallback)
        testControl.bind(getContext())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_speedtest, container, false)
        (context as FragmentListener).onFragmentAttached(this)

        displayMetrics = DisplayMetrics()
        // The metrics have to be filled before setupAppList below, which reads widthPixels from
        // them.
        activity!!.windowManager.defaultDisplay.getMetrics(displayMetrics)
        isRtl = context!!.resources.getBoolean(R.bool.is_rtl_layout)

        buttonRightMargin = resources.getDimension(R.dimen.button_right_margin)
        defaultMargin = context!!.resources.getDimension(R.dimen.default_margin)

        startTestButton = view.findViewById(R.id.btStartTest)
        startTestButton!!.setOnClickListener(StartOrStopClickListener(this))
        centerGuideline = view.findViewById(R.id.centerGuideline)
        loadingProgress = view.findViewById(R.id.loadingTestButton)

        startTestAgainButton = view.findViewById(R.id.btStartTestAgain)
        // The repeat and share buttons start hidden and inactive; showResultsState enables them.
        startTestAgainButton!!.alpha = 0f
        startTestAgainButton!!.isEnabled = false
        startTestAgainButton!!.isClickable = false
        startTestAgainButton!!.setOnClickListener(TestAgainClickListener(this))

        shareButton = view.findViewById(R.id.shareResultButton)
        shareButton!!.alpha = 0f
        shareButton!!.isEnabled = false
        shareButton!!.isClickable = false
        shareButton!!.setOnClickListener(ShareClickListener(this))
        recyclerView = view.findViewById(R.id.recyclerView)

        connectionTypeText = view.findViewById(R.id.connectionTypeTextView)
        connectedToText = view.findViewById(R.id.connectedToTextView)
        // The connection texts start invisible until applyResults sets their alpha to 1.
        connectedToText!!.alpha = 0f
        connectionTypeText!!.alpha = 0f
        connectedToText!!.x

        addMoreButton = view.findViewById(R.id.btAddMore)
        addMoreButton!!.setOnClickListener(AddAppClickListener(this))

        rocketLayout = view.findViewById<View>(R.id.include_layout_rocket)
        rocketLayout!!.visibility = View.GONE

        pingCircle = view.findViewById(R.id.circlePing)
        downloadCircle = view.findViewById(R.id.circleDownload)
        uploadCircle = view.findViewById(R.id.circleUpload)
        pingLabel = view.findViewById(R.id.labelPing)
        downloadLabel = view.findViewById(R.id.labelDownload)
        uploadLabel = view.findViewById(R.id.labelUpload)

        introPingCircle = view.findViewById(R.id.introCirclePing)
        introDownloadCircle = view.findViewById(R.id.introCircleDownload)
        introUploadCircle = view.findViewById(R.id.introCircleUpload)

        cardLayout = view.findViewById(R.id.cardSpeedTest)
        closeCardButton = view.findViewById(R.id.rlButtonCloseCard)
        closeCardButton!!.isEnabled = false
        closeCardButton!!.setOnClickListener(CancelClickListener(this))

        resultHeader = view.findViewById(R.id.layoutResultHeader)
        headerLayout = view.findViewById(R.id.layoutHeader)

        appsDivider = view.findViewById(R.id.appsDivider)
        refreshLayout = view.findViewById(R.id.layoutRefreshTest)
        view.findViewById<View>(R.id.btnRefreshTest)!!.setOnClickListener(StartClickListener(this))

        pingMeteor = view.findViewById(R.id.pingMeteor)
        downloadMeteor = view.findViewById(R.id.downloadMeteor)
        uploadMeteor = view.findViewById(R.id.uploadMeteor)
        progressBar = view.findViewById(R.id.pbSpeedTest)

        val layoutManager = LinearLayoutManager(context)

        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)
        layoutManager.scrollToPosition(0)
        recyclerView!!.layoutManager = layoutManager
        recyclerView!!.setHasFixedSize(true)
        // LayoutReadyListener is attached to the card's global layout events, which fire once
        // views have been measured.
        cardLayout!!.viewTreeObserver.addOnGlobalLayoutListener(LayoutReadyListener(this))

        // Must follow the recyclerView and displayMetrics assignments above, because setupAppList
        // dereferences both with !!.
        setupAppList()

        recyclerView!!.itemAnimator = DefaultItemAnimator()

        // These listeners are optional and stay null when the host does not implement them.
        if (context is ItemAddListener) {
            itemAddListener = context as ItemAddListener?
        }

        if (context is CompletionListener) {
            completionListener = context as CompletionListener?
        }

        poorColor = PerformanceColors.getColorPoor()
        // IntroCirclesRunnable runs on AsyncTask's shared background executor, not on the main
        // thread.
        AsyncTask.execute(IntroCirclesRunnable(this))

        // Tied to the view's lifecycle, so updates stop when the view is destroyed, even if the
        // fragment itself remains.
        resultsLiveData!!.observe(viewLifecycleOwner, resultsObserver)

        return view
    }

    /**
     * Stops the update loop, then detaches and unbinds the controller; a RemoteException from that
     * step is caught, so super.onDestroy still runs.
     */
    override fun onDestroy() {
        handler.removeCallbacks(updateRunnable)
        if (testControl != null) {
            try {
                testControl.setListener(null)
                testControl.unbind(context)
            } catch (exception: RemoteException) {
                style.f("SpeedtestFragment", exception)
            }
        }
        super.onDestroy()
    }

    /**
     * Logs one event per permission: "android.permission.READ_PHONE_STATE" becomes
     * "read_phone_state".
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only request code 1, used by showLocationDialog, is logged, with "allow_permission" or
        // "deny_permission" as the label of each event.
        if (requestCode == 1) {
            for (idx in permissions.indices) {
                Analytics.trackEvent(
                    "speedtest_fragment",
                    permissions[idx].replace("android.permission.", "").lowercase(Locale.getDefault()),
                    if (grantResults[idx] == PackageManager.PERMISSION_GRANTED) "allow_permission" else "deny_permission"
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // The current time is written to this preference on every resume, along with clearing the
        // first-launch flag.
        val currentTimeMillis = System.currentTimeMillis()
        AppSettings.getInstance().getPreferences()
            .edit().putLong("pref_first_start_time", currentTimeMillis).apply()
        AppSettings.getInstance().getPreferences().edit()
            .putBoolean("pref_is_first_time_launch", false).apply()
        // The host must be a MainActivity; this is the only place dialogManager is assigned, and
        // the dialog helpers rely on it.
        dialogManager = (activity as MainActivity).dialogManager

        // After a test exists, the adapter's saved tests are reloaded from the database on each
        // resume.
        if (testResult != null) {
            val appAdapter = appAdapter!!
            appAdapter.speedTests = SpeedTestDatabase.getInstance(context).speedTestDao().getAll()
            appAdapter.notifyDataSetChanged()
        }
    }

    /**
     * If the fragment isn't ready, DeferredCallRunnable runs 1000 ms later on a new Handler bound
     * to the calling thread's looper; otherwise tips are checked at once.
     */
    fun onStartClicked() {
        if (!UiUtils.isFragmentReady(this)) {
            Handler().postDelayed(DeferredCallRunnable(this), 1000L)
        } else {
            showTips()
        }
    }

    /**
     * Switches from the running test to the results layout: it stops polling and the meteors,
     * moves the circles into the result row, fades in the header and app list, and re-enables
     * navigation.
     */
    fun showResultsState() {
        if (!UiUtils.isFragmentReady(this)) {
            return
        }
        setActionBarTitle(getString(R.string.speed_test_results))
        setViewAlpha(uploadMeteor!!, 0f)
        progressBar!!.alpha = 0f

        startTestAgainButton!!.isEnabled = true
        startTestAgainButton!!.isClickable = true
        shareButton!!.isEnabled = true
        shareButton!!.isClickable = true

        handler.removeCallbacks(updateRunnable)
        val animator = progressAnimator
        if (animator != null && animator.isRunning) {
            progressAnimator!!.end()
        }
        pingMeteor!!.stopAnimation()
        downloadMeteor!!.stopAnimation()
        uploadMeteor!!.stopAnimation()
        progressBar!!.visibility = View.GONE

        // The delays of 0, 200 and 400 ms move the circles into place one after another.
        moveCircleToResults(pingCircle!!, 0)
        moveCircleToResults(uploadCircle!!, 200)
        moveCircleToResults(downloadCircle!!, 400)

        resultHeader!!.animate().alpha(1f).setDuration(600).setStartDelay(300).start()
        headerLayout!!.animate().alpha(1f).translationX(0f).setDuration(600)
            .setStartDelay(300).start()

        appsDivider!!.x = 0f
        appsDivider!!.animate().alpha(1f).setDuration(600).setStartDelay(300).start()

        // The list fades in after 700 ms and takes 750 ms; showAppsDialog and showTips wait for
        // its alpha to reach 1.
        recyclerView!!.animate().alpha(1f).setInterpolator(DecelerateInterpolator()).translationX(
            0f).setDuration(750).setStartDelay(700).start()

        animateAlpha(pingLabel!!, 0f, 50, 0)
        animateAlpha(downloadLabel!!, 0f, 50, 0)
        animateAlpha(uploadLabel!!, 0f, 50, 0)

        setTabsEnabled(true)
        // The dialog sequence advances to its next step if there is one; otherwise the dialog is
        // closed.
        val controller = dialogManager
        if (controller != null) {
            if (controller.hasNext()) {
                controller.next()
            } else {
                controller.dismiss()
            }
        }
        keepScreenOn(false)

        // A rocket-speed result overrides the per-stage ratings: all three circles and labels take
        // the rocket colour and rating, and a separate rocket panel shows the same values.
        if (PerformanceItem.isRocket(testResult)) {
            Analytics.trackEvent("receive_generalresult_rocketspeed")
            val result = testResult
            currentColor = PerformanceColors.getColorRocketText()
            downloadCircle!!.animateToColor(currentColor, 100)
            val fastestSpeed = PerformanceRating.ROCKET
            downloadLabel!!.setPerformance(fastestSpeed)
            uploadCircle!!.animateToColor(currentColor, 100)
            uploadLabel!!.setPerformance(fastestSpeed)
            pingCircle!!.animateToColor(currentColor, 100)
            pingLabel!!.setPerformance(fastestSpeed)
            rocketLayout!!.visibility = View.VISIBLE
            rocketLayout!!.alpha = 1f

            // The rocket panel holds its own circles under the same ids, so the lookup is made
            // inside rocketLayout to reach them rather than the main ones.
            val rocketDownloadCircle = rocketLayout!!.findViewById<View>(R.id.circleDownload) as Circle
            rocketDownloadCircle.animateToColor(currentColor, rocketDownloadCircle.mColorChangeAnimationTime)
            rocketDownloadCircle.setMaxValue(1f)
            rocketDownloadCircle.setLabel(resources.getString(R.string.download))
            rocketDownloadCircle.setTextColor(currentColor)
            UiUtils.setCircleValue(Application.getAppContext(), rocketDownloadCircle, 1f, testResult!!.downloadSpeedTrimmed, true)

            val rocketUploadCircle = rocketLayout!!.findViewById<View>(R.id.circleUpload) as Circle
            rocketUploadCircle.animateToColor(currentColor, rocketUploadCircle.mColorChangeAnimationTime)
            rocketUploadCircle.setMaxValue(1f)
            rocketUploadCircle.setMaxValue(result!!.uploadSpeedTrimmed.toFloat())
            rocketUploadCircle.setLabel(resources.getString(R.string.upload))
            rocketUploadCircle.setTextColor(currentColor)
            UiUtils.setCircleValue(Application.getAppContext(), rocketUploadCircle, 1f, testResult!!.uploadSpeedTrimmed, true)

            val rocketPingCircle = rocketLayout!!.findViewById<View>(R.id.circlePing) as Circle
            rocketPingCircle.animateToColor(currentColor, rocketPingCircle.mColorChangeAnimationTime)
            rocketPingCircle.setMaxValue(1f)
            rocketPingCircle.setLabel(resources.getString(R.string.ping))
            rocketPingCircle.setTextColor(currentColor)
            rocketPingCircle.animateValue(result.minMedianLatency.toFloat())
        }
    }

    /**
     * Puts the circle back to zero and hidden, centred horizontally and parked above its label at
     * the bottom, in the poor colour; for example a 1920-high screen, a 200 circle, a 60 label and
     * a 16 margin give y = 1920 - 200 - 60 - 24 = 1636.
     */
    fun resetCircle(circle: Circle, circularTextView: CircularTextView) {
        circle.setValue(0f)
        circle.alpha = 0f
        circle.x = (screenWidth / 2 - circle.width / 2).toFloat()
        circle.y = screenHeight - circle.height - circularTextView.height - defaultMargin * 1.5f
        circle.setColor(poorColor)
        circle.contentDescription = ""

        circularTextView.alpha = 0f
        circularTextView.x = (screenWidth / 2 - circularTextView.width / 2).toFloat()
        // The label is also reset to the poor rating so it matches the circle's colour.
        circularTextView.setPerformance(PerformanceRating.POOR)
    }

    /**
     * Sets offsets relative to the layout position rather than absolute coordinates, and makes the
     * circle visible.
     */
    fun setCircleTranslation(circle: Circle, x: Float, y: Float) {
        circle.alpha = 1f
        circle.translationX = x
        circle.translationY = y
    }

    /**
     * Stopping and then starting restarts the meteor's animation from the beginning, while alpha 0
     * keeps it invisible until a stage fades it in.
     */
    fun resetMeteor(meteor: Meteor) {
        meteor.alpha = 0f
        meteor.setColor(poorColor)
        meteor.setGradientColor(poorColor)
        meteor.setValue(1)
        meteor.stopAnimation()
        meteor.startAnimation()
    }

    /**
     * Returns every test view to its starting state before a run; views shown later are parked
     * off-screen to the right so the result animations can slide them back.
     */
    fun resetUi() {
        if (!UiUtils.isFragmentReady(this)) {
            return
        }
        setActionBarTitle(getString(R.string.app_name))

        resetCircle(pingCircle!!, pingLabel!!)
        resetCircle(downloadCircle!!, downloadLabel!!)
        resetCircle(uploadCircle!!, uploadLabel!!)

        resetMeteor(pingMeteor!!)
        // Each meteor starts off-screen: ping at the right edge a third of the way down, download
        // 300 px above the top, upload flush with the bottom.
        pingMeteor!!.x = screenWidth.toFloat()
        pingMeteor!!.y = (screenHeight / 3).toFloat()

        resetMeteor(downloadMeteor!!)
        downloadMeteor!!.y = -300.0f

        resetMeteor(uploadMeteor!!)
        uploadMeteor!!.y = (screenHeight - uploadMeteor!!.height).toFloat()

        // Both colours are reset so the next ratings start from poor.
        poorColor = PerformanceColors.getColorPoor()
        currentColor = PerformanceColors.getColorPoor()

        progressBar!!.progress = 0
        progressBar!!.alpha = 0f
        progressBar!!.visibility = View.VISIBLE
        progressBar!!.setColor(poorColor)
        progressBar!!.indeterminateDrawable.setColorFilter(poorColor, PorterDuff.Mode.SRC_ATOP)

        resultHeader!!.alpha = 0f

        // The buttons shift right in right-to-left layouts and left otherwise; for example a 48 px
        // margin gives -48 in a left-to-right layout.
        @Suppress("NAME_SHADOWING")
        val buttonRightMargin = (if (isRtl) buttonRightMargin else -buttonRightMargin)

        startTestAgainButton!!.translationX = buttonRightMargin
        loadingProgress!!.translationX = buttonRightMargin
        startTestAgainButton!!.alpha = 1f
        startTestAgainButton!!.isEnabled = false
        startTestAgainButton!!.isClickable = false

        shareButton!!.translationX = buttonRightMargin
        shareButton!!.alpha = 1f
        shareButton!!.isEnabled = false
        shareButton!!.isClickable = false

        headerLayout!!.alpha = 0f
        // Placing these at x = screenWidth pushes them off the right edge; showResultsState brings
        // the header and the list back by animating translationX to 0.
        headerLayout!!.x = screenWidth.toFloat()

        recyclerView!!.alpha = 0f
        recyclerView!!.x = screenWidth.toFloat()

        appsDivider!!.alpha = 0f
        appsDivider!!.x = screenWidth.toFloat()

        refreshLayout!!.visibility = View.GONE
        refreshLayout!!.translationX = 0f
    }

    /**
     * Posts u0_2(this) to the handler, then refreshes the download values and shows the download
     * circle and label at once.
     */
    fun showDownloadStage() {
        handler.post(u0_2(this))
        updateDownloadUi()
        downloadCircle!!.alpha = 1f
        downloadLabel!!.alpha = 1f
    }

    /**
     * Returns quietly when the fragment has no activity or window; the keep-screen-on flag is set
     * at the start of a test and cleared in showResultsState.
     */
    fun keepScreenOn(enable: Boolean) {
        val activity = activity ?: return

        val window = activity.window ?: return

        if (enable) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    /**
     * Throws if the fragment has no activity, because of the !!; returns quietly when the activity
     * has no support action bar.
     */
    fun setActionBarTitle(title: String) {
        val activity = activity as AppCompatActivity?
        val actionBar = activity!!.supportActionBar ?: return
        actionBar.setTitle(title)
    }

    /**
     * Each call replaces the adapter with a new, empty one and starts a fresh background load, so
     * any earlier adapter state, such as the refresh hint, is lost.
     */
    fun setupAppList() {
        appAdapter =
            AppAdapter(R.layout.fragment_speedtest_app_row, context, displayMetrics!!.widthPixels)
        recyclerView!!.adapter = appAdapter

        val adapter = appAdapter!!
        // The listeners are empty anonymous objects, so they only run whatever defaults the
        // interfaces provide.
        adapter.itemClickListener = object : AppAdapter.OnItemClickListener {}
        adapter.infoDialogListener = object : AppAdapter.InfoDialogListener {}

        AppListLoader(this).execute()
    }

    /**
     * True when runtime permissions are supported and the checker reports that the permission
     * request has not been made.
     */
    fun needsLocationPermission(): Boolean {
        return permissionConfig!!.supportsRuntimePermissions() && !permissionChecker!!.isPermissionRequested(this)
    }

    /**
     * Loads the installed-app list off the main thread; the fragment is held weakly, so a fragment
     * that has since been collected is skipped when the result arrives.
     */
    class AppListLoader constructor(fragment: SpeedTestFragment) : AsyncTask<Void, Void, Any>() {

        val fragmentRef: WeakReference<SpeedTestFragment> = WeakReference(fragment)

        override fun doInBackground(vararg params: Void): Any {
            val apps = ArrayList<Any>()
            for (entry in Application.getAppRepository().getApps()) {
                // Null entries and entries without an app are skipped.
                val app = entry?.app
                if (app != null) {
                    apps.add(app)
                }
            }

            // With fewer than 6 apps a placeholder item is appended to the list
            if (apps.size < 6) {
                // For example, 4 apps produce a list of 5 items, while 6 or more apps are returned
                // unchanged.
                apps.add(Any())
            }

            return apps
        }

        @Suppress("UNCHECKED_CAST")
        override fun onPostExecute(result: Any) {
            super.onPostExecute(result)

            val fragment = fragmentRef.get()
            if (fragment != null) {
                val appAdapter = fragment.appAdapter!!
                appAdapter.apps = result as List<Any>
                appAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Inner class so that it can store the animator in progressAnimator, where finishTest and
     * showResultsState can end it.
     */
    inner class ProgressAnimationRunnable : Runnable {
        var delayMillis: Long = 0

        override fun run() {
            // With a single target value, the animator runs from the bar's current progress to
            // 1000.
            progressAnimator = ObjectAnimator.ofInt(
                progressBar,
                "progress",
                1000
            )
            progressAnimator!!.duration = delayMillis
            progressAnimator!!.interpolator = LinearInterpolator()
            progressAnimator!!.start()
        }
    }

    companion object {

        const val INITIAL_STATE = 0

        /**
         * Makes both connection texts visible, writes the formatted connection description, and
         * picks the results heading or the "connected to" heading according to showResults;
         * resultsObserver always passes false.
         */
        fun applyResults(
            fragment: SpeedTestFragment, context: Context, showResults: Boolean, networkUiState: NetworkUiState
        ) {
            val description = NetworkInfoFormatter.describeConnection(context, networkUiState)
            fragment.connectedToText!!.alpha = 1f
            fragment.connectionTypeText!!.alpha = 1f
            fragment.connectionTypeText!!.text = description
            if (showResults) {
                fragment.connectedToText!!.setText(R.string.results_text)
            } else {
                fragment.connectedToText!!.setText(R.string.connected_to_text)
            }
        }
    }
}
