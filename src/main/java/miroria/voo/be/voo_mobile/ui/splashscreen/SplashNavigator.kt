package miroria.voo.be.voo_mobile.ui.splashscreen

import androidx.appcompat.app.AppCompatActivity
import miroria.voo.be.voo_mobile.navigation.Destination

/**
 * Strategy interface for how [SplashScreenActivity] routes the user forward
 * once session and profile checks are complete.
 *
 * Implementations:
 * - [SplashScreenActivity.HomeNavigator]          → home screen
 * - [SplashScreenActivity.ProfileSwitchNavigator] → profile switch screen
 */
interface SplashNavigator {
    /**
     * A null destination means the default screen with no deep link target. Implementations finish
     * the given activity.
     */
    fun navigate(activity: AppCompatActivity, destination: Destination?)
}
