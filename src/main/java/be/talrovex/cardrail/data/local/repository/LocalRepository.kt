/*
 * Moves channel lists between ChannelDao and callers, converting each list through whichever
 * BidirectionalMapper the caller passes in.
 */
package be.talrovex.cardrail.data.local.repository

import be.talrovex.cardrail.data.local.LocalDatabase
import be.talrovex.cardrail.data.local.channel.BaseChannel
import be.talrovex.cardrail.data.local.dao.ChannelDao
import be.talrovex.cardrail.data.local.mapper.BidirectionalMapper
import be.talrovex.cardrail.data.local.mapper.PersistedChannelMapper
import be.talrovex.cardrail.data.local.mapper.mapAll

/**
 * Implementation of [LocalRepositoryContract] that stores and retrieves domain models
 * through [ChannelDao].
 *
 * It uses mappers to convert domain objects into entity objects and vice-versa.
 */
class LocalRepository(
    private val channelDao: ChannelDao
) : LocalRepositoryContract {

    override suspend fun init() {
        // init reuses getBaseChannelList, so the DAO is read once and its rows are mapped with
        // PersistedChannelMapper before LocalDatabase is filled.
        val applicationList = getBaseChannelList(PersistedChannelMapper())
        LocalDatabase.setChannels(applicationList)
    }

    override suspend fun <T> getBaseChannelList(mapper: BidirectionalMapper<T>): List<T> {
        val mappedToDomainList = mapper.toDomainListMapper()
        // Rows are loaded from the DAO on every call; nothing is cached here.
        val channelsFromDao = channelDao.loadChannels()
        return mappedToDomainList.mapAll(channelsFromDao)
    }

    override suspend fun <T> insertBaseChannelList(channels: List<T>, mapper: BidirectionalMapper<T>) {
        val mappedToEntityList = mapper.toEntityListMapper()
        // The to-entity mapper turns the caller's T values into BaseChannel records, the form
        // saveChannels receives here.
        val domainsAsEntities: List<BaseChannel> = mappedToEntityList.mapAll(channels)
        channelDao.saveChannels(domainsAsEntities)
    }
}
