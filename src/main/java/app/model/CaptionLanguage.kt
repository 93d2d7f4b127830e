/*
 * Makes a JSON-mapped list of caption language strings Parcelable by writing it to and reading it
 * from a parcel as one string list.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class CaptionLanguage(@field:Json(name = "CaptionLanguage")
                           private val captionLanguage: MutableList<String>? = null) : Parcelable {


    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeStringList(captionLanguage)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CaptionLanguage> = object : Parcelable.Creator<CaptionLanguage> {
            // Reads back the single string list that writeToParcel wrote, so a null list comes
            // back as null.
            override fun createFromParcel(parcel: Parcel) = CaptionLanguage(parcel.createStringArrayList())
            override fun newArray(size: Int) = arrayOfNulls<CaptionLanguage>(size)
        }
    }
}
