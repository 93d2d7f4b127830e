/*
 * Holds an optional Picture list that Moshi fills from the JSON key "Picture", and carries it
 * through a Parcel. writeToParcel and CREATOR share one layout: a flag int (1 when the list
 * exists, 0 when it is null), then the count, then each Picture as a Serializable, so both sides
 * must change together.
 */
package app.recording.model

import android.os.Parcel
import android.os.Parcelable
import app.model.Picture
import com.squareup.moshi.Json
import java.io.Serializable

class PictureList(
        @field:Json(name = "Picture")
        val pictures: List<Picture>? = null
): Parcelable, Serializable {
    override fun describeContents(): Int{
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int){
        if (pictures != null){
            parcel.writeInt(1)
            parcel.writeInt(pictures.size)
            pictures.forEach {
                    parcel.writeSerializable(it)
            }
        }else{
            parcel.writeInt(0)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PictureList> = object : Parcelable.Creator<PictureList>{
            override fun createFromParcel(parcel: Parcel): PictureList {

                val pictures: ArrayList<Picture>?

                if(parcel.readInt() != 0){
                     pictures = ArrayList()

                    // The range reads the count once; a count of 0 gives the empty range 1..0, so
                    // no Picture is read.
                    for(i in 1..parcel.readInt()){
                        pictures.add(parcel.readSerializable() as Picture)
                    }

                }else{
                    pictures = null
                }

                return PictureList(pictures = pictures)
            }

            override fun newArray(size: Int): Array<PictureList?>{
                return arrayOfNulls(size)
            }
        }

    }

}
