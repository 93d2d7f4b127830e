/*
 * Holds nullable profile settings, including two PINs and guard times kept as strings, with a
 * Builder that fills them, builds, and can be cleared for reuse.
 */
package miroria.voo.be.voo_mobile.data.model.request

data class EditMasterProfileRequest(
  var id: String? = null,
  var parentalPIN: String? = null,
  var purchasePIN: String? = null,
  var parentalRating: String? = null,
  var personalizationFlag: Boolean? = null,
  var pvrStartGuardTime: String? = null,
  var pvrEndGuardTime: String? = null,
) {
  class Builder {
    var id: String? = null
    var parentalPIN: String? = null
    var purchasePIN: String? = null
    var parentalRating: String? = null
    var personalizationFlag: Boolean? = null
    var pvrStartGuardTime: String? = null
    var pvrEndGuardTime: String? = null

    /**
     * Arguments go by position, so they must stay in constructor order; several are Strings, so a
     * swap would still compile.
     */
    fun build() = EditMasterProfileRequest(id, parentalPIN, purchasePIN, parentalRating, personalizationFlag, pvrStartGuardTime, pvrEndGuardTime)

    fun clear() {
      id = null
      parentalPIN = null
      purchasePIN = null
      parentalRating = null
      personalizationFlag = null
      pvrStartGuardTime = null
      pvrEndGuardTime = null
    }
  }
}
