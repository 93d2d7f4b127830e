package miroria.voo.be.voo_mobile.core

import android.content.Context
import android.net.Uri
import be.vootvplus.app.R
import be.talrovex.cardrail.model.data.response.ItemsResponse.ContentType
import miroria.voo.be.voo_mobile.data.model.Reminder
import miroria.voo.be.voo_mobile.navigation.Destination
import miroria.voo.be.voo_mobile.navigation.Destination.*
import miroria.voo.be.voo_mobile.notification.NotificationActionHandler.ActionType.DeepLink
import app.epg.model.EpgProgram
import app.navigation.AppScreen
import app.navigation.SourceLevel
import platform.config.common.constants.L1Identifiers

/**
 * Only parse uses the application context, letting Destination.LinkType tell classic links from
 * in-app links.
 */
class DeepLinkParser(private val applicationContext: Context) {


    /**
     * Stateless builders; with a null context each one gives up, returning either an empty string
     * or null.
     */
    companion object DeepLinkBuilder {

        // Content types that can be opened as a title page.
        private val supportedContentTypes = listOf(
            ContentType.VIDEO_CONTENT,
            ContentType.VIDEO_PROGRAM,
            ContentType.VIDEO_CANONICAL
        )

        /**
         * Builds a deeplink url to navigate to the specific section. Uses the configured
         * in-app deep link scheme.
         * @param section defines the target section of the app that should be displayed
         *        if the link is used.
         * @return the resulting deep link url.
         */
        fun buildSectionLink(context: Context?, section: AppScreen) : String {
            // Unlike buildLink, a null context gives an empty string here instead of null.
            return buildLink(context, "${SourceLevel.SECTION}/${section.id}") ?: ""
        }

        fun buildChannelLink(context: Context?, channel: EpgProgram) : String {
            return buildLink(context, "${SourceLevel.CHANNEL}/${channel.channelId}") ?: ""
        }

        /**
         * An opened reminder links to the player on the reminder's channel id; otherwise it links
         * to the VIDEO_PROGRAM title page for the reminder id. Both paths start with the DeepLink
         * action name, the segment parse strips from classic links. A null context returns null.
         */
        fun buildReminderLink(context: Context?, reminder: Reminder, isOpened: Boolean): String? {

            context?.let {
                return if(isOpened) {

                    val source = context.getString(R.string.config_deep_link_scheme)
                    val host = context.getString(R.string.config_deep_link_host)
                    val path = "${DeepLink.actionName}/${SourceLevel.PLAYER}/${SourceLevel.CHANNEL}/${reminder.channelId}"

                    "$source://$host/$path"

                } else {

                    val source = context.getString(R.string.config_deep_link_scheme)
                    val host = context.getString(R.string.config_deep_link_host)
                    val path = "${DeepLink.actionName}/${SourceLevel.TITLE}/${ContentType.VIDEO_PROGRAM}/${reminder.id}"

                    "$source://$host/$path"

                }
            }

            return null
        }

        /**
         * The first element of path ends up in the URI host position, which is why parse puts the
         * host back in front for in-app links.
         */
        fun buildLink(context: Context?, path: String): String? {
            context?.run {
                val scheme = getString(R.string.config_in_app_deep_link_scheme)
                return "$scheme://$path"
            }
            return null
        }

    }


    fun parse(uri: Uri): Destination? {
        // Link-type detection comes first because validation and normalization both depend on it;
        // an unrecognized URI returns null before its path is read.
        val linkType = Destination.LinkType.fromUri(applicationContext, uri) ?: return null
        var pathSegments = uri.pathSegments

        // Generic validation.
        val isValid = when(linkType) {
            // Classic links need at least two segments, the first one being the deep link action.
            Destination.LinkType.CLASSIC -> {
                // The deep link action must be the first segment.
                pathSegments.size >= 2 && (pathSegments.first() == DeepLink.actionName)
            }
            // In-app links need at least one segment.
            Destination.LinkType.IN_APP -> {
                // In-app links carry the level in the host, so a single path segment, the id, is
                // enough.
                pathSegments.size >= 1
            }
        }
        if (!isValid) {
            return null
        }

        // Remove non-required elements.
        pathSegments = pathSegments.toMutableList()
        when(linkType) {
            Destination.LinkType.CLASSIC -> {
                pathSegments.removeAt(0) // Remove first.
            }
            Destination.LinkType.IN_APP -> {
                // We have section only thus we need to prepend host to segments to align it with
                // segments format.
                pathSegments.add(0,uri.host!!) // Insert the host to the front.
            }
        }

        // Handle based on the level.
        val level = SourceLevel.fromId(pathSegments[0]) ?: return null
        // Unknown level ids were already rejected by fromId; each branch reads its arguments from
        // index 1 onward and returns null as soon as one is missing.
        when(level) {

            SourceLevel.L1 -> {

                val l1Id = pathSegments.getOrNull(1) ?: return null
                // Both home identifiers map to HOME; any other L1 id rejects the whole link.
                val l1Section = when(l1Id) {
                    L1Identifiers.homeId -> Destination.Section.HOME
                    L1Identifiers.secondaryHomeId -> Destination.Section.HOME
                    L1Identifiers.liveId -> Destination.Section.LIVE
                    else -> null
                } ?: return null

                // Without an L2 marker the link targets the L1 page itself.
                if(pathSegments.getOrNull(2) != SourceLevel.L2.id) {
                    return Level1(linkType, l1Section)
                }

                // An L2 marker at index 2 commits the link to at least Level2, so a marker with no
                // id after it makes the link invalid.
                val firstL2Id = pathSegments.getOrNull(3) ?: return null
                val l2Ids = mutableListOf(firstL2Id)

                // Collect every further "L2/{id}" pair.
                var index = 4
                // Walks marker/id pairs two at a time. For [L1, home, L2, a, L2, b, L3, c], index
                // 4 is L2, b is added from index 5, and the loop stops at index 6 on L3. A
                // trailing L2 with no id adds nothing and only moves the index.
                while(pathSegments.getOrNull(index) == SourceLevel.L2.id) {
                    index++
                    pathSegments.getOrNull(index)?.let { l2Ids.add(it) }
                    index++
                }

                // Anything other than an L3 marker here, the end of the list included, stops at
                // Level2 and ignores what follows.
                if(pathSegments.getOrNull(index) != SourceLevel.L3.id) {
                    return Level2(linkType, l1Section, l2Ids)
                }

                val l3Id = pathSegments.getOrNull(index + 1) ?: return null
                // Filters come from the query string rather than the path; each absent parameter
                // is passed as null.
                return Level3(
                    linkType,
                    l1Section,
                    l2Ids,
                    l3Id,
                    uri.getQueryParameter("contentType"),
                    uri.getQueryParameter("category"),
                    uri.getQueryParameter("subCategory"),
                    uri.getQueryParameter("subscription"),
                    uri.getQueryParameter("sort")
                )
            }

            SourceLevel.TITLE -> {

                // A missing segment and an unrecognized content type both return null.
                val contentType = ContentType.fromValue(pathSegments.getOrNull(1) ?: return null) ?: return null
                // Only the three types in supportedContentTypes open a title page; any other known
                // type still fails.
                if(contentType !in supportedContentTypes) {
                    return null
                }

                val id = pathSegments.getOrNull(2) ?: return null
                return ProgramInfo(linkType, contentType, id)
            }

            SourceLevel.CHANNEL -> {

                val channelId = pathSegments.getOrNull(1) ?: return null
                return ChannelPage(linkType, channelId)
            }

            SourceLevel.SEARCH -> {

                // Search needs two further segments in order: the ux reference, then the query
                // text.
                val uxRef = pathSegments.getOrNull(1) ?: return null
                val query = pathSegments.getOrNull(2) ?: return null

                return Search(linkType, uxRef, query)
            }

            SourceLevel.PLAYER -> {

                // The second segment names a screen and the third a channel id; only the CHANNEL
                // screen yields a Player, and every other screen returns null.
                val screen = AppScreen.fromId(pathSegments.getOrNull(1) ?: return null) ?: return null
                val channelId = pathSegments.getOrNull(2) ?: return null

                return when(screen) {
                    AppScreen.CHANNEL -> Player(linkType, channelId)
                    else -> null
                }
            }

            SourceLevel.SECTION -> {

                // A section link carries one id, mapped one-to-one onto a Destination that takes
                // only the link type; unknown ids and screens not listed return null.
                val sectionId = pathSegments.getOrNull(1) ?: return null
                val section = AppScreen.fromId(sectionId) ?: return null

                // Return the correct Section state.
                return when(section) {
                    AppScreen.HOME -> Home(linkType)
                    AppScreen.LIVE -> Live(linkType)
                    AppScreen.EPG -> Epg(linkType)
                    AppScreen.LOGIN -> Login(linkType)

                    AppScreen.SETTINGS -> Settings(linkType)
                    AppScreen.PROFILE_SETTINGS -> ProfileSettings(linkType)

                    AppScreen.SEARCH -> SearchSection(linkType)

                    AppScreen.REMOTE_CONTROL -> RemoteControl(linkType)

                    // Recording
                    AppScreen.RECORDING_SETTINGS -> RecordingSettings(linkType)
                    AppScreen.RECORDING_SETTINGS_RECORDED -> RecordingSettingsRecorded(linkType)
                    AppScreen.RECORDING_SETTINGS_PLANNED -> RecordingSettingsPlanned(linkType)
                    AppScreen.RECORDING_SETTINGS_OPTIONS -> RecordingSettingsOptions(linkType)

                    // Parental
                    AppScreen.PARENTAL_SETTINGS -> ParentalSettings(linkType)
                    AppScreen.PARENTAL_SETTINGS_PARENTALLEVEL -> ParentalSettingsParentalLevel(linkType)
                    AppScreen.PARENTAL_SETTINGS_PARENTAL_PIN -> ParentalSettingsParentalPin(linkType)
                    AppScreen.PARENTAL_SETTINGS_PURCHASE_PIN -> ParentalSettingsPurchasePin(linkType)

                    // Language
                    AppScreen.LANGUAGE_SETTINGS_AUDIO -> LanguageSettingsAudio(linkType)
                    AppScreen.LANGUAGE_SETTINGS_SUBS_LANGUAGE -> LanguageSettingsSubsLanguage(linkType)

                    // Profiles
                    AppScreen.PROFILES_SETTINGS_MANAGE -> ProfilesSettingsManage(linkType)
                    AppScreen.PROFILES_SETTINGS_ADD -> ProfilesSettingsAdd(linkType)

                    // Channels
                    AppScreen.CHANNEL_SETTINGS_RENUMBER -> ChannelSettingsRenumber(linkType)
                    AppScreen.CHANNEL_SETTINGS_LOCK -> ChannelSettingsLock(linkType)

                    // Privacy
                    AppScreen.PRIVACY_SETTINGS -> PrivacySettings(linkType)

                    // Diagnostic
                    AppScreen.DIAGNOSTIC -> Diagnostic(linkType)

                    AppScreen.ABOUT -> About(linkType)

                    AppScreen.CHANNEL_SELECTOR -> ChannelSelector(linkType)
                    AppScreen.SELECTION -> Selection(linkType)

                    else -> null
                }

            }

            SourceLevel.SUBSCRIPTION -> {

                val subscriptionId = pathSegments.getOrNull(1) ?: return null
                return SubscriptionPage(linkType, subscriptionId)

            }

            // Unknown / invalid.
            else -> return null
        }
    }

}
