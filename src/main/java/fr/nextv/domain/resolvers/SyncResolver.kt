/*
 * Each upload builds a JSON array, from the database or the given playlist, and sends it in one
 * PUT to that path under the configured server. A failure comes back as a Result, not as an
 * exception. Groups carry their channel ids in sorted order, so a group holding channels 4 and 2
 * is sent with channels [2, 4].
 */
package fr.nextv.domain.resolvers

import core.AppConfig
import core.Database
import fr.nextv.domain.entities.Channel
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/** Sends the groups, the playback positions and the playlist to the cloud server as JSON. */
class SyncResolver(private val db: Database, private val config: AppConfig) {

    /**
     * The inner query runs once for each group, while the outer cursor is still open.
     */
    fun uploadGroups() = put("groups", JSONArray(db.query("SELECT id, name FROM channel_groups ORDER BY id") { group ->
        JSONObject().put("id", group.getLong(0)).put("name", group.getString(1)).put("channels", JSONArray(
            db.query("SELECT channel_id FROM group_channels WHERE group_id = ? ORDER BY channel_id", group.getLong(0)) { it.getLong(0) }
        ))
    }))

    fun uploadPlayback() = put("playback", JSONArray(db.query("SELECT vod_id, type, position FROM playback") {
        JSONObject().put("vodId", it.getLong(0)).put("type", it.getString(1)).put("position", it.getLong(2))
    }))

    fun uploadPlaylist(playlist: List<Channel>) =
        put("playlist", JSONArray(playlist.map { JSONObject().put("id", it.id).put("name", it.name) }))

    /**
     * A bad URL, a network error or a status of 300 or above all end as a failed Result.
     */
    private fun put(path: String, body: JSONArray): Result<Any?> = runCatching {
        val connection = URL("${config.server}/$path").openConnection() as HttpURLConnection
        connection.requestMethod = "PUT"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write(body.toString().toByteArray()) }
        // Reading responseCode sends the request and waits for the status. The connection is
        // closed before the status is checked.
        val status = connection.responseCode
        connection.disconnect()
        if (status >= 300) throw IOException("HTTP $status")
    }
}
