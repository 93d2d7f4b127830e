/*
 * Simple XML user record; the non-strict root skips unknown elements and every field defaults to
 * null.
 */
package com.example.atessdk.data.model

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(strict = false)
data class User(

    @field:Element(name = "usr_fname", required = false)
    var userFullName: String? = null,

    @field:Element(name = "usr_name", required = false)
    var userName: String? = null,

    @field:Element(name = "minimum_age_rating")
    var minimumAgeRating: String? = null,

    @field:Element(name = "pin_code", required = false)
    var pinCode: String? = null,

    @field:Element(name = "pay_code", required = false)
    var payCode: String? = null

)
