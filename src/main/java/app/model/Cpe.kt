/*
 * Plain holder of nullable fields with no JSON name mapping and no Parcelable support, plus one
 * derived type check.
 */
package app.model

data class Cpe(
	val id: String? = null,
	val cpeType: String? = null,
	val customerManaged: Boolean? = null,
	val name: String? = null,
	val collectionItemResourceType: String? = null,
	val encodingProfiles: List<String>? = null
) {

	/**
	 * Exact, case-sensitive match on STB_KOW; a null cpeType yields false.
	 */
	fun isStbKow() = cpeType?.equals("STB_KOW") ?: false
}
