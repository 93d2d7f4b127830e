/*
 * Holds one rail section parsed by Moshi, combines its widget settings into display rules, and
 * lets callers append Card items after parsing. sectionType and isAvailable are computed on each
 * read from widget.widgetParams and additionalData, so they follow later calls to
 * addAdditionalData. writeToParcel and JaltenixSectionCreator.createFromParcel share one
 * positional layout: four strings, two flagged lists, two serialized objects, then a flagged
 * boolean. Both must change together.
 */
package app.jaltenix.model

import android.os.Parcel
import android.os.Parcelable
import app.card.model.Card
import com.squareup.moshi.Json

data class RailSection(
    @Json(name = "sectionId")
    var sectionId: String? = null,

    @Json(name = "sectionName")
    var sectionName: String? = null,

    @Json(name = "sessionId")
    private val sessionId: String? = null,

    @Json(name = "trackId")
    val trackId: String? = null,

    @field:Json(name = "items")
    var jaltenixSectionItems: List<JaltenixSectionItem?>? = null,

    var additionalData: MutableList<Card?>? = null,


    @Json(name = "widget")
    val widget: JaltenixSectionWidget? = null,

    @Json(name = "highlighters")
    val highlighters: DefaultFocus? = null,

    var isSubscription: Boolean? = false

) : Parcelable {

    private val hasWidgetText: Boolean
        get() = !widgetText.isEmpty()
    private val isWidgetEnabled: Boolean
        get() = widget?.widgetParams?.mustDisplayHelpText ?: false
    val widgetText: String
        get() = widget?.widgetParams?.helpText ?: ""
    /**
     * Matches railImagePostion case-sensitively against the enum names, so "Logo" yields
     * SectionType.Logo, while "logo" or an unknown value yields null instead of making valueOf
     * throw.
     */
    val sectionType: SectionType?
        get() = widget?.widgetParams?.railImagePostion?.run {
            if (SectionType.values().map(SectionType::name).contains(this))
                SectionType.valueOf(this)
            else
                null
        }
    /**
     * Requires mustDisplayHelpText to be true, then either at least one card or non-empty help
     * text, since the inner check reduces to itemsPresent || textPresent. Example: enabled, no
     * cards and helpText "More" gives true, while enabled, no cards and helpText null gives "" and
     * so false.
     */
    val isAvailable: Boolean
        get() {
            val textPresent = hasWidgetText
            val enabled = isWidgetEnabled
            val itemsPresent = !(additionalData.isNullOrEmpty())
            return enabled && (itemsPresent || (!itemsPresent && textPresent))

        }

    /**
     * Creates the list on first use, then inserts at insertIdx or appends when insertIdx is null.
     * A null items list leaves only the empty list created.
     */
    fun addAdditionalData(items: List<Card>?, insertIdx: Int?) {
        additionalData = additionalData ?: mutableListOf()
        // An index outside 0..size throws IndexOutOfBoundsException, which is caught and ignored,
        // so the call returns without reporting it.
        try {
            if (items != null) (insertIdx?.let { index ->
                additionalData?.addAll(
                    index,
                    items
                )
            } ?: additionalData?.addAll(items))
        } catch (e: IndexOutOfBoundsException) {
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Order must match JaltenixSectionCreator field by field. Section items, widget and
     * highlighters go through Java serialization, while cards go through writeParcelable with
     * their class name.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeString(sectionId)
        writeString(sectionName)
        // sessionId is private but still travels through the parcel, so a restored copy keeps it.
        writeString(sessionId)
        writeString(trackId)

        jaltenixSectionItems?.let {
            writeInt(1)
            writeInt(it.size)
            it.forEach { section -> writeSerializable(section) }
        } ?: writeInt(0)
        additionalData?.let {
            writeInt(1)
            writeInt(it.size)
            it.forEach { card -> writeParcelable(card, flags) }
        } ?: writeInt(0)
        writeSerializable(widget)
        writeSerializable(highlighters)
        // Null is written as a single 0 and false as 1 then 0, which the reader turns back into
        // null or false respectively.
        isSubscription?.let {
            writeInt(1)
            writeInt(if (it) 1 else 0)
        } ?: writeInt(0)
    }

    override fun toString(): String =
        "JaltenixSection(sectionId=$sectionId, sectionName=$sectionName, sessionId=$sessionId" +
                ", trackId=$trackId, jaltenixSectionItem=$jaltenixSectionItems, additionalData=" +
                "$additionalData, widget=$widget, highlighters=$highlighters, isSubscription=" +
                "$isSubscription)"

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RailSection> = JaltenixSectionCreator()
    }
}

private class JaltenixSectionCreator : Parcelable.Creator<RailSection> {
    override fun createFromParcel(parcel: Parcel) = with(parcel) {
        RailSection(
            sectionId = readString(),
            sectionName = readString(),
            sessionId = readString(),
            trackId = readString(),
            jaltenixSectionItems = readInt().takeIf { it != 0 }?.let {
                val size = readInt()
                ArrayList<JaltenixSectionItem?>(size).apply {
                    repeat(size) { add(parcel.readSerializable() as JaltenixSectionItem?) }
                }
            },
            additionalData = readInt().takeIf { it != 0 }?.let {
                val size = readInt()
                ArrayList<Card?>(size).apply {
                    repeat(size) { add(parcel.readParcelable<Card>(RailSection::class.java.classLoader)) }
                }
            },
            widget = readSerializable() as JaltenixSectionWidget?,
            highlighters = readSerializable() as DefaultFocus?,
            isSubscription = readInt().takeIf { it != 0 }?.let {  readInt() != 0 }
        )
    }

    override fun newArray(size: Int): Array<RailSection?> = arrayOfNulls(size)
}
