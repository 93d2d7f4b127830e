/*
 * Gives settings fragments shared title and snackbar handling that depends on
 * DeviceUtils.isTablet. On tablets the title and icon go straight into the activity's header
 * views. On phones the title goes through pageViewModel with a level-two toolbar. setTitleResource
 * resolves a string resource and then delegates to setTitle.
 */
package miroria.voo.be.voo_mobile.ui.settings

import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.config.device.DeviceUtils
import miroria.voo.be.voo_mobile.ViewIds
import miroria.voo.be.voo_mobile.ui.base.BaseFragment
import miroria.voo.be.voo_mobile.viewmodel.NavigationViewModel

/**
 * Base class for several settings fragments to expose similar methods.
 */
abstract class SettingsBaseFragment: BaseFragment(), ToolbarUpdater {
    /**
     * Offers the deep link action through the page view model, on phones only.
     */
    open fun navigateToDeepLink(subTitle: String?, openDeepLink: () -> Unit, actionTextColorRes: Int) {
        // On tablets the deep link action is not offered at all.
        if (!DeviceUtils.isTablet()) pageViewModel.showSnackbar(subTitle, openDeepLink, actionTextColorRes)
    }

    override fun setTitle(title: String, activity: FragmentActivity, drawable: Int) {
        if (DeviceUtils.isTablet()) {
            // The safe calls mean that nothing happens if the activity's layout lacks the header
            // views. The drawable is only shown on tablets.
            activity.findViewById<ImageView>(ViewIds.settings_header_icon)?.apply { setImageDrawable(ContextCompat.getDrawable(context, drawable)) }
            activity.findViewById<TextView>(ViewIds.settings_header)?.apply { text = title }
        } else {
            // The toolbar type is set before the title on phones.
            pageViewModel.setToolbarType(NavigationViewModel.ToolbarType.LEVEL_2)
            pageViewModel.setTitle(title)
            pageViewModel.showSnackbar(null, {}, 8)
        }
    }

    /**
     * setTitle remains open to subclasses, so overriding it also changes what this method does.
     */
    override fun setTitleResource(title: Int, activity: FragmentActivity, drawable: Int) =
        setTitle(activity.getString(title), activity, drawable)
}
