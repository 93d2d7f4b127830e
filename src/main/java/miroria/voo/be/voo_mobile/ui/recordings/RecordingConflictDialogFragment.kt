/*
 * Full-screen dialog that reports a recording conflict and lets the user either open the planned
 * recordings screen or close it. The style is set in onCreate and the title bar is removed before
 * the layout is inflated. The window is stretched and made transparent in onStart, once the dialog
 * exists.
 */
package miroria.voo.be.voo_mobile.ui.recordings

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import be.vootvplus.app.R
import miroria.voo.be.voo_mobile.ViewIds
import miroria.voo.be.voo_mobile.navigation.Destination
import miroria.voo.be.voo_mobile.ui.base.HomeActivity

class RecordingConflictDialogFragment : DialogFragment() {

    companion object {
        fun newInstance() = RecordingConflictDialogFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The title feature has to be requested before content is added, which is why it happens
        // ahead of inflation.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.recording_conflict_dialog_layout, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect when called before the dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogFilterStyle)
    }

    override fun onStart() {
        super.onStart()

        // Done in onStart, after the dialog has been created, so the full-screen size applies to
        // its window.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // If the host is not a HomeActivity, the click only dismisses the dialog.
        requireView().findViewById<TextView>(ViewIds.open_button).setOnClickListener {
            (activity as? HomeActivity)?.openRecordings(
                Destination.RecordingSettingsPlanned(
                    Destination.LinkType.IN_APP
                )
            )
            dismiss()
        }

        requireView().findViewById<ImageView>(ViewIds.close).setOnClickListener {
            dismiss()
        }
    }
}
