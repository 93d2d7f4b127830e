/*
 * Indexes HttpStatus constants by code for AtesException's HTTP status lookups.
 */
package com.example.atessdk.repository

object HttpStatusRegistry {

    val statusByCode = HttpStatus.values().associateBy(HttpStatus::code)

}
