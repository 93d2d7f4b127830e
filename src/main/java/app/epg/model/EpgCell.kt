/*
 * Grid entry with a mutable width and height and a text label that starts empty.
 */
package app.epg.model

class EpgCell(var width: Int, var height: Int, unused: Int = -1) : EpgEntry {
    var label: String = ""
}
