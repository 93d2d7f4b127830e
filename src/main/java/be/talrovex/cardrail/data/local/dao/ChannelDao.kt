/*
 * Stores channel rows through Room: saveChannels writes a list and replaces rows whose key already
 * exists, and loadChannels reads all rows back.
 */
package be.talrovex.cardrail.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import be.talrovex.cardrail.data.local.channel.BaseChannel

@Dao
interface ChannelDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveChannels(channels: List<BaseChannel>)

    @Query("SELECT * FROM channel")
    suspend fun loadChannels(): List<BaseChannel>
}
