/*
 * Merges bundles into one new Bundle, skipping nulls; later bundles overwrite earlier keys.
 */
package be.talrovex.player.helper

import android.os.Bundle

object BundleHelper {

    fun mergeBundles(vararg bundles: Bundle?): Bundle {
        val merged = Bundle()
        for (bundle in bundles) {
            bundle?.let {
                merged.putAll(it)
            }
        }
        return merged
    }
}
