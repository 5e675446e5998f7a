/*
 * Logs in against the media server's name-based authentication endpoint and stores the returned
 * token and user id in Session. autoLogin retries with the remembered credentials and then a
 * built-in account, stopping at the first success.
 */
package com.zensalor.tv.data

import kotlinx.coroutines.CancellationException
import org.json.JSONObject

object AuthRepository {

    /**
     * GUI login against the Emby endpoint. Succeeds only when both an access token
     * and a user id come back; the session is then saved.
     */
    suspend fun login(username: String, password: String): Boolean {
        return try {
            val body = JSONObject().put("Username", username).put("Pw", password).toString()
            val res = Net.postJson(
                "http://${ServerConfig.host}:8891/Users/AuthenticateByName",
                body,
                mapOf("X-Emby-Authorization" to ServerConfig.EMBY_AUTH,
                                "Content-Type" to "application/json")
            )
            // Any non-200 reply, including wrong credentials, is reported as false rather than as
            // an error.
            if (res.code != 200) return false
            val json = JSONObject(res.body)
            val token = json.optString("AccessToken")
            // getJSONObject throws when User is absent, and the catch below turns that into false.
            val user = json.getJSONObject("User")
            val userId = user.optString("Id")
            if (token.isNotEmpty() && userId.isNotEmpty()) {
                Session.save(token, userId, user.optString("Name", username), username, password)
                true
            } else false
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that a cancelled coroutine is not mistaken for a failed
            // login.
            throw e
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Re-authenticate with whatever credentials we already know — the remembered
     * ones first, then the built-in TV account.
     */
    suspend fun autoLogin(): Boolean {
        if (Session.username.isNotEmpty() &&
            login(Session.username, Session.password)) return true
        if ("".isNotEmpty() && login("", "")) return true
        return login("zensalor-tv", "")
    }
}
