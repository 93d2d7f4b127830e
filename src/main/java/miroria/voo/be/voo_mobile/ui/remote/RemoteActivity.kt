/*
 * Remote control screen that sends key codes and scene requests to the selected box through
 * DialViewModel. onCreate builds the pager and buttons, pushes a REMOTE_CONTROL section link to
 * mainViewModel, and observes discovery and connection to auto-select a box. onResume opens
 * ChooseBoxActivity in REMOTE mode when no device is selected, but only if the chooser has not
 * been opened before. Every command first passes checkBoxConnected, which shows a no-box error
 * whose cancel action rescans for UPnP devices.
 */
package miroria.voo.be.voo_mobile.ui.remote

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelLazy
import androidx.viewpager.widget.ViewPager
import be.vootvplus.app.R
import app.navigation.AppScreen
import kotlinx.android.synthetic.main.remote_activity.*
import miroria.voo.be.voo_mobile.data.model.request.dial.OpenSceneRequest
import miroria.voo.be.voo_mobile.data.model.request.dial.SendRCURequest
import miroria.voo.be.voo_mobile.di.ActivityViewModelStoreSupplier
import miroria.voo.be.voo_mobile.core.DeepLinkParser
import miroria.voo.be.voo_mobile.network.error.ErrorMessage
import miroria.voo.be.voo_mobile.ui.base.BaseActivity
import miroria.voo.be.voo_mobile.ui.remote.control.RemoteCommandListener
import miroria.voo.be.voo_mobile.ui.remote.control.RemotePagerAdapter
import miroria.voo.be.voo_mobile.viewmodel.DialViewModel

class RemoteActivity : BaseActivity() {

    /**
     * Set in openChooseBox and never reset, so onResume opens the chooser automatically at most
     * once; the box button and autoSelectDevice can still open it.
     */
    private var boxChooserShown = false
    val dialViewModel: DialViewModel by ViewModelLazy(DialViewModel::class, ActivityViewModelStoreSupplier(this)) { viewModelFactory }

    override fun isFullscreen(): Boolean =
        false

    companion object {
        fun launch(activity: Activity) {
            activity.startActivity(Intent(activity, RemoteActivity::class.java), null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.remote_activity)

        setupPager()
        setupButtons()
        navigateToRemoteControl()

        // Each emission reruns autoSelectDevice, whatever the emitted value is.
        dialViewModel.getDiscovering().observe(this) {
            autoSelectDevice()
        }

        dialViewModel.getConnected().observe(this) {
            autoSelectDevice()
        }
    }

    override fun onResume() {
        super.onResume()

        // If the observed LiveData holds a value, observers registered in onCreate receive it when
        // the activity starts, before onResume, so a sole discovered device may already be
        // selected here.
        if (!dialViewModel.hasSelectedDevice() && !boxChooserShown) {
            openChooseBox()
        }
    }

    private fun navigateToRemoteControl() {
        val intent = DeepLinkParser.buildSectionLink(this@RemoteActivity, AppScreen.REMOTE_CONTROL)
        mainViewModel.updateValue(intent)
    }

    private fun setupPager() {
        // layout that will define the remote control
        val adapter = RemotePagerAdapter(this)
        remote_pager.adapter = adapter
        adapter.listener = object : RemoteCommandListener {
            override fun onCategorySelected(category: String) {
                openScene(category)
            }

            override fun onButtonPressed(key: String) {
                sendRemoteCommand(key)
            }
        }
        remote_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                updateSelectors(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // Called directly so the indicators match page 1 without relying on a page-change
        // callback.
        remote_pager.currentItem = 1 // middle layout that will define the remote control
        updateSelectors(1)
    }

    /**
     * Three selectors map to page indexes 0 to 2; any other index leaves all of them unselected.
     */
    private fun updateSelectors(selected: Int) {
        arrayOf<View>(selector_1, selector_2, selector_3).forEachIndexed { index, view ->
            view.isSelected = index == selected
        }
    }

    private fun setupButtons() {
        // Each of these views must carry a String tag holding an integer key code: a non-String
        // tag throws ClassCastException and non-numeric text throws NumberFormatException.
        remote_previous.setOnClickListener(::onControlClicked)
        remote_play.setOnClickListener(::onControlClicked)
        remote_next.setOnClickListener(::onControlClicked)
        remote_stop.setOnClickListener(::onControlClicked)
        remote_record.setOnClickListener(::onControlClicked)
        remote_tv.setOnClickListener(::onControlClicked)
        remote_vod.setOnClickListener(::onControlClicked)
        remote_guide.setOnClickListener(::onControlClicked)
        remote_info.setOnClickListener(::onControlClicked)
        remote_back.setOnClickListener(::onControlClicked)
        remote_home.setOnClickListener(::onControlClicked)
        remote_vol_down.setOnClickListener(::onControlClicked)
        remote_mute.setOnClickListener(::onControlClicked)
        remote_vol_up.setOnClickListener(::onControlClicked)
        remote_power.setOnClickListener(::onControlClicked)
        remote_box.setOnClickListener { openChooseBox() }
        back_button.setOnClickListener {
            finish()
        }
    }

    private fun onControlClicked(view: View) {
        sendRemoteCommand(view.tag as String)
    }

    private fun sendRemoteCommand(key: String) {
        if (checkBoxConnected()) {
            // A tag of "5", for example, is sent as SendRCURequest(5).
            dialViewModel.sendRemoteCommand(SendRCURequest(key.toInt()))
        }
    }

    /**
     * Decides only on whether DialViewModel has a selected device; the error's cancel action,
     * BoxDisconnectAction, triggers a new UPnP scan.
     */
    private fun checkBoxConnected(): Boolean {
        if (!dialViewModel.hasSelectedDevice()) {
            showError(
                ErrorMessage(
                    title = R.string.remote_no_box_alert_title,
                    text = R.string.remote_no_box_alert_message,
                    cancelAction = BoxDisconnectAction,
                    isOnlyCancel = true
                )
            )
            return false
        }
        return true
    }

    /**
     * The flag is set before launching, and selectDefault is false, so the chooser lists devices
     * even when one is already selected instead of returning it.
     */
    private fun openChooseBox() {
        boxChooserShown = true
        ChooseBoxActivity.start(this, ChooseBoxActivity.ChooseBoxOption.REMOTE, false)
    }

    private fun openScene(scene: String) {
        if (checkBoxConnected()) {
            // The scene name is the category string reported by the pager's onCategorySelected.
            dialViewModel.openScene(OpenSceneRequest(scene))
        }
    }

    /**
     * Does nothing once a device is selected. Devices [A] selects A directly; [A, B] opens the
     * chooser, which can happen again on each later emission while nothing is selected; an empty
     * list does nothing.
     */
    private fun autoSelectDevice() {
        if (!dialViewModel.hasSelectedDevice()) {
            if (dialViewModel.getDevices().size == 1) {
                dialViewModel.selectDevice(dialViewModel.getDevices().first())
            } else if (dialViewModel.getDevices().isNotEmpty()) {
                openChooseBox()
            }
        }
    }

    override fun onChannelsUpdated() {
        // switcher is reached with ?., so these overrides do nothing when the layout has no view
        // with that id.
        switcher?.displayedChild = 0
    }

    override fun onChannelsUnlocked() {
        switcher?.displayedChild = 1
    }
}
