// Stand-in for AndroidX core-splashscreen SplashScreen: installing it on an activity returns the handle; the platform window shows the launch theme meanwhile.
package androidx.core.splashscreen

import android.app.Activity

class SplashScreen private constructor(val activity: Activity) {
    companion object {
        /**
         * Applies no postSplashScreenTheme and sets up nothing, unlike AndroidX's
         * installSplashScreen.
         */
        @JvmStatic
        fun Activity.installSplashScreen(): SplashScreen = SplashScreen(this)
    }
}
