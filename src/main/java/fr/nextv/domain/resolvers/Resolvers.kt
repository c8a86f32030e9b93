/*
 * Reads and changes the channel lineup, user groups, categories and programme guide in the shared
 * Database. ChannelRepository does the channel and group work, and ChannelResolver exposes it.
 * Channel lists are sorted by stored position and then by id, so channels with equal positions
 * keep a steady order.
 */
package fr.nextv.domain.resolvers

import android.database.Cursor
import androidx.core.database.sqlite.transaction
import core.Database
import fr.nextv.domain.entities.Channel
import fr.nextv.domain.entities.ChannelEntity
import models.EpgItem
import models.EpgTime
import yg.DragChanges
import yg.GroupItem
import java.time.Instant

class ChannelRepository(private val db: Database) {
    private val channel = { c: Cursor -> Channel(c.getLong(0), c.getString(1)) }

    fun getChannels() = db.query("SELECT id, name FROM channels ORDER BY position, id", row = channel)

    /**
     * Null when no row has the id.
     */
    fun getChannel(id: Long) = db.query("SELECT id, name FROM channels WHERE id = ?", id, row = channel).firstOrNull()

    fun getGroups() = db.query("SELECT id, name FROM channel_groups ORDER BY id") { GroupItem(it.getLong(0), it.getString(1)) }

    fun getGroupChannels(groupId: Long) = db.query(
        "SELECT c.id, c.name FROM channels c JOIN group_channels g ON g.channel_id = c.id WHERE g.group_id = ? ORDER BY c.position, c.id",
        groupId, row = channel
    )

    fun createGroup(name: String) = db.insert("channel_groups", "name" to name)

    /**
     * Adding goes through insert with replace, so a channel already in the group keeps one row.
     * Removing a channel that is not in the group deletes nothing.
     */
    fun setInGroup(groupId: Long, channelId: Long, inGroup: Boolean) = if (inGroup) {
        db.insert("group_channels", "group_id" to groupId, "channel_id" to channelId)
    } else {
        db.exec("DELETE FROM group_channels WHERE group_id = ? AND channel_id = ?", groupId, channelId)
    }

    /** Moves one channel of [originalList] and stores the list's order as the channels' order. */
    fun applyDragChanges(changes: DragChanges, originalList: List<ChannelEntity>) {
        // add(to, removeAt(from)) moves one element: for [A, B, C, D] with from 0 and to 2, it
        // gives [B, C, D] and then [B, C, A, D]. An index out of range throws before anything is
        // written.
        val list = originalList.toMutableList().apply { add(changes.to, removeAt(changes.from)) }
        // One transaction stores the whole new order or none of it, and each channel's list index
        // becomes its position, from 0 to n-1.
        db.writableDatabase.transaction {
            list.forEachIndexed { index, channel -> execSQL("UPDATE channels SET position = ? WHERE id = ?", arrayOf(index, channel.id)) }
        }
    }
}

class ChannelResolver(val repository: ChannelRepository) {
    /**
     * The channel is read from the local database, and the result is null when no row matches.
     */
    fun getChannel(id: Long, refresh: Boolean) = repository.getChannel(id)
}

class CategoriesResolver(private val db: Database) {
    fun getCategories() = db.query("SELECT name FROM categories ORDER BY id") { it.getString(0) }
}

class EpgResolver(db: Database) {
    val source = Source(db)

    class Source(private val db: Database) {
        // start and end are stored as epoch milliseconds and come back as Instants.
        fun getForChannel(channelId: Long) = db.query(
            "SELECT channel_id, start, end, title FROM programmes WHERE channel_id = ?", channelId
        ) { EpgItem(it.getLong(0), EpgTime(Instant.ofEpochMilli(it.getLong(1))), EpgTime(Instant.ofEpochMilli(it.getLong(2))), it.getString(3)) }
    }
}
