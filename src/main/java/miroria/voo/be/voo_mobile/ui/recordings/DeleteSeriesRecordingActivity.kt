/*
 * Confirmation screen for deleting a recording that may belong to a series. It shows the first
 * entry of recordingViewModel's selection and switches to single-delete wording when that
 * recording has no parent recordings. The screen deletes nothing itself: each delete button
 * rewrites the selection or sets the loading or cancelled flag on recordingViewModel, then
 * finishes. Whatever observes that state does the work, so the selection must be filled before the
 * screen opens.
 */
package miroria.voo.be.voo_mobile.ui.recordings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import be.vootvplus.app.R
import miroria.voo.be.voo_mobile.ViewIds
import miroria.voo.be.voo_mobile.ui.base.BaseActivity
import miroria.voo.be.voo_mobile.widget.VooButton

class DeleteSeriesRecordingActivity : BaseActivity() {

    override fun isFullscreen() = false


    companion object {

        /**
         * Opens the screen without asking for a result, so the exit button's result code reaches
         * no caller.
         */
        fun start(activity: Activity) {
            val starter = Intent(activity, DeleteSeriesRecordingActivity::class.java)
            activity.startActivity(starter)
        }

        /**
         * Request code 9919 identifies this screen in the caller's onActivityResult.
         */
        fun startForResult(activity: Activity) {
            val starter = Intent(activity, DeleteSeriesRecordingActivity::class.java)
            activity.startActivityForResult(starter, 9919, null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.delete_series_recording_fragment)

        bindRecordingDetails()
        setupClickListeners()

    }

    private fun bindRecordingDetails() {

        // With an empty selection the layout keeps its default title and series wording.
        if (recordingViewModel.selectedRecordings.size > 0) {
            val recording = recordingViewModel.selectedRecordings.get(0)

            val recordingTitle = findViewById<TextView>(ViewIds.recording_title)
            recordingTitle.text = recording.displayTitle

            // A recording without parent recordings is a single one. The series option is hidden
            // and the episode button is relabelled as a single delete.
            if (!recording.hasParentRecordings()) {

                val deleteSeries = findViewById<VooButton>(ViewIds.delete_series)
                deleteSeries.visibility = View.GONE


                val description = findViewById<TextView>(ViewIds.description)
                description.text = getString(R.string.recordings_scheduled_delete_single_alert_message)

                val removeEpisodes = findViewById<VooButton>(ViewIds.delete_episode)
                removeEpisodes.setText(getString(R.string.recordings_scheduled_single_delete))
            }
        }
    }

    private fun setupClickListeners() {
        val exitButton = findViewById<ImageView>(ViewIds.exit_button)
        exitButton.setOnClickListener {
            // Custom result code reported to the caller
            setResult(1)
            finish()
        }

        // Finishing without setResult gives the caller the platform's default canceled result,
        // unlike the exit button's code 1.
        val backButton = findViewById<ImageView>(ViewIds.back_button)
        backButton.setOnClickListener {
            finish()
        }

        val removeEpisode = findViewById<VooButton>(ViewIds.delete_episode)
        // Sets loading and leaves the current selection untouched.
        removeEpisode.setOnClickListener {
            recordingViewModel.getLoading().value = true
            this.finish()
        }

        val removeSeries = findViewById<VooButton>(ViewIds.delete_series)
        removeSeries.setOnClickListener {
            // With an empty selection there is nothing to act on, so the screen just closes.
            val recording = recordingViewModel.selectedRecordings.firstOrNull()
                ?: run { this.finish(); return@setOnClickListener }

            // With an unparsable end time, the selection becomes every child of the recording's
            // parent, or stays as is without a parent id, and loading is set. Otherwise the
            // selection is cut to this one recording and cancelled is set. Example: selection [A,
            // B] where A has a parsable end time becomes [A].
            if(!recording.isEndTimeParsable()) {
                val parentRecordingId = recording.parentRecordingId
                if (parentRecordingId != null) {
                    val childRecordings = recordingViewModel.getChildRecordings(parentRecordingId)
                    recordingViewModel.selectedRecordings = childRecordings.toMutableList()
                }
                recordingViewModel.getLoading().value = true
            }
            else {
                recordingViewModel.selectedRecordings.clear()
                recordingViewModel.selectedRecordings.add(recording)
                recordingViewModel.getCancelled().value = true
            }
            this.finish()
        }
    }

    override fun onChannelsUpdated() = Unit
    override fun onChannelsUnlocked() = Unit
}
