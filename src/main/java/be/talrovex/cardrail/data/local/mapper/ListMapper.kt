package be.talrovex.cardrail.data.local.mapper

class ListMapper<in I, out O>(private val mapper: Mapper<I, O>) : Mapper<List<I>, List<O>> {

    /**
     * Maps a collection of type [I] to a collection of type [O]
     * applying the internal mapper on each member of the input collection and
     * assembling the transformed objects in a collection of type [O]
     */
    override fun map(input: List<I>): List<O> {
        // Presized to the input, so output keeps input order and size; an empty input gives an
        // empty list.
        val result = ArrayList<O>(input.size)
        for (i in input) {
            val transformed = mapper.map(i)
            result.add(transformed)
        }
        return result
    }
}

/**
 * Maps a collection like [ListMapper.map] and leaves out the members that were mapped to null
 */
fun <I, O : Any> ListMapper<I, O?>.mapAll(input: List<I>): List<O> = map(input).filterNotNull()
