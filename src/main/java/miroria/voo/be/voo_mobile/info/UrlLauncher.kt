package miroria.voo.be.voo_mobile.info

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens web pages and the store page of the app in the apps that handle them. A link no installed
 * app can open is ignored.
 */
object UrlLauncher {

    fun openUrl(url: String, context: Context) {
        start(context, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    fun launch(url: String, context: Context) = openUrl(url, context)

    fun open(url: String, context: Context) = openUrl(url, context)

    /**
     * The store app's page of the package, or its web page when no store app is installed.
     */
    fun openStore(packageName: String, context: Context) {
        if (!start(context, Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))) {
            openUrl("https://play.google.com/store/apps/details?id=$packageName", context)
        }
    }

    private fun start(context: Context, intent: Intent): Boolean {
        // Outside an activity the page needs a task of its own.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }
}
