/*
 * Holds one process-wide mutable integer setting, starting at 99.
 */
package app

object AppSettings {
    var value: Int = 99
}
