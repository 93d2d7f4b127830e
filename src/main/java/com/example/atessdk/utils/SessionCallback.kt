package com.example.atessdk.utils

import com.example.atessdk.data.model.Session
import io.reactivex.Single

/**
 * The session arrives wrapped in a Single, not as a bare Session.
 */
interface SessionCallback {
    fun onSessionReceived(session: Single<Session>)
}
