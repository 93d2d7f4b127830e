/*
 * Base class for streaming items; holds fixed metadata and derives a type label from two flags.
 */
package com.example.atessdk.data.model

abstract class StreamingItem(
    val id: String,
    val name: String,
    val isLinear: Boolean,
    val isTrailer: Boolean,
    val channel: String,
    val isProtected: Boolean,
    val shortDescription: String,
    val description: String,
    val category: String,
    val subCategory: String,
    val rating: String,
    val contentLengthInSeconds: Int
) {
    /**
     * Trailer is checked first, so an item with both flags set gives "trailer".
     */
    fun getType() = when {
        isTrailer -> "trailer"
        isLinear -> "linear"
        else -> "vod"
    }
}
