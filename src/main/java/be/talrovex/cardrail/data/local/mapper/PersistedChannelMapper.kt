package be.talrovex.cardrail.data.local.mapper

import app.model.ChannelData
import be.talrovex.cardrail.data.local.channel.BaseChannel
import app.recording.model.PictureList

class PersistedChannelMapper : BidirectionalMapper<ChannelData>() {
    private val entityMapper: Mapper<ChannelData, BaseChannel> = ChannelToEntityFunction()
    private val domainMapper: Mapper<BaseChannel, ChannelData> = EntityToChannelFunction()

    override fun toEntity(): Mapper<ChannelData, BaseChannel> = entityMapper
    override fun toDomain(): Mapper<BaseChannel, ChannelData> = domainMapper

    /**
     * Maps from [ChannelData] to [BaseChannel]
     */
    class ChannelToEntityFunction : Mapper<ChannelData, BaseChannel> {
        override fun map(input: ChannelData): BaseChannel {
            return input.run {
                // A null name becomes an empty string and missing pictures become an empty list,
                // so after a round trip those nulls come back as empty values.
                BaseChannel(
                    this.channelId,
                    this.channelName ?: "",
                    this.channelPictures?.pictures ?: emptyList()
                )
            }
        }
    }

    /**
     * Maps from [BaseChannel] to [ChannelData]
     */
    class EntityToChannelFunction : Mapper<BaseChannel, ChannelData> {
        override fun map(input: BaseChannel): ChannelData {
            return input.run {
                // The stored pictures are always wrapped in a new PictureList, even when the list
                // is empty.
                ChannelData(
                    this.channelId,
                    channelName = this.channelName,
                    channelPictures = PictureList( pictures = this.channelPictures)
                )
            }
        }
    }
}
