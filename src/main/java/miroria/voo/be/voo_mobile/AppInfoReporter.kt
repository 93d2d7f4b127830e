/*
 * Provides reporting hooks whose shown bodies do nothing, with getRootView returning null.
 */
package miroria.voo.be.voo_mobile

import android.app.Activity
import android.view.ViewGroup

object AppInfoReporter {
    fun setBranchName(branchName: String) {}

    fun logRemoteConfig(remoteConfigInfo: String) {}

    fun getRootView(activity: Activity): ViewGroup? {
        return null
    }
}
