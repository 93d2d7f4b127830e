/*
 * Delivers the result of a parental permission check once it is known.
 */
package be.talrovex.player

interface ParentalPermissionListener {
    fun onPermissionKnown(isPermissionGranted: Boolean)
}
