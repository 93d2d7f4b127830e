package miroria.voo.be.voo_mobile.ui.search

/**
 * User of search component will be notified on user input changes.
 */
interface SearchListener {
    /**
     * When search query changes, this method will contain the non-null users string input
     */
    fun onQueryChanged(query: String)

    /**
     * When search query submitted, this method will contain the non-null users string input
     */
    fun onQuerySubmitted(query: String)
}
