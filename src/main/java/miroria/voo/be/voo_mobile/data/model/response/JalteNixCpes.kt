/*
 * Holds the parsed "Cpes" JSON wrapper and flattens its nested list into app-level Cpe objects,
 * copying fields one to one and unwrapping the encoding profile container.
 */
package miroria.voo.be.voo_mobile.data.model.response

import app.model.Cpe
import com.squareup.moshi.Json

data class JalteNixCpes (

    @Json(name = "Cpes") val cpes: JaltenixCpe? = null

) {
    fun toCpes(): List<Cpe> {
        val result = mutableListOf<Cpe>()
        // A missing wrapper or list gives an empty result, never null.
        cpes?.cpe?.forEach {
            val cpe = Cpe(
                id = it.id,
                cpeType = it.cpeType,
                customerManaged = it.customerManaged,
                name = it.name,
                collectionItemResourceType = it.collectionItemResourceType,
                encodingProfiles = it.encodingProfiles?.encodingProfile
            )

            result.add(cpe)
        }

        return result
    }
}
