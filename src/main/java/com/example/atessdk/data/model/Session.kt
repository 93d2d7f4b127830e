/*
 * Holds the result part of an authentication reply; session_id, account, user and device are
 * required, while the smart security token is optional.
 */
package com.example.atessdk.data.model

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(strict = false)
data class Session(
    @field:Element(name = "session_id")
    var sessionId: String? = null,
    @field:Element
    var account: Account? = null,
    @field:Element
    var user: User? = null,
    @field:Element
    var device: Device? = null,
    @field:Element(name = "smart_security_token", required = false)
    var smartSecurityToken: String? = null
)
