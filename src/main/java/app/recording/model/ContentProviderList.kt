/*
 * Carries a nullable list of ContentProvider objects across a Parcel. ContentProvider is
 * Serializable rather than Parcelable, so each entry is written with writeSerializable and read
 * back with readSerializable plus a cast, after the usual presence flag and size.
 */
package app.recording.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

class ContentProviderList(
    @Json(name = "ContentProviders") val providers: List<ContentProvider>? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        providers?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            // Each provider, including its pictures, goes through Java serialization, so every
            // object it references has to be serializable too for the write to succeed.
            it.forEach { prov -> parcel.writeSerializable(prov) }
        } ?: parcel.writeInt(0)
    }

    class ContentProviderListCreator : Parcelable.Creator<ContentProviderList> {
        override fun createFromParcel(parcel: Parcel): ContentProviderList {
            val list = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                val retList = ArrayList<ContentProvider>(size)
                (size downTo 1).forEach {
                    // The cast assumes the parcel was produced by writeToParcel above, where every
                    // serialized entry is a ContentProvider.
                    retList.add(parcel.readSerializable() as ContentProvider)
                }
                retList
            } else {
                null
            }
            return ContentProviderList(list)
        }

        override fun newArray(size: Int): Array<ContentProviderList?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<ContentProviderList> = ContentProviderListCreator()
    }
}
