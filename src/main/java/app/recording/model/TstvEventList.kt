/*
 * Wraps a TstvEvent result list and its count for JSON parsing and parceling, with the events
 * written before resultCount. Events are written without class names, so
 * TstvEventCollectionCreator must rebuild them through TstvEvent.CREATOR in the same order.
 */
package app.recording.model

import android.os.Parcel
import android.os.Parcelable
import app.model.TstvEvent
import com.squareup.moshi.Json

class TstvEventList(
    @Json(name = "TstvEvent")
    val events: List<TstvEvent>? = null,

    @Json(name = "resultCount")
    private val resultCount: Int? = null
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        // presence flag, size, then each item
        events?.let {
            writeInt(1)
            writeInt(it.size)
            it.forEach { event -> event.writeToParcel(this, 0) }
        } ?: writeInt(0)
        // presence flag, then the value
        resultCount?.let {
            writeInt(1)
            writeInt(it)
        } ?: writeInt(0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TstvEventList> = TstvEventCollectionCreator()
    }
}

private class TstvEventCollectionCreator : Parcelable.Creator<TstvEventList> {
    override fun createFromParcel(parcel: Parcel) = with(parcel) {
        TstvEventList(
            events = readInt().takeIf { it != 0 }?.let {
                // The size read here fixes how many TstvEvent bodies follow. An empty list writes
                // 1, 0 and reads back as an empty list rather than null.
                val size = readInt()
                ArrayList<TstvEvent>(size).apply {
                    repeat(size) { add(TstvEvent.CREATOR.createFromParcel(parcel)) }
                }
            },
            resultCount = readInt().takeIf { it != 0 }?.let { readInt() }
        )
    }

    override fun newArray(size: Int): Array<TstvEventList?> = arrayOfNulls(size)
}
