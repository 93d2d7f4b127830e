/*
 * Declares the Room database with its channel DAO, and keeps a process-wide in-memory channel list
 * beside it. Both accessors lock the companion and copy the list, so readers get a snapshot.
 */
package be.talrovex.cardrail.data.local

import androidx.room.RoomDatabase
import app.model.ChannelData
import be.talrovex.cardrail.data.local.dao.ChannelDao

abstract class LocalDatabase : RoomDatabase() {
    abstract fun channelDao(): ChannelDao

    companion object {
        /**
         * Shared by all database instances, and replaced as a whole by setChannels.
         */
        private val channels = mutableListOf<ChannelData>()

        @Synchronized
        fun getChannels(): List<ChannelData> {
            return ArrayList(channels)
        }

        @Synchronized
        fun setChannels(channelsList: List<ChannelData>) {
            channels.clear()
            channels.addAll(channelsList)
        }
    }

}
