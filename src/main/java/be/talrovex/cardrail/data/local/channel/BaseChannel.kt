/*
 * Holds one channel's id, display name and pictures as a stored record.
 */
package be.talrovex.cardrail.data.local.channel

import app.model.Picture

data class BaseChannel(
    val channelId: String,
    val channelName: String,
    val channelPictures: List<Picture>
)
