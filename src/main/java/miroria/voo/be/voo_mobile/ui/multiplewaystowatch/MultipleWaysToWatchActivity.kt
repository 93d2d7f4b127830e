/*
 * Lists the playable options of one MultiCard in a vertical RecyclerView. start passes the card as
 * a parcelable extra, and onCreate reads it back. The card's additionalDataList is filtered to
 * ProgramItems that are fully available or have premium content, and the result goes to a
 * WaysToWatchAdapter. Tapping a ProgramItem row closes this screen and opens the video player with
 * that item's VideoContent. The exit button, onDismissed and close all just finish the activity.
 */
package miroria.voo.be.voo_mobile.ui.multiplewaystowatch

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.card.model.ProgramItem
import app.card.model.MultiCard
import app.config.device.DeviceUtils
import app.view.animation.ViewAnimations
import be.talrovex.player.model.VideoContent
import be.vootvplus.app.R
import miroria.voo.be.voo_mobile.ViewIds
import miroria.voo.be.voo_mobile.ui.base.BaseActivity
import miroria.voo.be.voo_mobile.ui.base.Dismissible
import miroria.voo.be.voo_mobile.ui.multiplewaystowatch.adapter.WaysToWatchAdapter
import miroria.voo.be.voo_mobile.ui.player.VideoPlayerActivity

class MultipleWaysToWatchActivity : BaseActivity(), Dismissible {

    private lateinit var adapter: WaysToWatchAdapter
    /**
     * Null when the extra is missing; the list is then shown empty.
     */
    private var canonical: MultiCard? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ways_to_watch_layout)
        // The adapter and canonical must both be set before setupRecyclerView, which attaches the
        // lateinit adapter and fills it from canonical.
        adapter = WaysToWatchAdapter()
        canonical = intent.getParcelableExtra(CANONICAL_ARG)
        setupRecyclerView()
        setupExitButton()
    }

    private fun setupExitButton() {
        // The exit button is faded in only on tablets, but its click listener is set on every
        // device.
        if (DeviceUtils.isTablet(this)) {
            val exitButton = findViewById<ImageView>(ViewIds.exit_button)
            ViewAnimations.fadeIn(exitButton)
        }
        findViewById<ImageView>(ViewIds.exit_button).setOnClickListener {
            finish()
        }
    }

    private fun setupRecyclerView() {
        findViewById<RecyclerView>(ViewIds.recyclerview).run {
            // Inside run, this is the RecyclerView, so the activity must be named explicitly for
            // the context and for the adapter field.
            layoutManager = LinearLayoutManager(this@MultipleWaysToWatchActivity, RecyclerView.VERTICAL, false)
            adapter = this@MultipleWaysToWatchActivity.adapter
        }
        adapter.run {
            setItemClickHandler {
                // Only ProgramItem and ProgramItem can be turned into VideoContent; clicking any
                // other card does nothing.
                when (it) {
                    // Trigger playback
                    is ProgramItem -> playVideo(it.toVideoContent())
                    is ProgramItem -> playVideo(it.toVideoContent())
                    else -> {
                        // Can't play clicked item
                    }
                }
            }

            // Example: [fully available ProgramItem, ProgramItem with neither flag,
            // non-ProgramItem card] keeps only the first item. A null card or a null list gives an
            // empty list.
            setItems(
                canonical?.additionalDataList
                    ?.filter {
                        (it as? ProgramItem)?.isFullyAvailable == true ||
                        (it as? ProgramItem)?.hasAnyPremiumContent == true
                    }?.toMutableList() ?: mutableListOf()
            )
        }
    }

    override fun onDismissed() {
        finish()
    }

    override fun close() {
        finish()
    }

    /**
     * No-op and fixed overrides: channel changes do not affect this screen, and it is not shown
     * full screen.
     */
    override fun onChannelsUpdated() {}
    override fun onChannelsUnlocked() {}
    override fun isFullscreen() = false

    fun playVideo(videoContent: VideoContent) {
        // finish only marks the activity as finishing, so it can still serve as the context for
        // starting the player right after.
        finish()
        VideoPlayerActivity.startActivity(this, videoContent)
    }

    companion object {
        private const val CANONICAL_ARG = "CANONICAL_ARG"

        fun start(activity: Activity, canonical: MultiCard) {
            Intent(activity, MultipleWaysToWatchActivity::class.java).apply {
                putExtra(CANONICAL_ARG, canonical)
                // A null options bundle behaves like a plain startActivity; unlike
                // LoginActivity.start, the caller stays open beneath this screen.
                activity.startActivity(this, null)
            }
        }
    }
}
