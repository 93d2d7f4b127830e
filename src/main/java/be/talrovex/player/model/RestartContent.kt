/*
 * Parcelable pair of a restart id and a back-office id; writeToParcel writes restartId then
 * backOfficeId, and CREATOR reads them back in that same order.
 */
package be.talrovex.player.model

import android.os.Parcel
import android.os.Parcelable

data class RestartContent(
        val restartId: String,
        val backOfficeId: String): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(restartId)
        parcel.writeString(backOfficeId)
    }

    companion object CREATOR : Parcelable.Creator<RestartContent> {
        override fun createFromParcel(parcel: Parcel): RestartContent {
            // Kotlin evaluates arguments left to right, so the first read fills restartId; a null
            // string throws at !!.
            return RestartContent(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<RestartContent?> {
            return arrayOfNulls(size)
        }
    }
}
