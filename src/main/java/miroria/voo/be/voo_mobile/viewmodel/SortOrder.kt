/*
 * Two sort keys whose getValue string equals each constant's name.
 */
package miroria.voo.be.voo_mobile.viewmodel

enum class SortOrder(private val value: String) {
    StartTime("StartTime"),
    CreateTime("CreateTime");

    fun getValue() = value
}
