/*
 * Shows one RecyclerView of mixed rows (rail sections, downloads, recordings, string titles and
 * title/subtitle pairs), choosing each row's layout from the runtime type of its list element.
 * setItems replaces the whole list and redraws it. getItemViewType maps an element to a ViewType
 * ordinal, onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the element
 * again to bind it. Selection mode, the selected id list and the listener live here and are handed
 * to each recording row on bind, so all rows share one selection state.
 */
package miroria.voo.be.voo_mobile.download.list

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.recording.model.Recording
import app.home.rail.RailCardAdapter
import app.jaltenix.model.RailSection
import be.vootvplus.app.R
import be.talrovex.cardrail.widget.PersistentFocusState
import com.chauthai.swipereveallayout.ViewBinderHelper
import miroria.voo.be.voo_mobile.data.model.Download
import miroria.voo.be.voo_mobile.home.rail.SectionActionListener
import miroria.voo.be.voo_mobile.home.rail.SectionAdapter
import miroria.voo.be.voo_mobile.home.rail.SectionViewHolder
import java.util.ArrayList

class DownloadAdapter(private val context: Context, private val cardWidth: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Held for the adapter's lifetime and handed to every section row on bind, so the string-keyed
     * card adapters are not tied to one holder.
     */
    private val sectionStates = mutableMapOf<String, RailCardAdapter>()
    /**
     * Null until setItems runs; while null the count is zero and nothing is bound.
     */
    private var items: List<Any>? = null
    private var sectionBinder: SectionActionListener? = null

    fun setListener(listener: SelectionListener?) {
        this.listener = listener
    }

    fun setItems(items: List<Any>) {
        this.items = items
        notifyDataSetChanged()
    }

    /**
     * One instance, shared by all section rows through bind.
     */
    private val railViewPool = PersistentFocusState()

    private val viewBinderHelper = ViewBinderHelper()
    /**
     * The same list object goes to every recording row and is returned by getSelectedIds, so the
     * caller and the rows work on one list.
     */
    private val selectedIds: MutableList<String> = ArrayList()
    private var selectionMode = false

    private var listener: SelectionListener? = null

    /**
     * Selection is dropped on every call, even when the mode is unchanged, and all rows are
     * redrawn so their holders see the new flag.
     */
    fun setSelectionMode(enabled: Boolean) {
        selectionMode = enabled
        clearSelection()
        notifyDataSetChanged()
    }

    fun getSelectionMode() = selectionMode

    fun getSelectedIds(): MutableList<String> = selectedIds

    fun clearSelection() {
        selectedIds.clear()
    }


    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    /**
     * Checks run in order and the first match wins; anything unmatched, or a null list, becomes
     * DOWNLOAD_EMPTY. For example ["Today", download, "a" to "b"] gives TITLE, DOWNLOAD_ITEM,
     * TITLE_SUBTITLE.
     */
    override fun getItemViewType(position: Int): Int {
        return if (items != null) {
            when {
                items!![position] is RailSection -> ViewType.L2.ordinal
                items!![position] is Download -> ViewType.DOWNLOAD_ITEM.ordinal
                items!![position] is Recording -> ViewType.RECORDING.ordinal
                items!![position] is String -> ViewType.TITLE.ordinal
                items!![position] is Pair<*, *> -> ViewType.TITLE_SUBTITLE.ordinal
                else -> ViewType.DOWNLOAD_EMPTY.ordinal
            }
        } else {
            ViewType.DOWNLOAD_EMPTY.ordinal
        }
    }

    /**
     * Download, recording and empty rows all use RecordingViewHolder; downloads and recordings
     * share one layout, and the empty row inflates its own.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ViewType.L2.ordinal -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.level_2_item, parent, false)
                SectionViewHolder(v)
            }
            ViewType.DOWNLOAD_ITEM.ordinal -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.download_recording_item_layout, parent, false)
                RecordingViewHolder(v)
            }
            ViewType.DOWNLOAD_EMPTY.ordinal -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.download_item_empty_layout, parent, false)
                RecordingViewHolder(v)
            }
            ViewType.RECORDING.ordinal -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.download_recording_item_layout, parent, false)
                RecordingViewHolder(v)
            }
            ViewType.TITLE.ordinal -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.download_recording_date_item_layout, parent, false)
                DateHolder(v)
            }
            ViewType.TITLE_SUBTITLE.ordinal -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.download_recording_title_subtitle_item_layout, parent, false)
                SubtitleHolder(v)
            }
            else -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.download_item_empty_layout, parent, false)
                RecordingViewHolder(v)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items?.get(position)

        // Recomputed from the element, so each branch's cast matches the type check that picked
        // the holder.
        val viewType = getItemViewType(position)
        when (viewType) {
            ViewType.L2.ordinal -> {
                (holder as SectionViewHolder).apply {
                    this.listener = sectionBinder
                    bind(SectionAdapter.SectionViewType.ITEMS.ordinal, item as RailSection, cardWidth, railViewPool, sectionStates)
                }
            }
            ViewType.DOWNLOAD_ITEM.ordinal -> {
                (holder as RecordingViewHolder).apply {
                    // Each bind sets the holder's listener to the adapter's current one, so a
                    // later setListener reaches rows as they are rebound.
                    this.listener = this@DownloadAdapter.listener
                    bind(item, selectionMode, selectedIds, viewBinderHelper, context)
                }
            }
            ViewType.TITLE_SUBTITLE.ordinal -> {
                // Both halves go through toString, so a null half shows as the text "null".
                val pair = item as Pair<*, *>
                (holder as SubtitleHolder).bindTitleSubtitle(pair.first.toString(), pair.second.toString())
            }
            ViewType.TITLE.ordinal -> {
                (holder as DateHolder).bindDateTitle(item as String)
            }
            // Empty rows have no data to bind; the inflated layout is shown as it is.
            ViewType.DOWNLOAD_EMPTY.ordinal -> {
            }
            ViewType.RECORDING.ordinal -> {
                (holder as RecordingViewHolder).apply {
                    this.listener = this@DownloadAdapter.listener
                    bind(item as Recording, selectionMode, selectedIds, viewBinderHelper, context)
                }
            }
        }
    }

    /**
     * The ordinals serve as the view type ints, so the same values come back in onCreateViewHolder
     * and onBindViewHolder.
     */
    enum class ViewType { DOWNLOAD_ITEM, DOWNLOAD_EMPTY, L2, RECORDING, TITLE, TITLE_SUBTITLE }
}
