/*
 * Fetches live TV categories and channels from the portal on port 8889. Each request sends an
 * X-Stream-Auth token built from the session user id, and any non-200 reply yields an empty list.
 */
package com.zensalor.tv.data

import com.zensalor.tv.data.model.Category
import com.zensalor.tv.data.model.Channel
import com.zensalor.tv.util.StreamAuth
import org.json.JSONArray

/**
 * Live TV channel portal. Every call carries the X-Stream-Auth header.
 */
object LiveTvRepository {

    /**
     * Before a login has stored a user id, the token is built from the fixed name zensalor-tv
     * instead.
     */
    private fun authHeaders(): Map<String, String> =
        mapOf("X-Stream-Auth" to StreamAuth.token(Session.userId.ifEmpty { "zensalor-tv" }))

    suspend fun getCategories(): List<Category> {
        val res = Net.get("http://${ServerConfig.host}:8889/api/categories", authHeaders())
        if (res.code != 200) return emptyList()
        val arr = JSONArray(res.body)
        // The endpoint returns bare strings, so each one becomes both id and name: ["News"] gives
        // Category(id="News", name="News").
        return (0 until arr.length()).map { Category(id = arr.getString(it), name = arr.getString(it)) }
    }

    suspend fun getChannels(): List<Channel> {
        val res = Net.get("http://${ServerConfig.host}:8889/api/channels", authHeaders())
        if (res.code != 200) return emptyList()
        val arr = JSONArray(res.body)
        return (0 until arr.length()).map { i ->
            val o = arr.getJSONObject(i)
            // Missing fields fall back to defaults; an absent id becomes "0" through optInt.
            Channel(
                id = o.optInt("id").toString(),
                name = o.optString("name", "Channel"),
                logoUrl = o.optString("logo_url", ""),
                category = o.optString("category", "Uncategorized"),
                streamUrl = o.optString("stream_url", ""),
                tvgId = o.optString("tvg_id", ""),
            )
        }
    }

    /** Headers needed to open a live stream. */
    fun streamHeaders(): Map<String, String> = authHeaders()
}
