/*
 * Builds a flat list of diagnostic rows (section titles, label/value rows, a storage row and a
 * switch) covering connectivity, LAN, device, app, decoders and errors. refresh() clears and
 * refills the plain items list synchronously from Android Wi-Fi and Build APIs, shared singletons
 * and the injected managers, so callers read items after it returns. getNetworkInfo() passes the
 * repository's network-info LiveData through unchanged and, while it is observed, pushes
 * replacement WAN IP and ISP rows through updates. A later refresh() puts those two rows back in
 * their empty form.
 */
package miroria.voo.be.voo_mobile.viewmodel

import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import be.talrovex.player.valsafen.ValsaFen
import be.talrovex.player.exoplayer.manager.DiagnosticManager
import be.vootvplus.app.R
import com.example.atessdk.Ates
import app.config.RemoteConfigValues
import miroria.voo.be.voo_mobile.VooApplication
import miroria.voo.be.voo_mobile.adapters.Resource
import miroria.voo.be.voo_mobile.adapters.Status
import miroria.voo.be.voo_mobile.core.ErrorReporter
import miroria.voo.be.voo_mobile.core.ExperimentalSettings
import miroria.voo.be.voo_mobile.core.PreferencesCache
import miroria.voo.be.voo_mobile.core.UpnpDeviceRegistry
import miroria.voo.be.voo_mobile.data.model.response.NetworkInfo
import miroria.voo.be.voo_mobile.info.NetworkInfoHelper as NetworkHelper
import miroria.voo.be.voo_mobile.info.StorageInfo
import miroria.voo.be.voo_mobile.network2.NetworkInfoSource
import miroria.voo.be.voo_mobile.ui.diagnostic.DiagnosticListAdapter

class DiagnosticViewModel(
		private val upnpDeviceManager: UpnpDeviceRegistry,
		private val ates: Ates,
		private val vooRepository: NetworkInfoSource,
		private val playerSettingsManager: ExperimentalSettings,
		private val cpeManager: PreferencesCache
) : ViewModel() {

	/**
	 * Rebuilt from scratch on each refresh(); it is not observable, so the UI must reread it.
	 */
	val items: MutableList<DiagnosticListAdapter.DiagnosticItem> = mutableListOf()
	/**
	 * Carries single replacement rows whose label resources match rows already in items (WAN IP
	 * and ISP).
	 */
	val updates: MutableLiveData<DiagnosticListAdapter.DiagnosticListItem> = MutableLiveData()

	companion object {
		// Always null; passed as the second argument of several rows.
		private val NULL_VALUE = null
	}

	private fun readDeviceInfo() {
		NULL_VALUE
		Build.MANUFACTURER

	}

	fun refresh() {
		// The connection info is read once here; the LAN IP below reads connectionInfo again.
		val wiFiInfo: WifiInfo = NetworkHelper.getWifiManager().connectionInfo
		val wifiStrength = WifiManager.calculateSignalLevel(wiFiInfo.rssi, 5)
		val wifiSsid = wiFiInfo.ssid
		// Two-step fallback: if the reported address equals the fixed value checked below,
		// NetworkHelper.getMacAddress() is tried; if that also returns the same value, an empty
		// string is shown.
		var macAddress = wiFiInfo.macAddress
		val wifiApMacAddress = wiFiInfo.bssid
		if ("02:00:00:00:00:00" == macAddress) {
			macAddress = NetworkHelper.getMacAddress()
		}
		if ("02:00:00:00:00:00" == macAddress) {
			macAddress = ""
		}

		val dhcpIp = NetworkHelper.intToIpString(NetworkHelper.getWifiManager().connectionInfo.ipAddress)
		val gatewayIp = NetworkHelper.intToIpString(NetworkHelper.getWifiManager().dhcpInfo.gateway)
		val lanSubnetMask = NetworkHelper.getSubnetMask()
		items.clear()

		items.addAll(listOf<DiagnosticListAdapter.DiagnosticItem>(
				DiagnosticListAdapter.DiagnosticTitle(R.string.diagnostic_connectivity),
				DiagnosticListAdapter.DiagnosticListItem(R.string.diagnostic_connectivity_state, if (NetworkHelper.isConnected()) R.string.diagnostic_connectivity_state_connected else R.string.diagnostic_connectivity_state_not_connected),
				DiagnosticListAdapter.DiagnosticListItem(R.string.diagnostic_connectivity_signal_strength, null, DiagnosticManager.getInstance().diagnosticWiFiStrength.let { VooApplication.instance.applicationContext.getString(R.string.diagnostic_connectivity_signal_strength_value, it.currentStrengthInDbm, it.averageStrengthInDbm, it.minimumStrengthInDbm, it.maximumStrengthInDbm) }),
				DiagnosticListAdapter.DiagnosticListItem(R.string.diagnostic_connectivity_network_type, if (NetworkHelper.isWifiConnected()) R.string.diagnostic_connectivity_network_type_wifi else if (NetworkHelper.isCellularConnected()) R.string.diagnostic_connectivity_network_type_mobile_data else R.string.diagnostic_not_available)
		)
		)

		// Extra rows appear only when connected: SSID and access-point BSSID for Wi-Fi, operator
		// and network generation for cellular, and nothing for any other connection type.
		if (NetworkHelper.isConnected()) {
			if (NetworkHelper.isWifiConnected()) {

				items.addAll(listOf(
						DiagnosticListAdapter.DiagnosticListItem(R.string.diagnostic_connectivity_wifi_ssid, null, wifiSsid),
						DiagnosticListAdapter.DiagnosticListItem(R.string.diagnostic_connectivity_wifi_ap_mac, if (wifiApMacAddress == null) R.string.diagnostic_not_available else null, wifiApMacAddress)))
			} else if (NetworkHelper.isCellularConnected()) {
				items.addAll(listOf(
						DiagnosticListAdapter.DiagnosticListItem(R.string.diagnostic_connectivity_data_provider, NULL_VALUE, NetworkHelper.getOperatorName()),
						DiagnosticListAdapter.DiagnosticListItem(R.string.diagnostic_connectivity_data_type, NULL_VALUE, NetworkHelper.getNetworkGeneration())
				))
			}
		}

		items.addAll(listOf<DiagnosticListAdapter.DiagnosticItem>(
				DiagnosticListAdapter.DiagnosticTitle(R.string.diagnostic_network),
				DiagnosticListAdapter.DiagnosticListItem(R.string.diagnostic_network_ip_lan, null, dhcpIp),
				DiagnosticListAdapter.DiagnosticListItem(R.string.diagnostic_network_mac_lan, null, macAddress),
				DiagnosticListAdapter.DiagnosticListItem(R.string.diagnostic_network_gateway_lan, null, gatewayIp),
				DiagnosticListAdapter.DiagnosticListItem(R.string.diagnostic_network_mask_lan, null, lanSubnetMask),
				DiagnosticListAdapter.DiagnosticListItem(R.string.diagnostic_network_ip_wan, NULL_VALUE),
				DiagnosticListAdapter.DiagnosticListItem(R.string.diagnostic_network_isp, NULL_VALUE),
				DiagnosticListAdapter.DiagnosticListItem(R.string.diagnostic_network_speedtest, null, RemoteConfigValues.describeConfig())
		))

		items.addAll(listOf<DiagnosticListAdapter.DiagnosticItem>(
				DiagnosticListAdapter.DiagnosticTitle(R.string.diagnostic_device),
				DiagnosticListAdapter.DiagnosticListItem(R.string.diagnostic_device_manufacturer, null, Build.MANUFACTURER),
				DiagnosticListAdapter.DiagnosticListItem(R.string.diagnostic_device_model, null, Build.MODEL),
				DiagnosticListAdapter.DiagnosticListItem(R.string.diagnostic_device_os, null, Build.VERSION.RELEASE),
				DiagnosticListAdapter.DiagnosticListItem(R.string.diagnostic_device_free_disk_space, null, StorageInfo.getAvailableStorageFormatted()),
				DiagnosticListAdapter.DiagnosticStorageItem(R.string.diagnostic_device_d2go_usage)
		))

		items.addAll(listOf<DiagnosticListAdapter.DiagnosticItem>(
				DiagnosticListAdapter.DiagnosticTitle(R.string.diagnostic_app),
				DiagnosticListAdapter.DiagnosticListItem(R.string.diagnostic_app_account_id, if (ates.session.account?.publicId == null) R.string.diagnostic_not_available else null, ates.session.account?.publicId),
				DiagnosticListAdapter.DiagnosticListItem(R.string.diagnostic_app_version, null, "2021.05.02"),
				DiagnosticListAdapter.DiagnosticListItem(R.string.diagnostic_app_build, null, 2021052601.toString()),
				DiagnosticListAdapter.DiagnosticListItem(R.string.diagnostic_app_player_version, null, ValsaFen.version),
				DiagnosticListAdapter.DiagnosticListSwitchItem(R.string.diagnostic_app_experimental, playerSettingsManager.isExperimentalEnabled(), object : DiagnosticListAdapter.OnToggleListener {
					override fun onToggle(isOn: Boolean) {
						playerSettingsManager.setExperimentalEnabled(isOn)
					}

				})
		))

		items.add(DiagnosticListAdapter.DiagnosticTitle(R.string.diagnostic_decoder))
		// A count row followed by one unlabeled row (label 0) per device, e.g. two devices give
		// "2" then two "host / friendlyName" rows.
		items.add(DiagnosticListAdapter.DiagnosticListItem(R.string.diagnostic_decoder_lan_count, null, upnpDeviceManager.devices.size.toString()))
		items.addAll(upnpDeviceManager.devices.map { DiagnosticListAdapter.DiagnosticListItem(0, null, "${it.host} / ${it.friendlyName}") })
		// A null item list shows "0" and adds no rows; each entry shows its name, or its id when
		// the name is null, followed by its type.
		items.add(DiagnosticListAdapter.DiagnosticListItem(R.string.diagnostic_decoder_account_count, null, cpeManager.items?.size?.toString() ?: "0"))
		items.addAll(cpeManager.items?.map { DiagnosticListAdapter.DiagnosticListItem(0, null, "${it.name ?: it.id} : ${it.cpeType}") } ?: listOf())

		items.addAll(listOf(
				DiagnosticListAdapter.DiagnosticTitle(R.string.diagnostic_errors),
				DiagnosticListAdapter.DiagnosticListItem(R.string.diagnostic_errors_count, null, ErrorReporter.errorHistory.size.toString()),
				DiagnosticListAdapter.DiagnosticListItem(R.string.diagnostic_errors_last_codes, if (ErrorReporter.errorHistory.size == 0) R.string.diagnostic_not_available else null, valueText = ErrorReporter.errorHistory.joinToString(limit = 5))
		))

		readDeviceInfo()

	}

	/**
	 * The !! throws if the repository returns null. Transformations.map runs the lambda only while
	 * the returned LiveData has an active observer, and each emission is returned unchanged.
	 */
	fun getNetworkInfo(): LiveData<Resource<NetworkInfo>?> =
			Transformations.map(
					vooRepository.fetchNetworkInfo()!!
			) { input ->
				if (input?.status == Status.Loading) {
					// Two consecutive setValue calls; each dispatches to active observers
					// immediately, so an attached observer receives both rows.
					updates.value = DiagnosticListAdapter.DiagnosticListItem(R.string.diagnostic_network_ip_wan, null, input?.data?.ip ?: "-")
					updates.value = DiagnosticListAdapter.DiagnosticListItem(R.string.diagnostic_network_isp, null, input?.data?.organization
							?: "-")
				}

				input
			}
}
