/*
 * Gives the recording editor's activities typed views by id; each read calls findViewById anew, so
 * nothing is cached between reads.
 */
package kotlinx.android.synthetic.main.edit_scheduled_recording_activity_layout

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewAnimator
import androidx.recyclerview.widget.RecyclerView
import be.vootvplus.app.R
import miroria.voo.be.voo_mobile.widget.VooButton

// The views of the recording editor layout that EditRecordingActivity and ScheduleRecordingActivity reach by id.
val Activity.switcher: ViewAnimator get() = findViewById(R.id.switcher)
/**
 * Declared non-null, so if the layout lacks this id the read throws rather than returning null;
 * the same holds for every getter below.
 */
val Activity.recording_title: TextView get() = findViewById(R.id.recording_title)
val Activity.recycler_view: RecyclerView get() = findViewById(R.id.recycler_view)
val Activity.confirm_button: VooButton get() = findViewById(R.id.confirm_button)
val Activity.delete_button: VooButton get() = findViewById(R.id.delete_button)
val Activity.exit_button: ImageView get() = findViewById(R.id.exit_button)
