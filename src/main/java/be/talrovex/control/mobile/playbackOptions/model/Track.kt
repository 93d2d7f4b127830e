/*
 * Base row model holding a title, which subclasses may override through getTitle.
 */
package be.talrovex.control.mobile.playbackOptions.model

abstract class Track(private val title: String) {

    open fun getTitle(): String {
        return title
    }
}
