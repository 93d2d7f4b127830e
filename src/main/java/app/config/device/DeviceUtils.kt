package app.config.device

import android.app.ActivityManager
import android.app.UiModeManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import app.config.AppContextHolder
import be.vootvplus.app.R

/**
 * What kind of device the app runs on. Without a context, the application's (AppContextHolder).
 */
object DeviceUtils {

    private fun app(): Context = AppContextHolder.instance.context

    @JvmStatic
    @JvmOverloads
    fun isTv(context: Context = app()): Boolean {
        val uiMode = context.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager
        return uiMode?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION ||
                context.packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
    }

    /** A tablet as the resources see it (bool is_tablet, true from sw600dp), never a TV. */
    @JvmStatic
    @JvmOverloads
    fun isTablet(context: Context = app()): Boolean =
        !isTv(context) && context.resources.getBoolean(R.bool.is_tablet)

    @JvmStatic
    @JvmOverloads
    fun isPhone(context: Context = app()): Boolean = !isTv(context) && !isTablet(context)

    /** Phone or tablet: not a TV. */
    @JvmStatic
    fun isMobile(): Boolean = !isTv()

    @JvmStatic
    @JvmOverloads
    fun isLargeScreen(context: Context = app()): Boolean =
        context.resources.configuration.smallestScreenWidthDp >= 600

    /** A phone's narrow layout. */
    @JvmStatic
    fun isCompactLayout(): Boolean = isPhone()

    /** The landscape screen of 16:9 or wider. */
    @JvmStatic
    fun isWideScreen(): Boolean {
        val metrics = app().resources.displayMetrics
        return metrics.widthPixels * 9 >= metrics.heightPixels * 16
    }

    /** The TV home: a header first in every rail, no bottom navigation. */
    @JvmStatic
    fun isNewHomeLayout(): Boolean = isTv()

    @JvmStatic
    fun isLiveTabEnabled(): Boolean = !isTv()

    @JvmStatic
    fun usesFocusNavigation(): Boolean = isTv()

    @JvmStatic
    fun shouldHighlightSelection(): Boolean = isTv()

    @JvmStatic
    fun hidesExitButton(context: Context): Boolean = isTv(context)

    /** Room for the labels of the programme info (director, starring). */
    @JvmStatic
    fun showExtendedInfo(): Boolean = isLargeScreen()

    @JvmStatic
    fun isAnimationSupported(): Boolean =
        (app().getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.isLowRamDevice != true

    /** A TV device with live TV inputs: the operator's set-top box. */
    @JvmStatic
    fun isStb(): Boolean = isTv() && app().packageManager.hasSystemFeature(PackageManager.FEATURE_LIVE_TV)

    /**
     * Restricted mode: on the set-top box, which records, reminds and plays by itself, the app
     * schedules no reminders and offers no recording or other ways to watch.
     */
    @JvmStatic
    @JvmOverloads
    fun isRestricted(context: Context = app()): Boolean =
        isTv(context) && context.packageManager.hasSystemFeature(PackageManager.FEATURE_LIVE_TV)

    @JvmStatic
    fun isChannelLockSupported(): Boolean = !isRestricted()

    @JvmStatic
    fun isCastDevice(): Boolean = Build.MODEL.orEmpty().contains("Chromecast", ignoreCase = true)

    @JvmStatic
    fun isAmazonFireStick(context: Context): Boolean =
        isTv(context) && Build.MANUFACTURER.equals("Amazon", ignoreCase = true) && Build.MODEL.orEmpty().startsWith("AFT")
}
