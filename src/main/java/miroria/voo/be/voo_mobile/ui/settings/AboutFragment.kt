/*
 * Shows the signed-in account, the app version and two support links on a settings page.
 * onViewCreated sets the page title through SettingsBaseFragment and then fills the text views.
 * onContentResumed reports the About section link to the activity's main view model. The host
 * activity must be a BaseActivity, because both paths cast to it. Tablets show the URLs in bold
 * spans, while phones show them as plain text.
 */
package miroria.voo.be.voo_mobile.ui.settings

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import be.vootvplus.app.R
import app.navigation.AppScreen
import app.config.RemoteConfigValues
import app.config.device.DeviceUtils
import miroria.voo.be.voo_mobile.ViewIds
import miroria.voo.be.voo_mobile.core.DeepLinkParser
import miroria.voo.be.voo_mobile.text.bold
import miroria.voo.be.voo_mobile.text.build
import miroria.voo.be.voo_mobile.text.plus
import miroria.voo.be.voo_mobile.text.toSpannable
import miroria.voo.be.voo_mobile.ui.base.BaseActivity

/**
 * Fragment containing information about the app.
 */
class AboutFragment : SettingsBaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.about_fragment_layout, container, false)

    /**
     * Each time the content resumes, the About deep link is pushed into the shared main view
     * model, so it tracks the visible section.
     */
    override fun onContentResumed() {
        (activity as BaseActivity).mainViewModel.updateValue(DeepLinkParser.buildSectionLink(context, AppScreen.ABOUT))
    }

    @SuppressLint("SetTextI18n")
    private fun bindAccountInfo() {
        // If the session has no account, the safe call yields null and string interpolation shows
        // the word null after the label.
        requireView().findViewById<TextView>(ViewIds.account_logged_in).text =
            "${getString(R.string.about_account)}: ${(activity as BaseActivity).atesClient.session.account?.publicId}"
        requireView().findViewById<TextView>(ViewIds.app_version_number).text =
            "${getString(R.string.about_app_version)}: 2021.05.02"
        // The same two views are filled on both branches. Only the text styling differs by device
        // type.
        if (DeviceUtils.isTablet()) {
            requireView().findViewById<TextView>(ViewIds.general_info_link).text = build {
                // The trailing space keeps the label apart from the bold URL added after it.
                val string = toSpannable("${getString(R.string.about_app_info)} ")
                string + bold(RemoteConfigValues.SupportUrls.homepageUrl)
            }
            requireView().findViewById<TextView>(ViewIds.assistance_link).text = build {
                val string = toSpannable("${getString(R.string.about_app_assistance)} ")
                string + bold(RemoteConfigValues.featureRequestUrl)
            }
        } else {
            requireView().findViewById<TextView>(ViewIds.general_info_link).text =
                "${getString(R.string.about_app_info)} ${RemoteConfigValues.SupportUrls.homepageUrl}"
            requireView().findViewById<TextView>(ViewIds.assistance_link).text =
                "${getString(R.string.about_app_assistance)} ${RemoteConfigValues.featureRequestUrl}"
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setTitleResource resolves the string and goes to setTitle. On tablets this writes the
        // activity's header views, and on phones it updates the toolbar through the page view
        // model.
        setTitleResource(R.string.about_title, activity as FragmentActivity, R.drawable.ic_info)
        // Binding uses requireView, so it must run after onCreateView has returned a view, as it
        // does here.
        bindAccountInfo()
    }

    companion object AboutFragmentFactory {
        fun createFragment() = AboutFragment()
    }
}
