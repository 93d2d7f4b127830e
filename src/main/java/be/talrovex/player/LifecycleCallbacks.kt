/*
 * Optional lifecycle hooks; every method defaults to doing nothing, so implementers override only
 * what they need.
 */
package be.talrovex.player

interface LifecycleCallbacks {
    fun onResume() {}
    fun onPause() {}
    fun onStop() {}
    fun onStart() {}
}
