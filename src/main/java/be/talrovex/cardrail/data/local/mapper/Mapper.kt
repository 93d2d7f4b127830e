package be.talrovex.cardrail.data.local.mapper

/**
 * Interface for mapping from an object having type represented by generic [I] to an object represented by generic [O]
 */
interface Mapper<in I, out O> {
    /**
     * Maps from generic object of type [I] to generic object of type [O]
     */
    fun map(input: I): O
}
