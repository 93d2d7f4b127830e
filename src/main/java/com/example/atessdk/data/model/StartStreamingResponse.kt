/*
 * Reads a start-streaming reply, which carries only a required status element.
 */
package com.example.atessdk.data.model

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(strict = false)
data class StartStreamingResponse(
    @field:Element
    var status: Status? = null)
