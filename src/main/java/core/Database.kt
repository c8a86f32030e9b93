/*
 * Wraps one SQLite file at schema version 1, and every table is created together on first open.
 * Three helpers serve the repositories and resolvers: query maps each cursor row through a lambda
 * into a list, exec runs a write statement, and insert adds a row. insert replaces any row whose
 * unique key clashes.
 */
package core

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import androidx.core.content.contentValuesOf

/** The app's one SQLite store: the lineup, groups, profiles, VOD media and playback positions. */
class Database(context: Context) : SQLiteOpenHelper(context, "nextv.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) = listOf(
        "CREATE TABLE categories(id INTEGER PRIMARY KEY, name TEXT NOT NULL)",
        "CREATE TABLE channels(id INTEGER PRIMARY KEY, name TEXT NOT NULL, category_id INTEGER, position INTEGER NOT NULL DEFAULT 0)",
        "CREATE TABLE programmes(channel_id INTEGER NOT NULL, start INTEGER NOT NULL, end INTEGER NOT NULL, title TEXT NOT NULL)",
        "CREATE TABLE channel_groups(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL)",
        "CREATE TABLE group_channels(group_id INTEGER NOT NULL, channel_id INTEGER NOT NULL, PRIMARY KEY(group_id, channel_id))",
        "CREATE TABLE profiles(uuid TEXT PRIMARY KEY, name TEXT NOT NULL)",
        "CREATE TABLE vods(id INTEGER NOT NULL, type TEXT NOT NULL, title TEXT NOT NULL, url TEXT NOT NULL, series_id INTEGER, PRIMARY KEY(id, type))",
        "CREATE TABLE playback(vod_id INTEGER NOT NULL, type TEXT NOT NULL, position INTEGER NOT NULL, PRIMARY KEY(vod_id, type))",
    ).forEach(db::execSQL)

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /**
     * Every argument is bound as a string, so a Long id 5 is passed as "5". use closes the cursor
     * even when row throws.
     */
    fun <T> query(sql: String, vararg args: Any, row: (Cursor) -> T): List<T> =
        readableDatabase.rawQuery(sql, args.map { it.toString() }.toTypedArray()).use { cursor ->
            buildList { while (cursor.moveToNext()) add(row(cursor)) }
        }

    fun exec(sql: String, vararg args: Any) = writableDatabase.execSQL(sql, args)

    /**
     * With CONFLICT_REPLACE, inserting group 1 with channel 3 twice leaves one row. The result is
     * the new row id, or -1 on error.
     */
    fun insert(table: String, vararg values: Pair<String, Any?>): Long =
        writableDatabase.insertWithOnConflict(table, null, contentValuesOf(*values), SQLiteDatabase.CONFLICT_REPLACE)
}
