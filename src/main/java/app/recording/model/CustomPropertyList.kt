/*
 * Wraps a non-null CustomProperty list and parcels it without a presence flag, since the property
 * cannot be null. Only the size is written, followed by each entry's own parcel form.
 */
package app.recording.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import app.model.CustomProperty
import com.squareup.moshi.Json

data class CustomPropertyList(
    @Json(name = "CustomProperty") val customProperty: List<CustomProperty>
) : Parcelable {

    override fun toString(): String = "CustomProperties(customProperty=$customProperty)"

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The reader takes this first int as the entry count, so nothing else may be written
        // before it.
        parcel.writeInt(customProperty.size)
        customProperty.forEach { prop ->
            prop.writeToParcel(parcel, 0)
        }
    }

    class CustomPropertyListCreator : Parcelable.Creator<CustomPropertyList> {
        override fun createFromParcel(parcel: Parcel): CustomPropertyList {
            val size = parcel.readInt()
            val list = ArrayList<CustomProperty>(size)
            (size downTo 1).forEach {
                list.add(parcelableCreator<CustomProperty>().createFromParcel(parcel))
            }
            return CustomPropertyList(list)
        }

        override fun newArray(size: Int): Array<CustomPropertyList?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<CustomPropertyList> = CustomPropertyListCreator()
    }
}
