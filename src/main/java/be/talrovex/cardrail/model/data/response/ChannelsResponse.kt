/*
 * Wraps an optional ChannelList read from the JSON key "Channels" and makes it Parcelable. Writing
 * puts a 1 or 0 presence flag before the list, and reading checks that flag before calling
 * ChannelList.CREATOR.
 */
package be.talrovex.cardrail.model.data.response

import android.os.Parcel
import android.os.Parcelable
import app.recording.model.ChannelList
import com.squareup.moshi.Json

data class ChannelsResponse(
    @field:Json(name = "Channels") val channels: ChannelList? = null
) :Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, p1: Int) {
        channels?.let {
            // The flag has to come first because createFromParcel reads it to decide whether list
            // data follows; a null list writes only 0.
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: run {
            parcel.writeInt(0)
        }
    }

    private class ChannelsResponseCreator: Parcelable.Creator<ChannelsResponse> {
        override fun createFromParcel(parcel: Parcel): ChannelsResponse {
            return ChannelsResponse(
                channels = if (parcel.readInt() != 0) ChannelList.CREATOR.createFromParcel(parcel) else null
            )
        }

        override fun newArray(p0: Int): Array<ChannelsResponse?> {
            return arrayOfNulls(p0)
        }
    }

    companion object {
        
        /**
         * JvmField exposes CREATOR as a static field, which is where Android's Parcelable
         * machinery looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ChannelsResponse> = ChannelsResponseCreator()
    }
}
