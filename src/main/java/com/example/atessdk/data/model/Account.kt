/*
 * Holds the account part of an XML reply; each of its three elements may be absent and then stays
 * null.
 */
package com.example.atessdk.data.model

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(strict = false)
data class Account(
    @field:Element(name = "public_id", required = false)
    var publicId: String? = null,
    @field:Element(name = "dev_cnt", required = false)
    var devCnt: String? = null,
    @field:Element(name = "bitstring", required = false)
    var bitString: String? = null
)
