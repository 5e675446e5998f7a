/*
 * Builds the media server's user item URLs on port 8891, fetches them through Net with the session
 * token header, and turns the JSON into Library and MediaItem models. Every list call goes through
 * get, which throws IOException on any status but 200, and then items, which unpacks the Items
 * array. getItem parses the single returned object instead. A missing Items array or Id throws
 * JSONException. Session.userId and Session.token are read on every call, so a new sign-in applies
 * at once.
 */
package com.zensalor.tv.data

import com.zensalor.tv.data.model.Library
import com.zensalor.tv.data.model.MediaItem
import java.io.IOException
import java.net.URLEncoder
import org.json.JSONObject

/** Movies and series from the media server. Every call carries the session token. */
object VodRepository {

    private val base get() = "http://${ServerConfig.host}:8891"

    suspend fun getLibraries(collectionType: String): List<Library> =
        items(get("/Users/${Session.userId}/Views"))
            .filter { it.optString("CollectionType") == collectionType }
            .map { Library(it.getString("Id"), it.getString("Name")) }

    suspend fun getItems(parentId: String, includeTypes: String, startIndex: Int, limit: Int, year: Int?): List<MediaItem> {
        // includeTypes goes in unencoded, so callers pass a ready query value such as
        // Movie,Series. An empty parentId or a null year drops that filter. For example,
        // startIndex 60, limit 60 and year 2003 end in StartIndex=60&Limit=60&Years=2003.
        var query = "Recursive=true&IncludeItemTypes=$includeTypes&StartIndex=$startIndex&Limit=$limit"
        if (parentId.isNotEmpty()) query += "&ParentId=$parentId"
        if (year != null) query += "&Years=$year"
        return items(get("/Users/${Session.userId}/Items?$query")).map(::toItem)
    }

    suspend fun search(term: String): List<MediaItem> =
        items(get("/Users/${Session.userId}/Items?Recursive=true&IncludeItemTypes=Movie,Series&SearchTerm=" +
            URLEncoder.encode(term, "UTF-8"))).map(::toItem)

    suspend fun getItem(id: String): MediaItem = toItem(get("/Users/${Session.userId}/Items/$id"))

    private suspend fun get(path: String): JSONObject {
        val res = Net.get(base + path, mapOf("X-Emby-Token" to Session.token))
        if (res.code != 200) throw IOException("HTTP ${res.code} for $path")
        return JSONObject(res.body)
    }

    private fun items(json: JSONObject): List<JSONObject> =
        json.getJSONArray("Items").let { arr -> (0 until arr.length()).map { arr.getJSONObject(it) } }

    private fun toItem(o: JSONObject): MediaItem {
        val id = o.getString("Id")
        // optInt turns a missing ProductionYear into 0. The image URL carries the token as a query
        // parameter because image loads do not pass through get and its header.
        return MediaItem(
            id = id,
            name = o.optString("Name"),
            type = o.optString("Type"),
            year = o.optInt("ProductionYear"),
            overview = o.optString("Overview"),
            imageUrl = "$base/Items/$id/Images/Primary?api_key=${Session.token}",
        )
    }
}
