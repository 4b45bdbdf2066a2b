/*
 * Runs the welcome screen. onCreate installs the splash screen and hides the in-layout branding
 * only when the permission config reports runtime-permission support. It then builds the cache and
 * the welcome flow and configures Firebase Remote Config with fetch settings and in-app defaults.
 * Finally it starts a fetch-and-activate whose outcome goes to the flow holder. onResume binds the
 * progress bar and the button and hands the button a click listener built from this activity. The
 * lateinit fields are therefore usable only after the lifecycle step that assigns them.
 */
package meteor.test.and.grade.internet.connection.speed.activities

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import androidx.constraintlayout.core.Cache
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import ui.BaseActivity
import base.LetsGoClickListener
import meteor.test.and.grade.internet.connection.speed.R
import org.json.JSONException
import org.json.JSONObject
import app.network.info.Analytics
import app.permission.PermissionConfig
import app.remoteconfig.FirebaseConfigSource
import welcome.flow.WelcomeFlow
import welcome.flow.WelcomeFlowHolder
import welcome.flow.FlowHost
import di.ServiceLocator

class WelcomeActivity : BaseActivity(), FlowHost {

    lateinit var welcomeFlow: WelcomeFlow
    lateinit var cache: Cache
    /**
     * Assigned only in onResume, so reading this field or letsGoButton before the first resume
     * throws UninitializedPropertyAccessException. Every resume repeats the lookup and attaches a
     * fresh listener.
     */
    lateinit var loadingProgress: ProgressBar
    lateinit var letsGoButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val permissionConfig = ServiceLocator.get<PermissionConfig>()
        // The same supportsRuntimePermissions check guards the branding hide further down, which
        // keeps the splash screen and the branding group paired.
        if (permissionConfig.supportsRuntimePermissions()) {
            installSplashScreen()
        }
        setContentView(R.layout.activity_welcome)
        // A device with the splash screen hides the in-layout branding, so it shows either the
        // splash screen or this group, never both.
        if (permissionConfig.supportsRuntimePermissions()) {
            findViewById<View>(R.id.brandingGroup).visibility = View.GONE
        }
        cache = Cache(
            this,
            ServiceLocator.get(),
            ServiceLocator.get(),
            ServiceLocator.get(),
        )
        welcomeFlow = WelcomeFlow(this, cache, Analytics)
        val holder = WelcomeFlowHolder(welcomeFlow)
        // The remote config source is reached through the cache's mIndexedVariables. The cast
        // throws ClassCastException if that object is not a FirebaseConfigSource.
        val configSource = cache.mIndexedVariables as FirebaseConfigSource
        // Cached values younger than 3600 seconds (one hour) are reused instead of refetched, and
        // a fetch that runs longer than 10 seconds fails.
        val settings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(3600L)
            .setFetchTimeoutInSeconds(10L)
            .build()
        // Neither this call nor setDefaultsAsync is awaited before fetchAndActivate is started.
        configSource.firebaseRemoteConfig.setConfigSettingsAsync(settings)
        // Default remote config values for the coverage map and the rocket speed check
        val defaults = LinkedHashMap<String, Any>()
        defaults["coverage_tab_coverage_default_zoom"] = 12
        defaults["coverage_tab_coverage_min_zoom"] = 4
        defaults["coverage_tab_coverage_max_zoom"] = 15
        defaults["coverage_tab_network_rank_min_zoom"] = 11
        defaults["coverage_tab_network_rank_max_zoom"] = 13
        defaults["coverage_tab_5g_enabled"] = false
        // If any put throws, the default becomes an empty object instead of the four rocket-speed
        // keys.
        val rocketSpeedConfig = try {
            JSONObject().apply {
                put("enabled", false)
                put("maximum_latency_ms", 30L)
                put("minimum_download_kb", 300000L)
                put("minimum_upload_kb", 150000L)
            }
        } catch (e: JSONException) {
            JSONObject()
        }
        defaults["rocket_speed_config"] = rocketSpeedConfig
        configSource.firebaseRemoteConfig.setDefaultsAsync(defaults)
        // The complete listener runs on both success and failure, so a failed fetch reaches the
        // holder through both onAttributesLoaded and onAttributesError.
        configSource.firebaseRemoteConfig.fetchAndActivate()
            .addOnCompleteListener(holder::onAttributesLoaded)
            .addOnFailureListener(holder::onAttributesError)
    }

    override fun onResume() {
        super.onResume()
        loadingProgress = findViewById(R.id.loadingConfigProgress)
        letsGoButton = findViewById(R.id.btLetsGo)
        letsGoButton.setOnClickListener(LetsGoClickListener(this))
    }
}
