/*
 * Reads a device element: required acc_public_id fills householdId, optional public_id fills
 * atesCpeId.
 */
package com.example.atessdk.data.model

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(strict = false)
data class Device(
    @field:Element(name = "acc_public_id")
    var householdId: String? = null,
    @field:Element(name = "public_id", required = false)
    var atesCpeId: String? = null
)
