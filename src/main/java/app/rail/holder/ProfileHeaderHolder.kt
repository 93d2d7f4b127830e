/*
 * Drives a header row of four buttons: switch profile, search, my selection and settings. The
 * adapter hands in the listener, scroll callback and section through the bind hooks, while
 * bindItems ignores its items. bindButtons makes each button forward clicks to its own
 * railListener callback and focus changes to applyFocus with a fixed index from 0 to 3, then sets
 * the row margins. Because the handlers read railListener and railCallback when an event fires,
 * those hooks may run before or after bindButtons.
 */
package app.rail.holder

import android.view.View
import android.widget.TextView
import app.DimenIds
import app.ViewIds
import app.extensions.setMargin
import home.rail.BaseRailAdapter.ScrollListener
import app.model.Cpe
import app.rail.view.RailViewHolder
import app.jaltenix.model.RailSection
import be.talrovex.cardrail.widget.CardRailListener

open class ProfileHeaderHolder(itemView: View) : RailViewHolder(itemView) {

    private var cardData: RailSection? = null
    /**
     * Private setter: bindMetaData is the one place in this class that assigns it.
     */
    var railListener: CardRailListener? = null
        private set
    var railCallback: ScrollListener? = null
        private set

    override fun bindMetaData(metaData: CardRailListener?) {
        this.railListener = metaData
    }

    override fun bindCallbacks(callbacks: ScrollListener?) {
        this.railCallback = callbacks
    }

    override fun bindSection(section: RailSection?) {
        this.cardData = section
    }

    override fun bindItems(items: List<Cpe>?) {
    }

    /**
     * A gained focus reports the button's index to railCallback with 0 as second argument, while a
     * lost focus just clears the selection. Example: the search button gaining focus calls
     * onRangeChanged(1, 0) and sets isSelected to true.
     */
    private fun applyFocus(view: View, focused: Boolean, position: Int) {
        if (focused) railCallback?.onRangeChanged(position, 0)
        view.isSelected = focused
    }

    /**
     * Each call replaces the previous click and focus listeners on the four buttons instead of
     * adding to them.
     */
    fun bindButtons(first: Boolean) {
        itemView.findViewById<TextView>(ViewIds.switch_profile_button).apply {
            setOnClickListener(object: View.OnClickListener {
                override fun onClick(view: View?) {
                    railListener?.onSwitchProfileClick()
                }
            })
            setOnFocusChangeListener(object: View.OnFocusChangeListener {
                override fun onFocusChange(view: View, hasFocus: Boolean) = applyFocus(view, hasFocus, 0)
            })

        }
        itemView.findViewById<TextView>(ViewIds.search_button).apply {
            setOnClickListener(object: View.OnClickListener {
                override fun onClick(view: View?) {
                    railListener?.onSearchClick()
                }
            })
            setOnFocusChangeListener(object: View.OnFocusChangeListener {
                override fun onFocusChange(view: View, hasFocus: Boolean) = applyFocus(view, hasFocus, 1)
            })
        }
        itemView.findViewById<TextView>(ViewIds.my_selection_button).apply {
            setOnClickListener(object: View.OnClickListener {
                override fun onClick(view: View?) {
                    railListener?.onMySelectionClick()
                }
            })
            setOnFocusChangeListener(object: View.OnFocusChangeListener {
                override fun onFocusChange(view: View, hasFocus: Boolean) = applyFocus(view, hasFocus, 2)
            })
        }
        itemView.findViewById<TextView>(ViewIds.settings_button).apply {
            setOnClickListener(object: View.OnClickListener {
                override fun onClick(view: View?) {
                    railListener?.onSettingsClick()
                }
            })
            setOnFocusChangeListener(object: View.OnFocusChangeListener {
                override fun onFocusChange(view: View, hasFocus: Boolean) = applyFocus(view, hasFocus, 3)
            })
        }

        // Both branches pass the same four values except the last: a non-first row gets half of
        // rail_margin_bottom, computed after toInt(), so 25.6 px becomes 25 and then 12 by integer
        // division.
        if (!first) {
            itemView.setMargin(
                    itemView.resources.getDimension(DimenIds.home_header_margin).toInt(),
                    itemView.resources.getDimension(DimenIds.home_header_margin).toInt(),
                    0,
                    itemView.resources.getDimension(DimenIds.rail_margin_bottom).toInt()/2)
        } else {
            itemView.setMargin(
                    itemView.resources.getDimension(DimenIds.home_header_margin).toInt(),
                    itemView.resources.getDimension(DimenIds.home_header_margin).toInt(),
                    0,
                    itemView.resources.getDimension(DimenIds.rail_margin_bottom).toInt())
        }
    }
}
