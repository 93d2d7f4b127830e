/*
 * Enumerates source levels, each with a string id; fromId returns the exact id match or null.
 */
package app.navigation

enum class SourceLevel(val id: String) {
    L1("L1"),
    L2("L2"),
    L3("L3"),
    CHANNEL("CHANNEL"),
    SEARCH("SEARCH"),
    SECTION("SECTION"),
    TITLE("TITLE"),
    SUBSCRIPTION("SUBSCRIPTION"),
    PLAYER("PLAYER");

    companion object {
        fun fromId(id: String): SourceLevel? = values().find { it.id == id }
    }
}
