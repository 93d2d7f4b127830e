/*
 * Models navigation targets as Parcelable values that can travel through Android parcels, and
 * classifies incoming deep link URIs as CLASSIC or IN_APP. Each destination is a data class under
 * the sealed Destination. It carries a LinkType plus its own fields, and its companion CREATOR
 * reads back exactly what its writeToParcel wrote. LinkType.fromUri compares a URI's scheme and
 * host with string resources to choose the link type a destination is built with. Serialization is
 * positional: strings and string lists are written in a fixed order and read back in that order,
 * and enums are stored by constant name.
 */
package miroria.voo.be.voo_mobile.navigation

import android.content.Context
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import be.vootvplus.app.R
import be.talrovex.cardrail.model.data.response.ItemsResponse.ContentType

/**
 * Each subclass writes its LinkType name first and then its own fields, and reads them back in the
 * same order. The parceled data carries no subclass tag. Parcel.writeParcelable records the
 * concrete class name and readParcelable uses it to pick the matching CREATOR.
 */
sealed class Destination(
    private val type: Destination.LinkType
) : Parcelable {
    /**
     * LinkType records how a destination was reached, and its name is the first string in every
     * subclass parcel. Its own CREATOR serves a LinkType parceled on its own. The Destination
     * subclasses bypass that CREATOR and call valueOf directly.
     */
    enum class LinkType : Parcelable {
        /**
         * Declaration order here does not affect parceling, since no ordinal is ever written; only
         * the constant names matter.
         */
        CLASSIC, IN_APP;

        /**
         * Zero declares that the parceled form holds no file descriptors. Every describeContents
         * here returns 0 for the same reason: only strings are written.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * flags is not consulted here or in any other writeToParcel in this type, so the output is
         * the same for every flag value.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Writes the name and nothing else, so the CREATOR below consumes exactly one string
            // and leaves any data that follows in the parcel aligned.
            parcel.writeString(this.name)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<LinkType> = object : Parcelable.Creator<LinkType> {
                override fun createFromParcel(parcel: Parcel): LinkType {
                    // Values are decoded by constant name. Renaming or removing a constant makes
                    // already parceled values fail in valueOf with IllegalArgumentException. A
                    // null string fails earlier, at the assertion, with NullPointerException.
                    return valueOf(parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<LinkType?> {
                    // newArray must return an array of exactly the requested size. Its slots start
                    // null and are filled by the caller.
                    return arrayOfNulls(size)
                }
            }

            /**
             * A link is classic when either its scheme or its host matches the configured deep link,
             * in-app when its scheme matches the in-app scheme, and unknown otherwise.
             */
            fun fromUri(context: Context, uri: Uri): LinkType? {
                // The host test ignores the scheme. A link whose host is the configured deep link
                // host is therefore CLASSIC even when its scheme is the in-app scheme. This check
                // must stay ahead of the in-app one to keep that precedence. A missing scheme or
                // host is null and never equals a resource string.
                if (uri.scheme == context.getString(R.string.config_deep_link_scheme)
                    || uri.host == context.getString(R.string.config_deep_link_host)
                ) {
                    // Example: a link whose scheme differs from both configured schemes but whose
                    // host equals the configured deep link host returns here. When the scheme
                    // already matches, the host is not compared, because || short-circuits.
                    return CLASSIC
                }
                // This check is reached only when neither classic test matched. Each check calls
                // getString again, so the configured values are read from resources on every call
                // rather than cached.
                if (uri.scheme == context.getString(R.string.config_in_app_deep_link_scheme)) {
                    return IN_APP
                }
                // A link matching neither configuration yields null, so callers must handle an
                // unrecognised link.
                return null
            }
        }

    }

    /**
     * Section is parceled as its constant name, like LinkType. Level1, Level2 and Level3 write it
     * the same way inline instead of calling this writeToParcel.
     */
    enum class Section : Parcelable {
        /**
         * HOME and LIVE are the only sections a Level1, Level2 or Level3 destination can carry.
         * They are independent of the Home and Live destination classes: Level1(CLASSIC, HOME) and
         * Home(CLASSIC) are different types and are never equal.
         */
        HOME, LIVE;

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(this.name)
        }

        companion object CREATOR : Parcelable.Creator<Section> {
            override fun createFromParcel(parcel: Parcel): Section {
                // Mirrors writeToParcel above: one string is read and one constant is returned.
                return Section.valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Section?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * _type is a constructor property, so it takes part in equals and hashCode. The same section
     * reached by a CLASSIC link and by an IN_APP link gives two unequal values.
     */
    data class Level1(
        private val _type: LinkType,
        val mainSection: Section
    ) : Destination(_type) {
        /**
         * writeParcelable records the class name, and on read that name is resolved to this
         * CREATOR. Each subclass therefore needs its own CREATOR; a subclass without one could be
         * written but not read back.
         */
        companion object CREATOR : Parcelable.Creator<Level1> {
            override fun createFromParcel(parcel: Parcel): Level1 {
                // The read order is link type, then section, as written in writeToParcel. Both are
                // enum names, so an unknown name throws IllegalArgumentException.
                return Level1(
                    LinkType.valueOf(parcel.readString()!!),
                    Section.valueOf(parcel.readString()!!)
                )
            }

            override fun newArray(size: Int): Array<Level1?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * The base class keeps the link type in its private type property, which subclasses cannot
         * read. Each subclass therefore writes its own _type copy instead.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Subclasses write the LinkType as a bare name instead of calling its writeToParcel.
            // Both produce a single string, so the two forms stay interchangeable only while
            // LinkType.writeToParcel writes nothing but its name.
            parcel.writeString(_type.name)
            // The section goes second, right after the link type. This is the position
            // createFromParcel reads for mainSection.
            parcel.writeString(mainSection.name)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    /**
     * writeStringList copies level2UxRefs element by element, and createStringArrayList builds a
     * new ArrayList on read. The restored object therefore never shares the list instance that was
     * written.
     */
    data class Level2(
        private val _type: LinkType,
        val mainSection: Section,
        val level2UxRefs: List<String>
    ) : Destination(_type) {
        /**
         * Because List equality compares elements, a restored Level2 equals the written one and
         * has the same hashCode, even though it holds a new ArrayList.
         */
        companion object CREATOR : Parcelable.Creator<Level2> {
            /**
             * level2UxRefs has a non-null type, so writeToParcel always writes a real list here,
             * and the assertion on createStringArrayList holds for parcels it produced. An empty
             * list reads back as an empty ArrayList.
             */
            override fun createFromParcel(parcel: Parcel): Level2 {
                return Level2(
                    LinkType.valueOf(parcel.readString()!!),
                    Section.valueOf(parcel.readString()!!),
                    parcel.createStringArrayList()!!
                )
            }

            override fun newArray(size: Int): Array<Level2?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * The first two strings match Level1's layout exactly; only the trailing list differs. A
         * Level1 creator reading a Level2 parcel would therefore succeed, stop after the section
         * and leave the list unread.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(_type.name)
            parcel.writeString(mainSection.name)
            // The list is written element by element after its size, so element order is kept
            // across the round trip.
            parcel.writeStringList(level2UxRefs)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    /**
     * Level3 extends the Level2 fields with level3UxRef and five optional strings. Only
     * level3UxRef and the list are required; contentType, category, subCategory, subscription and
     * sort may each be null independently of the others.
     */
    data class Level3(
        private val _type: LinkType,
        val mainSection: Section,
        val level2UxRefs: List<String>,
        val level3UxRef: String,
        val contentType: String?,
        val category: String?,
        val subCategory: String?,
        val subscription: String?,
        val sort: String?
    ) : Destination(_type) {
        companion object CREATOR : Parcelable.Creator<Level3> {
            override fun createFromParcel(parcel: Parcel): Level3 {
                // Kotlin evaluates these arguments left to right, so the reads follow the order
                // written in writeToParcel below. The five trailing nullable strings are told
                // apart only by their position. Swapping two of them on one side would not throw;
                // it would silently exchange their values. Any reorder or insert must therefore be
                // made in both places.
                return Level3(
                    LinkType.valueOf(parcel.readString()!!),
                    Section.valueOf(parcel.readString()!!),
                    parcel.createStringArrayList()!!,
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<Level3?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Nullable fields go through writeString, which records null, and readString in CREATOR
         * returns that null again. Only level3UxRef is asserted non-null on read, so a null at
         * that position throws NullPointerException.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Example: Level3(CLASSIC, LIVE, ["a", "b"], "c", null, "x", null, null, "s") writes
            // CLASSIC, LIVE, the two-element list, c, null, x, null, null and s. That is nine
            // entries, with the list counting as one, and createFromParcel reads them back in that
            // same order.
            parcel.writeString(_type.name)
            parcel.writeString(mainSection.name)
            parcel.writeStringList(level2UxRefs)
            // level3UxRef has a non-null type, so parcels written by this method never put null in
            // the position the reader asserts on.
            parcel.writeString(level3UxRef)
            parcel.writeString(contentType)
            parcel.writeString(category)
            parcel.writeString(subCategory)
            parcel.writeString(subscription)
            parcel.writeString(sort)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    /**
     * ChannelPage and Player have the same fields and write the same strings in the same order.
     * Their parcels differ only by the class name that writeParcelable records.
     */
    data class ChannelPage(
        private val _type: LinkType,
        val channelId: String
    ) : Destination(_type) {
        /**
         * A ChannelPage parcel holds two strings: link type, then channelId. Player uses the same
         * layout, so these bytes would decode through Player.CREATOR without any error. Decoding
         * with the wrong creator passes silently.
         */
        companion object CREATOR : Parcelable.Creator<ChannelPage> {
            override fun createFromParcel(parcel: Parcel): ChannelPage {
                return ChannelPage(
                    LinkType.valueOf(parcel.readString()!!),
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<ChannelPage?> {
                return arrayOfNulls(size)
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(_type.name)
            parcel.writeString(channelId)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    /**
     * SubscriptionPage has the same two-string layout as ChannelPage and Player, with uxRef in the
     * second position. uxRef is non-null, so the read-side assertion holds for parcels written
     * here.
     */
    data class SubscriptionPage(
        private val _type: LinkType,
        val uxRef: String
    ) : Destination(_type) {
        companion object CREATOR : Parcelable.Creator<SubscriptionPage> {
            override fun createFromParcel(parcel: Parcel): SubscriptionPage {
                return SubscriptionPage(
                    LinkType.valueOf(parcel.readString()!!),
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<SubscriptionPage?> {
                return arrayOfNulls(size)
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(_type.name)
            parcel.writeString(uxRef)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    /**
     * Search needs both a uxRef and the query text. Equality compares both along with the link
     * type, so the same query reached from two different uxRefs gives unequal values.
     */
    data class Search(
        private val _type: LinkType,
        val uxRef: String,
        val query: String
    ) : Destination(_type) {
        companion object CREATOR : Parcelable.Creator<Search> {
            override fun createFromParcel(parcel: Parcel): Search {
                // The reads run left to right: link type, then uxRef, then query, matching
                // writeToParcel. Swapping uxRef and query on only one side would pass silently,
                // since both are strings.
                return Search(LinkType.valueOf(parcel.readString()!!), parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Search?> {
                return arrayOfNulls(size)
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(_type.name)
            parcel.writeString(uxRef)
            // query goes last. A field appended to Search must be written after it and read after
            // it; otherwise every later read shifts by one position.
            parcel.writeString(query)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    /**
     * ProgramInfo identifies content by scId together with a ContentType. ContentType is an enum
     * from the response model and is stored by name as the middle of three strings.
     */
    data class ProgramInfo(private val _type: LinkType, val consolidatedItemType: ContentType, val scId: String) : Destination(_type) {
        companion object CREATOR : Parcelable.Creator<ProgramInfo> {
            override fun createFromParcel(parcel: Parcel): ProgramInfo {
                // ContentType is stored by constant name. Renaming one of its constants makes an
                // already parceled ProgramInfo fail to decode with IllegalArgumentException.
                return ProgramInfo(LinkType.valueOf(parcel.readString()!!), ContentType.valueOf(parcel.readString()!!), parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<ProgramInfo?> {
                return arrayOfNulls(size)
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(_type.name)
            // Writing the name rather than the ordinal keeps the parcel independent of
            // ContentType's declaration order, so reordering its constants does not affect
            // decoding.
            parcel.writeString(consolidatedItemType.name)
            parcel.writeString(scId)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    /**
     * Destinations that carry nothing but the link type all share this shape: exactly one string
     * is written and one is read. Adding a field to one of them means adding the matching write
     * and read in the same position.
     */
    data class Home(
        private val _type: LinkType
    ) : Destination(_type) {
        /**
         * Home(CLASSIC) and Home(IN_APP) are the only two distinct Home values. Any two Home
         * instances with the same link type are equal and hash alike.
         */
        companion object CREATOR : Parcelable.Creator<Home> {
            override fun createFromParcel(parcel: Parcel): Home {
                return Home(
                    LinkType.valueOf(parcel.readString()!!)
                )
            }

            override fun newArray(size: Int): Array<Home?> {
                return arrayOfNulls(size)
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(_type.name)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    /**
     * Live is a destination class in its own right and is separate from Section.LIVE, which is
     * used inside Level1 to Level3. The two are neither equal nor interchangeable.
     */
    data class Live(
        private val _type: LinkType
    ) : Destination(_type) {
        companion object CREATOR : Parcelable.Creator<Live> {
            override fun createFromParcel(parcel: Parcel): Live {
                return Live(
                    LinkType.valueOf(parcel.readString()!!)
                )
            }

            override fun newArray(size: Int): Array<Live?> {
                return arrayOfNulls(size)
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(_type.name)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    data class Epg(
        private val _type: LinkType
    ) : Destination(_type) {
        /**
         * The parcel body is one string, identical in form to that of every other single-field
         * destination. This creator would accept a Home parcel just as readily, so only the class
         * name written by writeParcelable selects Epg.
         */
        companion object CREATOR : Parcelable.Creator<Epg> {
            override fun createFromParcel(parcel: Parcel): Epg {
                return Epg(
                    LinkType.valueOf(parcel.readString()!!)
                )
            }

            override fun newArray(size: Int): Array<Epg?> {
                return arrayOfNulls(size)
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(_type.name)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    data class Login(
        private val _type: LinkType
    ) : Destination(_type) {
        companion object CREATOR : Parcelable.Creator<Login> {
            override fun createFromParcel(parcel: Parcel): Login {
                // Although written as one expression, this read does the same steps as its
                // multi-line siblings: one readString, asserted non-null, then valueOf.
                return Login(LinkType.valueOf(parcel.readString()!!))
            }

            override fun newArray(size: Int): Array<Login?> {
                return arrayOfNulls(size)
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(_type.name)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    /**
     * Adding another Destination subclass means any when over Destination that relies on
     * exhaustiveness, rather than an else branch, will not compile until the new class is handled.
     */
    data class Settings(
        private val _type: LinkType
    ) : Destination(_type) {
        companion object CREATOR : Parcelable.Creator<Settings> {
            override fun createFromParcel(parcel: Parcel): Settings {
                return Settings(
                    LinkType.valueOf(parcel.readString()!!)
                )
            }

            override fun newArray(size: Int): Array<Settings?> {
                return arrayOfNulls(size)
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(_type.name)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    /**
     * ParentalSettings and the ParentalSettingsParentalLevel, ParentalSettingsParentalPin and
     * ParentalSettingsPurchasePin classes below share no type besides Destination. Equality never
     * crosses class boundaries, even when their link types match.
     */
    data class ParentalSettings(
        private val _type: LinkType
    ) : Destination(_type) {
        companion object CREATOR : Parcelable.Creator<ParentalSettings> {
            override fun createFromParcel(parcel: Parcel): ParentalSettings {
                return ParentalSettings(
                    LinkType.valueOf(parcel.readString()!!)
                )
            }

            override fun newArray(size: Int): Array<ParentalSettings?> {
                return arrayOfNulls(size)
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(_type.name)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    data class ProfileSettings(
        private val _type: LinkType
    ) : Destination(_type) {
        companion object CREATOR : Parcelable.Creator<ProfileSettings> {
            override fun createFromParcel(parcel: Parcel): ProfileSettings {
                return ProfileSettings(
                    LinkType.valueOf(parcel.readString()!!)
                )
            }

            override fun newArray(size: Int): Array<ProfileSettings?> {
                return arrayOfNulls(size)
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(_type.name)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    /**
     * The data class toString includes the private constructor property, so a value prints with
     * its link type, for example SearchSection(_type=IN_APP).
     */
    data class SearchSection(
        private val _type: LinkType
    ) : Destination(_type) {
        companion object CREATOR : Parcelable.Creator<SearchSection> {
            override fun createFromParcel(parcel: Parcel): SearchSection {
                return SearchSection(
                    LinkType.valueOf(parcel.readString()!!)
                )
            }

            override fun newArray(size: Int): Array<SearchSection?> {
                return arrayOfNulls(size)
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(_type.name)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    data class RemoteControl(
        private val _type: LinkType
    ) : Destination(_type) {
        companion object CREATOR : Parcelable.Creator<RemoteControl> {
            /**
             * valueOf is the only check on read: any parcel whose first string is CLASSIC or
             * IN_APP yields a RemoteControl.
             */
            override fun createFromParcel(parcel: Parcel): RemoteControl {
                return RemoteControl(
                    LinkType.valueOf(parcel.readString()!!)
                )
            }

            override fun newArray(size: Int): Array<RemoteControl?> {
                return arrayOfNulls(size)
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(_type.name)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    /**
     * RecordingSettings and the Options, Planned and Recorded classes below share one layout.
     * Converting one into another takes only a new constructor call with the same link type.
     */
    data class RecordingSettings(
        private val _type: LinkType
    ) : Destination(_type) {
        companion object CREATOR : Parcelable.Creator<RecordingSettings> {
            override fun createFromParcel(parcel: Parcel): RecordingSettings {
                return RecordingSettings(
                    LinkType.valueOf(parcel.readString()!!)
                )
            }

            override fun newArray(size: Int): Array<RecordingSettings?> {
                return arrayOfNulls(size)
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(_type.name)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    /**
     * A single-field destination's hashCode comes from its enum, and an enum's hashCode is
     * identity-based. It can differ between process runs, so it is not a stable value to persist.
     */
    data class RecordingSettingsOptions(
        private val _type: LinkType
    ) : Destination(_type) {
        companion object CREATOR : Parcelable.Creator<RecordingSettingsOptions> {
            override fun createFromParcel(parcel: Parcel): RecordingSettingsOptions {
                return RecordingSettingsOptions(
                    LinkType.valueOf(parcel.readString()!!)
                )
            }

            override fun newArray(size: Int): Array<RecordingSettingsOptions?> {
                return arrayOfNulls(size)
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(_type.name)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    data class RecordingSettingsPlanned(
        private val _type: LinkType
    ) : Destination(_type) {
        companion object CREATOR : Parcelable.Creator<RecordingSettingsPlanned> {
            override fun createFromParcel(parcel: Parcel): RecordingSettingsPlanned {
                return RecordingSettingsPlanned(
                    LinkType.valueOf(parcel.readString()!!)
                )
            }

            override fun newArray(size: Int): Array<RecordingSettingsPlanned?> {
                return arrayOfNulls(size)
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(_type.name)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    data class RecordingSettingsRecorded(
        private val _type: LinkType
    ) : Destination(_type) {
        /**
         * Parcel reads start at the current position. This single readString consumes exactly the
         * one string writeToParcel wrote, which keeps the data that follows in a shared parcel
         * aligned.
         */
        companion object CREATOR : Parcelable.Creator<RecordingSettingsRecorded> {
            override fun createFromParcel(parcel: Parcel): RecordingSettingsRecorded {
                return RecordingSettingsRecorded(
                    LinkType.valueOf(parcel.readString()!!)
                )
            }

            override fun newArray(size: Int): Array<RecordingSettingsRecorded?> {
                return arrayOfNulls(size)
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(_type.name)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    data class ParentalSettingsParentalLevel(
        private val _type: LinkType
    ) : Destination(_type) {
        companion object CREATOR : Parcelable.Creator<ParentalSettingsParentalLevel> {
            override fun createFromParcel(parcel: Parcel): ParentalSettingsParentalLevel {
                return ParentalSettingsParentalLevel(
                    LinkType.valueOf(parcel.readString()!!)
                )
            }

            override fun newArray(size: Int): Array<ParentalSettingsParentalLevel?> {
                return arrayOfNulls(size)
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(_type.name)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    /**
     * This destination carries no field beyond the link type; its parcel holds that one string
     * only.
     */
    data class ParentalSettingsParentalPin(
        private val _type: LinkType
    ) : Destination(_type) {
        companion object CREATOR : Parcelable.Creator<ParentalSettingsParentalPin> {
            override fun createFromParcel(parcel: Parcel): ParentalSettingsParentalPin {
                return ParentalSettingsParentalPin(
                    LinkType.valueOf(parcel.readString()!!)
                )
            }

            override fun newArray(size: Int): Array<ParentalSettingsParentalPin?> {
                return arrayOfNulls(size)
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(_type.name)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    data class ParentalSettingsPurchasePin(
        private val _type: LinkType
    ) : Destination(_type) {
        companion object CREATOR : Parcelable.Creator<ParentalSettingsPurchasePin> {
            override fun createFromParcel(parcel: Parcel): ParentalSettingsPurchasePin {
                return ParentalSettingsPurchasePin(
                    LinkType.valueOf(parcel.readString()!!)
                )
            }

            override fun newArray(size: Int): Array<ParentalSettingsPurchasePin?> {
                return arrayOfNulls(size)
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(_type.name)
        }

        override fun describeContents(): Int {
            return 0
        }
    }


    /**
     * Like LanguageSettingsSubsLanguage below, this carries no language field; the parcel is the
     * link type alone.
     */
    data class LanguageSettingsAudio(
        private val _type: LinkType
    ) : Destination(_type) {
        companion object CREATOR : Parcelable.Creator<LanguageSettingsAudio> {
            override fun createFromParcel(parcel: Parcel): LanguageSettingsAudio {
                return LanguageSettingsAudio(
                    LinkType.valueOf(parcel.readString()!!)
                )
            }

            override fun newArray(size: Int): Array<LanguageSettingsAudio?> {
                return arrayOfNulls(size)
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(_type.name)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    data class LanguageSettingsSubsLanguage(
        private val _type: LinkType
    ) : Destination(_type) {
        companion object CREATOR : Parcelable.Creator<LanguageSettingsSubsLanguage> {
            override fun createFromParcel(parcel: Parcel): LanguageSettingsSubsLanguage {
                return LanguageSettingsSubsLanguage(
                    LinkType.valueOf(parcel.readString()!!)
                )
            }

            override fun newArray(size: Int): Array<LanguageSettingsSubsLanguage?> {
                return arrayOfNulls(size)
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(_type.name)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    data class ProfilesSettingsManage(
        private val _type: LinkType
    ) : Destination(_type) {
        companion object CREATOR : Parcelable.Creator<ProfilesSettingsManage> {
            override fun createFromParcel(parcel: Parcel): ProfilesSettingsManage {
                return ProfilesSettingsManage(
                    LinkType.valueOf(parcel.readString()!!)
                )
            }

            override fun newArray(size: Int): Array<ProfilesSettingsManage?> {
                return arrayOfNulls(size)
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(_type.name)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    data class ProfilesSettingsAdd(
        private val _type: LinkType
    ) : Destination(_type) {
        companion object CREATOR : Parcelable.Creator<ProfilesSettingsAdd> {
            override fun createFromParcel(parcel: Parcel): ProfilesSettingsAdd {
                return ProfilesSettingsAdd(
                    LinkType.valueOf(parcel.readString()!!)
                )
            }

            override fun newArray(size: Int): Array<ProfilesSettingsAdd?> {
                return arrayOfNulls(size)
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(_type.name)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    /**
     * Unlike ChannelPage and Player, this channel destination and ChannelSettingsLock carry no
     * channelId.
     */
    data class ChannelSettingsRenumber(
        private val _type: LinkType
    ) : Destination(_type) {
        companion object CREATOR : Parcelable.Creator<ChannelSettingsRenumber> {
            override fun createFromParcel(parcel: Parcel): ChannelSettingsRenumber {
                return ChannelSettingsRenumber(
                    LinkType.valueOf(parcel.readString()!!)
                )
            }

            override fun newArray(size: Int): Array<ChannelSettingsRenumber?> {
                return arrayOfNulls(size)
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(_type.name)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    data class ChannelSettingsLock(
        private val _type: LinkType
    ) : Destination(_type) {
        companion object CREATOR : Parcelable.Creator<ChannelSettingsLock> {
            override fun createFromParcel(parcel: Parcel): ChannelSettingsLock {
                return ChannelSettingsLock(
                    LinkType.valueOf(parcel.readString()!!)
                )
            }

            override fun newArray(size: Int): Array<ChannelSettingsLock?> {
                return arrayOfNulls(size)
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(_type.name)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    data class PrivacySettings(
        private val _type: LinkType
    ) : Destination(_type) {
        companion object CREATOR : Parcelable.Creator<PrivacySettings> {
            override fun createFromParcel(parcel: Parcel): PrivacySettings {
                // Same single read as the multi-line siblings, written in one expression.
                return PrivacySettings(LinkType.valueOf(parcel.readString()!!))
            }

            override fun newArray(size: Int): Array<PrivacySettings?> {
                return arrayOfNulls(size)
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(_type.name)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    data class Diagnostic(
        private val _type: LinkType
    ) : Destination(_type) {
        companion object CREATOR : Parcelable.Creator<Diagnostic> {
            override fun createFromParcel(parcel: Parcel): Diagnostic {
                return Diagnostic(
                    LinkType.valueOf(parcel.readString()!!)
                )
            }

            override fun newArray(size: Int): Array<Diagnostic?> {
                return arrayOfNulls(size)
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(_type.name)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    data class About(
        private val _type: LinkType
    ) : Destination(_type) {
        companion object CREATOR : Parcelable.Creator<About> {
            override fun createFromParcel(parcel: Parcel): About {
                return About(
                    LinkType.valueOf(parcel.readString()!!)
                )
            }

            override fun newArray(size: Int): Array<About?> {
                return arrayOfNulls(size)
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(_type.name)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    /**
     * ChannelSelector holds no channel field. ChannelPage and Player are the destinations here
     * that require a channelId.
     */
    data class ChannelSelector(
        private val _type: LinkType
    ) : Destination(_type) {
        companion object CREATOR : Parcelable.Creator<ChannelSelector> {
            override fun createFromParcel(parcel: Parcel): ChannelSelector {
                return ChannelSelector(
                    LinkType.valueOf(parcel.readString()!!)
                )
            }

            override fun newArray(size: Int): Array<ChannelSelector?> {
                return arrayOfNulls(size)
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(_type.name)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    data class Selection(
        private val _type: LinkType
    ) : Destination(_type) {
        companion object CREATOR : Parcelable.Creator<Selection> {
            override fun createFromParcel(parcel: Parcel): Selection {
                return Selection(
                    LinkType.valueOf(parcel.readString()!!)
                )
            }

            override fun newArray(size: Int): Array<Selection?> {
                return arrayOfNulls(size)
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(_type.name)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    /**
     * Player mirrors ChannelPage field for field. A Player and a ChannelPage with the same link
     * type and channelId are still unequal, because data class equality requires the same class.
     */
    data class Player(
        private val _type: LinkType,
        val channelId: String
    ) : Destination(_type) {
        companion object CREATOR : Parcelable.Creator<Player> {
            override fun createFromParcel(parcel: Parcel): Player {
                return Player(
                    LinkType.valueOf(parcel.readString()!!),
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<Player?> {
                return arrayOfNulls(size)
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(_type.name)
            // channelId is non-null, so the read assertion holds for parcels written here, and the
            // restored Player equals the one that was written.
            parcel.writeString(channelId)
        }

        override fun describeContents(): Int {
            return 0
        }
    }
}
