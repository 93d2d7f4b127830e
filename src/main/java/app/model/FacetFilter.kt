/*
 * Holds a named filter, its type and its Facet entries from JSON, plus a selected position that
 * Moshi does not map. In the parcel layout written by writeToParcel and read by createFromParcel,
 * each nullable list or Int comes after an Int flag, so the two methods must change together.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

class FacetFilter(

    @field:Json(name = "name")
    var name: String? = null,

    @field:Json(name = "filterType")
    val filterType: String? = null,

    @field:Json(name = "arrayFacet")
    var arrayFacets: List<Facet>? = null,

    var selectedPosition: Int? = -1
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(filterType)
        // Presence flag, then count and items
        val facets = arrayFacets
        if (facets != null) {
            parcel.writeInt(1)
            // The count comes before the items so the reader knows how many Facet records follow;
            // for example, two facets write 1, 2, then two name/code string pairs.
            parcel.writeInt(facets.size)
            for (facet in facets) {
                facet.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        // Presence flag, then value
        val position = selectedPosition
        if (position != null) {
            parcel.writeInt(1)
            parcel.writeInt(position)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FacetFilter> {
        override fun createFromParcel(parcel: Parcel): FacetFilter {
            val name = parcel.readString()
            val filterType = parcel.readString()
            // A zero flag restores null rather than an empty list, so null and empty both survive
            // the round trip.
            val arrayFacets = if (parcel.readInt() != 0) {
                var count = parcel.readInt()
                val facets = ArrayList<Facet>(count)
                while (count != 0) {
                    facets.add(Facet.CREATOR.createFromParcel(parcel))
                    count--
                }
                facets
            } else {
                null
            }
            val selectedPosition = if (parcel.readInt() != 0) parcel.readInt() else null
            return FacetFilter(name, filterType, arrayFacets, selectedPosition)
        }

        override fun newArray(size: Int): Array<FacetFilter?> {
            return arrayOfNulls(size)
        }
    }
}
