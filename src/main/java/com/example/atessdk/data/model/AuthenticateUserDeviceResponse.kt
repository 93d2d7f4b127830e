/*
 * Maps an authentication reply: a required status element and an optional result element read into
 * Session.
 */
package com.example.atessdk.data.model

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(strict = false)
data class AuthenticateUserDeviceResponse(
    @field:Element
    var status: Status? = null,
    @field:Element(required = false)
    var result: Session? = null
)
