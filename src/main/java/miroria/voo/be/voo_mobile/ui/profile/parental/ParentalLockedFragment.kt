/*
 * Shows a 15-minute countdown after parental PIN editing has been locked, and ends the profile
 * flow once the countdown runs out or the close button is tapped. A self-reposting Runnable on a
 * main-thread Handler recomputes the remaining time each second from a stored lock timestamp. It
 * starts in onActivityCreated and stops in onViewDestroyed.
 */
package miroria.voo.be.voo_mobile.ui.profile.parental

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.artwork.util.DefaultPreferences
import app.artwork.util.TvDates
import be.vootvplus.app.R
import miroria.voo.be.voo_mobile.ViewIds
import miroria.voo.be.voo_mobile.ui.base.BaseActivity
import miroria.voo.be.voo_mobile.ui.profile.ProfileStep
import miroria.voo.be.voo_mobile.ui.profile.StepType
import miroria.voo.be.voo_mobile.ui.profile.setup.ProfileSetupFragment

class ParentalLockedFragment : ProfileSetupFragment() {
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.parental_locked_fragment_layout, container, false)
    }

    private val handler = Handler()
    /**
     * Remaining seconds are 900 minus the time since the stored lock time. For example, with a
     * lock at 1000 s and now at 1300 s, 600 s remain: the subtitle gets 10 and the timer gets 600
     * s. If no lock time is stored, the current time is used, so a full 900 s remain.
     */
    private val updateRunnable: Runnable = object : Runnable {
        override fun run() {
            context?.let {
                val currentTime = System.currentTimeMillis() / 1000
                val preferences = DefaultPreferences.getPreferences(it)
                val savedTime = preferences.getLong("PIN_EDITION_LOCKED_TIME", currentTime)
                val waitSecondsTime = 15 * 60
                val passedTime = currentTime - savedTime
                val remaining = waitSecondsTime - passedTime
                // Once the time has run out the flow is finished, but the texts are still updated
                // and the next tick is still posted below.
                if(remaining <= 0) profileActivity?.onFlowFinished()
                // Integer division truncates, so 599 remaining seconds show as 9 minutes.
                requireView().findViewById<TextView>(ViewIds.subtitle).text = String.format(getString(R.string.parental_code_blocked_alert_message), (remaining/60))
                requireView().findViewById<TextView>(ViewIds.timer).text = TvDates.formatMinutesSeconds(remaining.toInt())
                handler.postDelayed(this, 1000)
            }
        }
    }

    override fun onViewDestroyed() {
        // Stops the once-per-second reposting, which would otherwise keep calling requireView()
        // after the view is gone.
        handler.removeCallbacks(updateRunnable)
    }

    override fun onContentResumed() {
        (activity as BaseActivity).mainViewModel.updateValue("")
    }

    override fun initViews() {
        profileActivity?.updateStep(ProfileStep(StepType.PARENTAL_LOCKED_STEP, false, true))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Posts the first tick at once rather than after a one-second delay.
        handler.post(updateRunnable)
        requireView().findViewById<AppCompatImageView>(ViewIds.button_close)?.setOnClickListener {
            profileActivity?.onFlowFinished()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance() = ParentalLockedFragment()
    }
}
