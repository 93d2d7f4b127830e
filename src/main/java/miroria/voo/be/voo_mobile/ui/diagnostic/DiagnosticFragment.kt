/*
 * Shows a diagnostics list whose rows come from DiagnosticViewModel and are drawn by
 * DiagnosticListAdapter. Setup in onActivityCreated runs in order: toolbar and buttons, the list,
 * a location permission or settings check, then observers that patch single rows. onResume and a
 * granted permission both refresh the view model and replace the whole list. The message button
 * mails the adapter's text dump, and the info button opens a remotely configured page.
 */
package miroria.voo.be.voo_mobile.ui.diagnostic

import android.Manifest
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import be.vootvplus.app.R
import miroria.voo.be.voo_mobile.ViewIds
import miroria.voo.be.voo_mobile.core.DeepLinkParser
import miroria.voo.be.voo_mobile.dialog.safeShow
import miroria.voo.be.voo_mobile.info.NetworkInfoHelper
import miroria.voo.be.voo_mobile.info.UrlLauncher
import miroria.voo.be.voo_mobile.ui.base.BaseActivity
import miroria.voo.be.voo_mobile.ui.base.BaseFragment
import miroria.voo.be.voo_mobile.viewmodel.DiagnosticViewModel
import miroria.voo.be.voo_mobile.viewmodel.NavigationViewModel.ToolbarType
import app.config.RemoteConfigValues
import app.navigation.AppScreen

class DiagnosticFragment : BaseFragment() {

    private lateinit var listAdapter: DiagnosticListAdapter
    private val viewModel: DiagnosticViewModel by viewModels { viewModelFactory }

    companion object {
        /**
         * Passed to requestPermissions and matched in onRequestPermissionsResult; results with any
         * other code are ignored there.
         */
        private const val LOCATION_PERMISSION_REQ_CODE = 62

        fun newInstance() = DiagnosticFragment()
    }

    private val infoAction: () -> Unit = {
        val url = RemoteConfigValues.featureRequestUrl
        val fullUrl = if (!url.startsWith("http://") && !url.startsWith("https://")) "https://$url" else url
        UrlLauncher.launch(fullUrl, requireContext())
    }

    /**
     * Does nothing once the fragment is detached, since context is then null. Otherwise builds a
     * mailto URI with no recipient, the account's public id as subject and the adapter's text dump
     * as body, both Uri-encoded; a missing mail app is swallowed.
     */
    private val messageAction: () -> Unit = {
        context?.apply {
            val address = "mailto:?subject=${Uri.encode((activity as BaseActivity).atesClient.session.account?.publicId)}" +
                    "&body=${Uri.encode(listAdapter.buildText(this))}"

            Intent(Intent.ACTION_SENDTO)
                .apply {
                    data = Uri.parse(address)
                }.also {
                    try {
                        this@DiagnosticFragment.startActivity(it)
                    } catch (e: ActivityNotFoundException) {
                        // No app available to handle the mail intent
                    }
                }
        }
    }

    /**
     * Each pair is a drawable and its click action, handed to the toolbar by setupToolbar.
     */
    private val infoButton = Pair(R.drawable.ic_info, infoAction)
    private val messageButton = Pair(R.drawable.ic_message, messageAction)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.diagnostic_fragment_layout, container, false)
    }

    /**
     * Only a non-empty result whose first entry is granted triggers a refresh and list
     * replacement; a denial or an empty, cancelled result keeps the current rows. Observers are
     * attached again either way.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            LOCATION_PERMISSION_REQ_CODE -> {
                if (grantResults.isNotEmpty()) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        viewModel.refresh()
                        listAdapter.setItems(viewModel.items)
                    }
                }
                observeDiagnostics()
                return
            }
        }
    }

    /**
     * Runs after onActivityCreated, so listAdapter is initialized here; each resume recomputes the
     * rows and replaces the adapter's list wholesale.
     */
    override fun onResume() {
        super.onResume()
        viewModel.refresh()
        listAdapter.setItems(viewModel.items)
    }

    override fun onContentResumed() {
        (activity as BaseActivity).mainViewModel.updateValue(DeepLinkParser.buildSectionLink(context, AppScreen.DIAGNOSTIC))
    }

    /**
     * setupRecyclerView must run before observeDiagnostics, because the observers write to the
     * lateinit listAdapter.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupToolbar()
        setupRecyclerView()
        checkLocationPermission()
        observeDiagnostics()
    }

    private fun observeDiagnostics() {
        viewModel.updates.observe(viewLifecycleOwner, {
            listAdapter.updateItem(it)
        })

        viewModel.getNetworkInfo().observe(viewLifecycleOwner, NetworkObserver)
    }

    private fun checkLocationPermission() {
        // On Wi-Fi with API 27 or later, a missing coarse location grant or a missing context
        // triggers a request and returns early, so the location-settings dialog is skipped this
        // time.
        if (NetworkInfoHelper.isWifiConnected() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            val context = context
            if (context == null || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION), LOCATION_PERMISSION_REQ_CODE)
                return
            }
        }

        // From API 28, when no location provider is enabled, a dialog offers to open the system
        // location settings; cancel only dismisses it.
        if(!isLocationEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            AlertDialog.Builder(context, R.style.AlertDialogTheme)
                .setTitle(context?.getString(R.string.diagnostic_alert_location_title))
                .setMessage(context?.getString(R.string.diagnostic_alert_location_message))
                .setNegativeButton(R.string.common_cancel, DismissListener)
                .setPositiveButton(R.string.common_ok) { _, _ ->
                    context?.apply { this.startActivity(Intent("android.settings.LOCATION_SOURCE_SETTINGS")) }
                }
                .create()
                .safeShow()
        }
    }

    private fun isLocationEnabled(): Boolean {
        try {
            // With a null context the cast fails and is caught, so the method returns false;
            // otherwise any enabled provider counts as location being on.
            val service = context?.applicationContext?.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            return service.getProviders(true)!!.size != 0
        } catch (ex: Exception) {
            ex.printStackTrace()
            return false
        }
    }

    private fun setupRecyclerView() {
        listAdapter = DiagnosticListAdapter()

        requireView().findViewById<RecyclerView>(ViewIds.recycler_view).apply {
            layoutManager = LinearLayoutManager(this@DiagnosticFragment.context)
            adapter = listAdapter
        }
    }

    private fun setupToolbar() {
        pageViewModel.setToolbarType(ToolbarType.LEVEL_2)
        pageViewModel.setTitle(getString(R.string.more_item_diagnostics))
        pageViewModel.showButtons(infoButton, messageButton)
    }

}
