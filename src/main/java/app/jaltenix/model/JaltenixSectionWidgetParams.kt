/*
 * Holds a section widget's display settings, read by Moshi from the keys named in each Json
 * annotation, and turns the raw sectionIcon string into a SectionIcon. Every field is nullable and
 * defaults to null, so a missing key leaves that field null instead of failing. sectionName,
 * helpText, railImage and railImagePostion are var and can be changed after reading. sectionIcon
 * is private, so other code reads it only through toSectionIcon.
 */
package app.jaltenix.model

import app.R
import com.squareup.moshi.Json
import java.io.Serializable

/**
 * The Json names must match the payload keys exactly, including the spelling railImagePostion. A
 * Kotlin property can be renamed only if its annotation keeps the old key. The Boolean fields have
 * three states, because null means the key was absent rather than false.
 */
data class JaltenixSectionWidgetParams(
    @field:Json(name = "actionItemIcon")
    val actionItemIcon: String? = null,
    @field:Json(name = "sectionIcon")
    private val sectionIcon: String? = null,
    @field:Json(name = "isPlaceholder")
    val isPlaceholder: Boolean? = null,
    @field:Json(name = "actionButton")
    val actionButton: String? = null,
    @field:Json(name = "sectionName")
    var sectionName: String? = null,
    @field:Json(name = "helpText")
    var helpText: String? = null,
    @field:Json(name = "railImage")
    var railImage: String? = null,
    @field:Json(name = "railImagePostion")
    var railImagePostion: String? = null,
    @field:Json(name = "leaf")
    val leaf: Boolean? = null,
    @field:Json(name = "actionButtonName")
    val actionButtonName: String? = null,
    @field:Json(name = "autoSlide")
    val autoSlide: Boolean? = null,
    @field:Json(name = "isButton")
    val isButton: Boolean? = null,
    @field:Json(name = "actionItemName")
    val actionItemName: String? = null,
    @field:Json(name = "actionItemDesc")
    val actionItemDesc: String? = null,
    @field:Json(name = "mustDisplayHelpText")
    val mustDisplayHelpText: Boolean? = null,
    @field:Json(name = "mustDisplayKidsPicto")
    val mustDisplayKidsPicto: Boolean? = null,
    @field:Json(name = "thumbnailOrientation")
    val thumbnailOrientation: String? = null,
    @field:Json(name = "infiniteScroll")
    val infiniteScroll: Boolean? = null,
    @field:Json(name = "actionItem")
    val actionItem: String? = null,
    @field:Json(name = "autoLoad")
    val autoLoad: Boolean? = null
) : Serializable {

    /** Maps a known icon key to a bundled drawable; any other non-empty value is kept as is. */
    fun toSectionIcon(): SectionIcon {
        // Matching is exact and case-sensitive. For example, "home-fuscia" matches no branch and
        // becomes a UrlIcon, and "Settings" and "Settings-fuscia" map to different drawables.
        return when (sectionIcon) {
            // This branch comes first, so the else branch never receives null or an empty string.
            // As a result, UrlIcon only ever wraps a non-empty value.
            null, "" -> SectionIcon.EmptyIcon
            "Home-fuscia" -> SectionIcon.ResourceIcon(R.drawable.ic_home)
            "Movies-fuscia" -> SectionIcon.ResourceIcon(R.drawable.ic_movie)
            "Series-fuscia" -> SectionIcon.ResourceIcon(R.drawable.ic_serie)
            "TV-fuscia" -> SectionIcon.ResourceIcon(R.drawable.ic_tv)
            "Paid-fuscia" -> SectionIcon.ResourceIcon(R.drawable.ic_paid_fuscia)
            "Adult-fuscia" -> SectionIcon.ResourceIcon(R.drawable.ic_adult_fuscia)
            "Applications-fuscia" -> SectionIcon.ResourceIcon(R.drawable.ic_applications)
            "Recording-fuscia" -> SectionIcon.ResourceIcon(R.drawable.ic_recording_fuscia)
            "Search-fuscia" -> SectionIcon.ResourceIcon(R.drawable.ic_search_fuscia)
            "Settings-fuscia" -> SectionIcon.ResourceIcon(R.drawable.ic_settings_fuscia)
            "Videowall-fuscia" -> SectionIcon.ResourceIcon(R.drawable.ic_videowall_fuscia)
            "VOD-fuscia" -> SectionIcon.ResourceIcon(R.drawable.ic_vod_fuscia)
            "Bookmark" -> SectionIcon.ResourceIcon(R.drawable.ic_bookmark)
            "Bookmark-Fill" -> SectionIcon.ResourceIcon(R.drawable.ic_bookmark_fill)
            "Error" -> SectionIcon.ResourceIcon(R.drawable.ic_error)
            "Favourite" -> SectionIcon.ResourceIcon(R.drawable.favorite_unchecked_8)
            "Favourite-Fill" -> SectionIcon.ResourceIcon(R.drawable.favorite_checked_8)
            "Guide" -> SectionIcon.ResourceIcon(R.drawable.guide)
            "Info" -> SectionIcon.ResourceIcon(R.drawable.ic_info)
            "Lock" -> SectionIcon.ResourceIcon(R.drawable.ic_badge_lock)
            "Play" -> SectionIcon.ResourceIcon(R.drawable.play)
            "Profile" -> SectionIcon.ResourceIcon(R.drawable.ic_profiles_light_grey)
            "Recording" -> SectionIcon.ResourceIcon(R.drawable.ic_recording)
            "Recording-Filled" -> SectionIcon.ResourceIcon(R.drawable.ic_recording_filled)
            "Settings" -> SectionIcon.ResourceIcon(R.drawable.ic_settings)
            "Paid" -> SectionIcon.ResourceIcon(R.drawable.ic_euro)
            else -> SectionIcon.UrlIcon(sectionIcon)
        }
    }
}
