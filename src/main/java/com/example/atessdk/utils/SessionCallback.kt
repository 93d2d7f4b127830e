package com.example.atessdk.utils

import com.example.atessdk.data.model.Session

/**
 * The session arrives wrapped in j.a.l_2, not as a bare Session.
 */
interface SessionCallback {
    fun onSessionReceived(session: j.a.l_2<Session>)
}
