/*
 * Builds the Room database file VooKLocalDB and hands out its channel DAO. The destructive
 * fallback means that a schema change without a migration wipes stored data instead of failing.
 */
package be.talrovex.cardrail.data.local

import android.content.Context
import androidx.room.Room
import be.talrovex.cardrail.data.local.dao.ChannelDao

class DatabaseModule {

    fun provideDatabase(context: Context): LocalDatabase {
        return Room.databaseBuilder(
            context,
            LocalDatabase::class.java,
            "VooKLocalDB"
        ).apply {
            fallbackToDestructiveMigration()
        }.build()
    }

    fun provideChannelDao(vooDatabase: LocalDatabase): ChannelDao {
        return vooDatabase.channelDao()
    }
}
