/*
 * Holds a user id and token, with the companion's currentSession as the shared active session,
 * EmptySession when logged out. check posts the token to the server; on success it passes the
 * returned id and token to confirmLogin, otherwise the callback receives EmptySession. logout
 * removes the stored "session" preference and resets currentSession.
 */
package cyridex.gmud.exv2.community

import cyridex.gmud.exv2.Settings
import cyridex.gmud.exv2.adapter.GmudApi
import cyridex.gmud.exv2.adapter.Network

open class GmudSession(val userid: String, val token: String) {
    protected open fun check(callback: (GmudSession) -> Unit) {
        Network.postLocked(
            "正在联网……",
            GmudApi.checkToken,
            mapOf("token" to token)
        ) { err, status, data ->
            if (err == null) {
                val newToken = data.optString("token")
                val newUserid = data.optString("userid")
                Network.confirmLogin(newUserid, newToken)
                // Passes currentSession rather than this, so the callback sees whatever session is
                // current after confirmLogin.
                callback(currentSession)
            } else {
                callback(EmptySession)
            }
        }
    }

    open val isEmpty: Boolean
        get() = false

    companion object {
        var currentSession: GmudSession = EmptySession

        fun check(callback: (GmudSession) -> Unit) {
            currentSession.check(callback)
        }

        fun logout() {
            Settings.prefs.run {
                remove("session")
                flush()
            }
            currentSession = EmptySession
        }
    }
}
