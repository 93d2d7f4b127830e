/*
 * Presents a two-level playback options list in one RecyclerView: a top menu with Audio and
 * Subtitles rows showing the current choices, and a sub-list of language tracks for whichever row
 * is picked. updateTracks rebuilds both track lists from raw names and then always returns the
 * view to the top menu through refreshMenuItems. The adapter's listener routes taps back here:
 * menu taps swap in a track list, and track taps call updateTracks again before notifying
 * audioSubtitleListener. The adapter must exist before updateTracks or refreshMenuItems run, which
 * the init block ensures.
 */
package be.talrovex.control.mobile.playbackOptions

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import be.talrovex.control.mobile.playbackOptions.adapter.TrackAdapter
import be.talrovex.control.mobile.playbackOptions.listener.TrackSelectionListener
import be.talrovex.control.mobile.playbackOptions.model.LanguageTrack
import be.talrovex.control.mobile.playbackOptions.model.MenuTrack
import be.talrovex.control.mobile.playbackOptions.model.Track

import be.vootvplus.app.R.layout as LayoutResources
import app.player.controls.StringResources
import app.player.controls.ViewIds

class AudioSubtitleTrackSelectionTvView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseTrackSelectionView(context, attrs, defStyleAttr) {

    /**
     * Created in initRecyclerView during init; every later method that touches it depends on that
     * having run.
     */
    private lateinit var adapter: TrackAdapter
    /**
     * Rebuilt from scratch on each updateTracks call; entries are always LanguageTrack, which the
     * casts elsewhere rely on.
     */
    private val audioTracks = mutableListOf<Track>()
    private val textTracks = mutableListOf<Track>()
    /**
     * Holds the two MenuTrack rows of the top menu, cleared and refilled by refreshMenuItems.
     */
    private val menuItems = mutableListOf<Track>()
    /**
     * Raw track names of the current choices; they keep their previous value when updateTracks
     * finds no matching name.
     */
    private var selectedAudioLanguage = ""
    private var selectedSubtitleLanguage = ""

    init {
        LayoutInflater.from(context)
            .inflate(LayoutResources.audio_subtitle_layout, this, true)

        // Must follow the inflate call, since it looks up the RecyclerView inside the inflated
        // layout.
        initRecyclerView()
    }

    private fun initRecyclerView() {
        findViewById<RecyclerView>(ViewIds.recycler_view_language)?.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }

        adapter = TrackAdapter().apply {
            listener = object : TrackSelectionListener {
                override fun onMenuSelected(playbackOptionMenu: MenuTrack) {
                    // Menu rows are told apart by their localized titles, so these strings must
                    // match the ones built in refreshMenuItems.
                    if (playbackOptionMenu.getTitle() == context.getString(StringResources.common_audio)) {
                        setMenuTitle(context.getString(StringResources.common_audio), false)
                        adapter.updateTracks(audioTracksClean)
                    } else if (playbackOptionMenu.getTitle() == context.getString(StringResources.common_subtitles)) {
                        setMenuTitle(context.getString(StringResources.common_subtitles), false)
                        adapter.updateTracks(textTracksClean)
                    }
                }

                override fun onTextTrackSelected(playbackOptionItem: LanguageTrack) {
                    // Rebuilds the lists with the tapped subtitle selected while keeping the
                    // current audio names and choice, which also returns the view to the top menu
                    // before the listener hears of the change.
                    updateTracks(
                        textTracksCleanWithoutOff,
                        playbackOptionItem.realTrackName,
                        audioTracksClean.map { (it as LanguageTrack).realTrackName },
                        selectedAudioLanguage
                    )
                    audioSubtitleListener?.onSubtitleLanguageSelected(playbackOptionItem.realTrackName)

                }

                override fun onAudioTrackSelected(playbackOptionItem: LanguageTrack) {
                    // A result equal to the off text becomes null, which makes updateTracks select
                    // the off entry when it adds one.
                    updateTracks(
                        textTracksCleanWithoutOff,
                        findSubtitleLanguageForAudio(playbackOptionItem.realTrackName)
                            .takeIf { it != context.getString(StringResources.common_off) },
                        audioTracksClean.map { (it as LanguageTrack).realTrackName },
                        playbackOptionItem.realTrackName
                    )
                    audioSubtitleListener?.onAudioLanguageSelected(playbackOptionItem.realTrackName)
                }

                // The off entry is matched by its title, and refreshMenuItems then returns to the
                // top menu.
                override fun disableSubtitles() {
                    selectedSubtitleLanguage = context.getString(StringResources.common_off)
                    textTracksClean.forEach { track ->
                        (track as LanguageTrack).isSelected = track.getTitle() == selectedSubtitleLanguage
                    }
                    refreshMenuItems()

                    audioSubtitleListener?.disableSubtitles()
                }
            }
        }
        findViewById<RecyclerView>(ViewIds.recycler_view_language)?.adapter = adapter
    }


    /**
     * If a subtitle name appears twice, only the first is selected: for names A, B, A with A
     * selected, index 0 is marked and index 2 is not. The off entry is appended only when isFrench
     * accepts the audio argument and the name list is non-empty.
     */
    override fun updateTracks(
        trackNames: List<String>?,
        selectedLanguage: String?,
        audioTracks: List<String>?,
        selectedAudioLanguage: String?
    ) {
        this.audioTracks.clear()
        this.textTracks.clear()

        audioTracks?.forEach { language ->
            val title = normalizeTrackName(language)
            this.audioTracks.add(
                LanguageTrack(
                    title,
                    selected = language == selectedAudioLanguage,
                    isAudio = true,
                    realTrackName = language
                )
            )
            if (language == selectedAudioLanguage) this.selectedAudioLanguage = language
        }
        // Uses the parameter, not the field of the same name, so the off entry depends on the
        // audio choice passed in this call.
        val setOffOption = isFrench(selectedAudioLanguage)
        var possibleSelectedSubtitleFound = false

        trackNames?.forEachIndexed { index, language ->
            val title = normalizeTrackName(language)
            val subtitleSelected = language == selectedLanguage && !possibleSelectedSubtitleFound
            this.textTracks.add(
                LanguageTrack(
                    title,
                    selected = subtitleSelected,
                    isAudio = false,
                    realTrackName = language
                )
            )
            if (language == selectedLanguage && !possibleSelectedSubtitleFound) {
                selectedSubtitleLanguage = language
                possibleSelectedSubtitleFound = true
            }
            // The "off" entry follows the last subtitle track
            if (index == trackNames.size - 1 && setOffOption) {
                // Selected only when no subtitle language was given, which also sets the stored
                // choice to the off text.
                this.textTracks.add(
                    LanguageTrack(
                        context.getString(StringResources.common_off),
                        selected = selectedLanguage == null,
                        isAudio = false,
                        realTrackName = context.getString(StringResources.common_off),
                        isDisableOption = true
                    )
                )
                if (selectedLanguage == null) selectedSubtitleLanguage =
                    context.getString(StringResources.common_off)
            }
        }

        // Shows the top menu after every rebuild, discarding any open sub-list.
        refreshMenuItems()
    }

    /**
     * Both getters hand out the live backing lists, so changes made by callers alter this view's
     * state.
     */
    val audioTracksClean: MutableList<Track>
        get() = audioTracks

    val textTracksClean: MutableList<Track>
        get() = textTracks

    /**
     * Leaves out the off entry so that feeding these names back into updateTracks does not produce
     * a second one.
     */
    val textTracksCleanWithoutOff: List<String>
        get() {
            return textTracks.filter { !(it as LanguageTrack).isDisableOption }
                .map { (it as LanguageTrack).realTrackName }
        }

    fun getMenuItems(): MutableList<Track> = menuItems
    /**
     * For audio that isFrench rejects, picks the first subtitle whose title isFrench accepts, or
     * an empty name if none does; otherwise keeps the current subtitle choice.
     */
    fun findSubtitleLanguageForAudio(audioTrackLanguage: String): String {
        return if (!isFrench(audioTrackLanguage)) (textTracks.firstOrNull { isFrench(it.getTitle()) } as? LanguageTrack)?.realTrackName ?: ""
        else selectedSubtitleLanguage
    }

    /**
     * Each row shows the normalized form of the stored raw name, while the icon is shown and the
     * title reset to the playback options text.
     */
    fun refreshMenuItems() {
        setMenuTitle(context.getString(StringResources.playback_options), true)
        menuItems.clear()
        menuItems.add(
            MenuTrack(
                context.getString(StringResources.common_audio),
                normalizeTrackName(selectedAudioLanguage)
            )
        )
        menuItems.add(
            MenuTrack(
                context.getString(StringResources.common_subtitles),
                normalizeTrackName(selectedSubtitleLanguage)
            )
        )
        adapter.updateTracks(menuItems)
    }

    /**
     * Returns true when a track sub-list was open and the top menu has been restored, and false
     * when the top menu was already showing or the list is empty, leaving the back press to the
     * caller.
     */
    fun navigateBack(): Boolean {
        if (adapter.tracks.isNotEmpty() && adapter.tracks[0] !is MenuTrack) {
            refreshMenuItems()
            return true
        }
        return false
    }

    /**
     * The icon is hidden inside a sub-list and shown on the top menu.
     */
    fun setMenuTitle(titleTxt: String, display: Boolean) {
        findViewById<ImageView>(ViewIds.icon)?.visibility = if (display) VISIBLE else GONE
        findViewById<TextView>(ViewIds.menu_title)?.text = titleTxt
    }
}
