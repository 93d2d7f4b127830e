/*
 * Fills one list cell from either a Download or a Recording. Title, text, rating, year, image and
 * key are first derived per type, with blanks or zero for any other type. The metadata rail is
 * then rebuilt in a posted runnable, and the poster is loaded with Glide, which shows or hides the
 * image. Clicks on the row, the delete area, the checkbox and the error icon go to the listener,
 * the shared itemsChecked list or an error dialog. The checkbox state is read back from
 * itemsChecked by id, so the list must outlive the holder.
 */
package miroria.voo.be.voo_mobile.download.list

import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.view.animation.ViewAnimations
import app.recording.model.Recording
import app.recording.model.ViewState

import be.talrovex.cardrail.widget.RailMetaData
import be.vootvplus.app.R

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.chauthai.swipereveallayout.ViewBinderHelper

import java.util.Calendar
import java.util.GregorianCalendar

import miroria.voo.be.voo_mobile.data.model.Download
import miroria.voo.be.voo_mobile.dialog.safeShow
import miroria.voo.be.voo_mobile.widget.DownloadProgress

class RecordingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Shows a dialog that cannot be dismissed by back or outside touch, so its one OK button,
     * wired to CancelClickListener, is the way out. Both texts come from resource ids on the
     * recording.
     */
    private fun showErrorDialog(context: Context, recording: Recording) {
            val errorDialogBuilder = AlertDialog.Builder(context, R.style.AlertDialogTheme)
                .setTitle(context.resources.getString(recording.alertTitleRes))
                .setMessage(context.resources.getString(recording.alertMessageRes))
                .setCancelable(false)
                .setNegativeButton(R.string.common_ok, CancelClickListener)
                .create()
            errorDialogBuilder.safeShow()
    }

    /**
     * Every call goes through ?., so while this is null the row, delete and checkbox clicks change
     * nothing beyond itemsChecked.
     */
    var listener: SelectionListener? = null

    /** Binds a download or a recording item to this cell.
     */
    fun bind(item: Any?, showCheckBox: Boolean , itemsChecked: MutableList<String>, viewBinderHelper: ViewBinderHelper,
             context: Context) {
        // With a null item the views keep whatever a previous bind left in them.
        if (item == null) {
            return
        }
        val title = if (item is Download) item.title
            else if (item is Recording) item.displayTitle else ""
        // A Download always gets 10 and a Recording gets its episodeNumber. This number is passed
        // to addCsaIcon and also decides the second argument for the year text.
        val rating = if (item is Download) 10
            else if (item is Recording) item.episodeNumber else 0
        // Only a Download yields a year. Its startDate's calendar year becomes a plain decimal
        // string, and a Recording gets null and so no year text.
        val date = if (item is Download) {
            val calendar = GregorianCalendar.getInstance()
            calendar.time = item.startDate
            val year = calendar.get(Calendar.YEAR)
            year.toString()
        } else null
        val description = if (item is Download) "Download error"
            else if (item is Recording) item.subtitle else ""
        // A Download always gets an empty URL, so its image is always hidden below.
        val imageUrl = if (item is Download) {
            ""
        } else if (item is Recording) item.posterUrl else ""
        // This key ties the swipe layout's open or closed state to the item.
        val deletionKey = if (item is Download) item.id else if (item is Recording) item.id else ""

        // The cell layout may lack this view, in which case the whole metadata step is skipped.
        val metaDataRail: RailMetaData? = itemView.findViewById(miroria.voo.be.voo_mobile.R.id.meta_data)
        itemView.findViewById<TextView>(miroria.voo.be.voo_mobile.R.id.title).text = title
        metaDataRail?.let {
                // The rebuild is queued on the view's message queue rather than run now, so it
                // happens later on the UI thread.
                it.post(object : Runnable {
                    override fun run() {
                        //clear previous metadata views
                        itemView.findViewById<RailMetaData>(miroria.voo.be.voo_mobile.R.id.meta_data).removeAllViews()

                        if (item is Recording) {
                            // The channel text, followed by a " |" separator, is added only for
                            // non-manual recordings that have one. The duration always follows it.
                            if (!item.isManual() && item.formatChannelDescription().isNotEmpty()) {
                                itemView.findViewById<RailMetaData>(miroria.voo.be.voo_mobile.R.id.meta_data).addText(item.formatChannelDescription()+" |", false)
                            }
                            itemView.findViewById<RailMetaData>(miroria.voo.be.voo_mobile.R.id.meta_data).addText(item.durationText, false)
                            // The record dot appears only when the end time parses but the start
                            // time does not.
                            if (item.isEndTimeParsable() && !item.isStartTimeParsable()) {
                                itemView.findViewById<RailMetaData>(miroria.voo.be.voo_mobile.R.id.meta_data).addIcon(R.drawable.ic_record_dot, false, false)
                            }
                            // A recording with episodeNumber 0 or a manual one gets no rating
                            // icon.
                            if (rating != 0 && !item.isManual()) {
                                itemView.findViewById<RailMetaData>(miroria.voo.be.voo_mobile.R.id.meta_data).addCsaIcon(rating, false)
                            }
                            if (item.isPinProtected == true) {
                                itemView.findViewById<RailMetaData>(miroria.voo.be.voo_mobile.R.id.meta_data).addIcon(R.drawable.ic_lock, false)
                            }
                            // VIEWED and PARTIAL are tested separately, and each adds its own
                            // icon.
                            if (item.viewState == ViewState.VIEWED) {
                                itemView.findViewById<RailMetaData>(miroria.voo.be.voo_mobile.R.id.meta_data).addIcon(R.drawable.ic_audio_visual, false)
                            }
                            if (item.viewState == ViewState.PARTIAL) {
                                itemView.findViewById<RailMetaData>(miroria.voo.be.voo_mobile.R.id.meta_data).addIcon(R.drawable.ic_audio_visual_half, false)
                            }
                            if (item.hasParentRecordings()) {
                                itemView.findViewById<RailMetaData>(miroria.voo.be.voo_mobile.R.id.meta_data).addIcon(R.drawable.ic_serial_record, false)
                            }
                            if (item.isDeleteProtected == true) {
                                itemView.findViewById<RailMetaData>(miroria.voo.be.voo_mobile.R.id.meta_data).addIcon(R.drawable.ic_protected_recording, false)
                            }
                        } else {
                            // For a Download the rating is 10, so this branch always adds the
                            // rating icon.
                            if (rating != 0) {
                                itemView.findViewById<RailMetaData>(miroria.voo.be.voo_mobile.R.id.meta_data).addCsaIcon(rating, false)
                            }
                        }
                        // The year is added last. Its flag is rating != 0, which is true for every
                        // Download, the only type with a date.
                        date?.let { itemView.findViewById<RailMetaData>(miroria.voo.be.voo_mobile.R.id.meta_data).addText(it,rating!=0) }
                    }
                })
        }
        itemView.findViewById<TextView>(miroria.voo.be.voo_mobile.R.id.infos).text = description
        if (!imageUrl.isNullOrEmpty()) {
            val requestBuilder = Glide.with(itemView.context)
                .load(imageUrl)
            // Both callbacks return false, so Glide still delivers the result to the target
            // itself. The callbacks only animate the image in or out.
            requestBuilder.listener(object : RequestListener<String, GlideDrawable> {
                override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
                    ViewAnimations.hide(itemView.findViewById<ImageView>(miroria.voo.be.voo_mobile.R.id.image))
                    return false
                }

                override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                    ViewAnimations.show(itemView.findViewById<ImageView>(miroria.voo.be.voo_mobile.R.id.image))
                    return false
                }
            })
            requestBuilder.into(itemView.findViewById<ImageView>(miroria.voo.be.voo_mobile.R.id.image))
        } else {
            ViewAnimations.hide(itemView.findViewById<ImageView>(miroria.voo.be.voo_mobile.R.id.image))
        }

        // The row reports a selection with the bound item, and the delete area reports an
        // unselection.
        itemView.findViewById<ConstraintLayout>(miroria.voo.be.voo_mobile.R.id.main_layout).setOnClickListener {
            listener?.onItemSelected(item)
        }
        itemView.findViewById<FrameLayout>(miroria.voo.be.voo_mobile.R.id.delete_layout)
            .setOnClickListener {
                listener?.onItemUnselected(item)
            }
        // ViewBinderHelper keeps each key's swipe state across recycling, so items with the same
        // key share that state.
        viewBinderHelper.bind(itemView.findViewById<SwipeRevealLayout>(miroria.voo.be.voo_mobile.R.id.swipe_layout), deletionKey)
        //Display download progress bar if necessary
        if (item is Download) {
            // Only unfinished downloads show the progress bar. Finished downloads hide it, and
            // recordings leave it untouched.
            if (item.isUnachieved()) {
                itemView.findViewById<DownloadProgress>(miroria.voo.be.voo_mobile.R.id.download_progress).visibility = View.VISIBLE
                //FIXME: how does the download progress evolves??
                itemView.findViewById<DownloadProgress>(miroria.voo.be.voo_mobile.R.id.download_progress).setProgress((0..100).random())
            }else {
                itemView.findViewById<DownloadProgress>(miroria.voo.be.voo_mobile.R.id.download_progress).visibility = View.GONE
            }
        } else {
            // Only recordings change the info text color here.
            itemView.findViewById<TextView>(miroria.voo.be.voo_mobile.R.id.infos).setTextColor(ContextCompat.getColor(itemView.context, R.color.recording_infos_text_color))
        }

        // Any item without an id falls back to "", so every such item maps to the same entry in
        // itemsChecked.
        val id = if (item is Download && !item.id.isNullOrEmpty()) {
            item.id
        } else if (item is Recording && !item.id.isNullOrEmpty()) {
            item.id
        } else ""

        // Visibility only changes here; the checked state is restored further down.
        itemView.findViewById<AppCompatCheckBox>(miroria.voo.be.voo_mobile.R.id.checkbox).visibility = if (showCheckBox) View.VISIBLE else View.GONE

        // By the time the click listener runs, isChecked already holds the new state, so the list
        // gains or loses the id to match.
        itemView.findViewById<AppCompatCheckBox>(miroria.voo.be.voo_mobile.R.id.checkbox).setOnClickListener { view->
            if(itemView.findViewById<AppCompatCheckBox>(miroria.voo.be.voo_mobile.R.id.checkbox).isChecked){
                //add to checkedItems
                itemsChecked.add(id!!)
            }else {
                //remove from checkeditems
                itemsChecked.remove(id)
            }
            // Every toggle, on or off, is reported with onSelectionCleared.
            listener?.onSelectionCleared()
        }

        // The checked state is set after the listener is attached. Setting isChecked in code fires
        // no click, so restoring the state never edits itemsChecked.
        itemView.findViewById<AppCompatCheckBox>(miroria.voo.be.voo_mobile.R.id.checkbox).isChecked = itemsChecked.contains(id)

        // The error icon shows only for a recording that is overbooked or failed. For a Download
        // it is always gone.
        itemView.findViewById<ImageView>(miroria.voo.be.voo_mobile.R.id.error_icon).visibility =
            if (item is Recording && ((item.overbooked == true) || item.isFailed())) View.VISIBLE else View.GONE
        // Only recordings get a click handler here. It captures the current item, so the dialog
        // shows that recording's title and message.
        if (item is Recording) {
            itemView.findViewById<ImageView>(miroria.voo.be.voo_mobile.R.id.error_icon).setOnClickListener {
                //show error dialog
                showErrorDialog(context, item)
            }
        }
    }
}
