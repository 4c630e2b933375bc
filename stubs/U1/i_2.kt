// Stand-in for the transport library's SQLite event store: events, their metadata and dropped-event counts.
package U1

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import billing.bridge.EventPayload
import billing.bridge.TransportEvent

class i_2(context: Context, batchSize: Int) {
    class Config(@JvmField val b: Int)

    @JvmField val d = Config(batchSize)

    private val helper = object : SQLiteOpenHelper(context, "events.db", null, 1) {
        override fun onConfigure(db: SQLiteDatabase) = db.setForeignKeyConstraintsEnabled(true)
        override fun onCreate(db: SQLiteDatabase) = SCHEMA.forEach(db::execSQL)
        /**
         * An upgrade changes nothing in this stub, unlike the transport library's store, which
         * runs its schema migrations between the two versions.
         */
        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }

    fun a(): SQLiteDatabase = helper.writableDatabase

    /** Up to [limit] events of [context], oldest first, without their metadata. */
    fun e(db: SQLiteDatabase, context: N1.j_2, limit: Int): MutableList<b_2> {
        val events = ArrayList<b_2>()
        val extras = context.b?.joinToString("") { "%02X".format(it) } ?: ""
        db.query(
            "events", arrayOf("_id", "transport_name", "code", "encoding", "payload", "event_ms", "uptime_ms"),
            "backend_name = ? AND priority = ? AND hex(extras) = ?", arrayOf(context.a, context.c.name, extras),
            null, null, "event_ms, _id", limit.toString(),
        ).use { c ->
            while (c.moveToNext()) {
                val code = if (c.isNull(2)) null else c.getInt(2)
                // Each event gets an empty metadata map here, while the library's store loads the
                // event_metadata rows and joins them into the events.
                val event = TransportEvent(c.getString(1), code, EventPayload(c.getString(3), c.getBlob(4)), c.getLong(5), c.getLong(6), HashMap<String, String>())
                events.add(b_2(c.getLong(0), context, event))
            }
        }
        return events
    }

    /** Adds [count] events of [logSource] dropped for [reason]. */
    fun f(count: Long, reason: Q1.c_2, logSource: String) {
        val db = a()
        db.execSQL("INSERT OR IGNORE INTO dropped_events VALUES (?, ?, 0)", arrayOf(logSource, reason.name))
        db.execSQL("UPDATE dropped_events SET count = count + ? WHERE log_source = ? AND reason = ?", arrayOf(count, logSource, reason.name))
    }

    companion object {
        private val SCHEMA = arrayOf(
            "CREATE TABLE events (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL, priority TEXT NOT NULL, extras BLOB, " +
                "transport_name TEXT NOT NULL, code INTEGER, encoding TEXT NOT NULL, payload BLOB NOT NULL, event_ms INTEGER NOT NULL, uptime_ms INTEGER NOT NULL)",
            "CREATE TABLE event_metadata (event_id INTEGER NOT NULL REFERENCES events(_id) ON DELETE CASCADE, name TEXT NOT NULL, value TEXT NOT NULL)",
            "CREATE TABLE dropped_events (log_source TEXT NOT NULL, reason TEXT NOT NULL, count INTEGER NOT NULL, PRIMARY KEY (log_source, reason))",
        )

        /** The ids as an SQL list, e.g. "(1,2,3)". */
        @JvmStatic
        fun k(ids: Iterable<*>) = ids.joinToString(",", "(", ")") { (it as Number).toLong().toString() }
    }
}
