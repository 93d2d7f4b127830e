/*
 * Maps a status element: error_code is required, error_message may be missing, and unknown child
 * elements are skipped.
 */
package com.example.atessdk.data.model

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "status", strict = false)
data class Status(
    @field:Element(name = "error_code")
    var errorCode: String? = null,
    @field:Element(name = "error_message", required = false)
    var errorMessage: String? = null
)
