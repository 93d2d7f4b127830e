/*
 * Immutable pair of host and envRoute strings whose toString labels it Version.
 */
package com.example.atessdk

data class ServerConfig (
    val host : String = "",
    val envRoute : String = ""
) {
    override fun toString(): String {
        return "Version(host=$host, envRoute=$envRoute)"
    }
}
