/*
 * Declares the suspend operations for loading and saving channel lists, each generic over a
 * mapper-defined type T.
 */
package be.talrovex.cardrail.data.local.repository

import be.talrovex.cardrail.data.local.mapper.BidirectionalMapper

interface LocalRepositoryContract {
    suspend fun init()
    suspend fun <T> getBaseChannelList(mapper: BidirectionalMapper<T>): List<T>
    suspend fun <T> insertBaseChannelList(channels: List<T>, mapper: BidirectionalMapper<T>)
}
