package be.talrovex.cardrail.data.local.mapper

import be.talrovex.cardrail.data.local.channel.BaseChannel

/**
 * Abstract class for mapping from an object [T] to a [BaseChannel] and vice verse
 * Implement the abstract functions [toEntity] and [toDomain]
 */
abstract class BidirectionalMapper<T> {

    abstract fun toEntity(): Mapper<T,BaseChannel?>
    abstract fun toDomain(): Mapper<BaseChannel,T?>

    /**
     * Each call wraps the current element mapper; elements it maps to null stay in the resulting
     * list.
     */
    fun toEntityListMapper(): ListMapper<T, BaseChannel?> = ListMapper(toEntity())
    fun toDomainListMapper(): ListMapper<BaseChannel, T?> = ListMapper(toDomain())
}
