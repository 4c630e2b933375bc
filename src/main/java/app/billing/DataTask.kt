/*
 * Serves three unrelated callbacks, picked by which method is called and, for a(), by kind. apply
 * is a database transform that gathers a batch of stored events with their metadata, a() is a
 * one-shot action on an uploader's stores, and onAcknowledged handles a PurchaseBridge
 * acknowledgement. Owner and extra are untyped and cast on each use, so each creator must pass the
 * objects the chosen method expects, such as the bridge and a purchase token for onAcknowledged.
 */
package app.billing

import android.database.sqlite.SQLiteDatabase
import android.util.Log
import billing.bridge.PurchaseBridge

class DataTask(
    val kind: Int,
    val owner: Any?,
    val extra: Any?
) : V1.b_2, U1.g_2 {
    
    // Loads events for the context, tops the batch up from the other priorities, then attaches their metadata
    override fun apply(input: Any?): Any? {
        val db = input as SQLiteDatabase
        val store = owner as U1.i_2
        val config = store.d
        val batchSize = config.b
        val transportContext = extra as N1.j_2
        val events = store.e(db, transportContext, batchSize)
        
        for (priority in K1.c_2.values()) {
            if (priority == transportContext.c) continue
            
            // The limit is recomputed from the events gathered so far. With a batch size of 100
            // and 60 loaded for the context, the next priority may add up to 40, and the loop
            // stops once nothing remains.
            val remaining = config.b - events.size
            if (remaining <= 0) break
            
            // Each extra query reuses the context's a and b values and changes only the priority.
            val priorityContext = N1.j_2.a().apply {
                J(transportContext.a)
                if (priority == null) {
                    throw NullPointerException("Null priority")
                }
                d = priority
                c = transportContext.b
            }.l()
            
            events.addAll(store.e(db, priorityContext, remaining))
        }
        
        val metadataByEvent = HashMap<Long, MutableSet<U1.h_2>>()
        // The ids are joined with commas, so events 3, 7 and 9 give event_id IN (3,7,9).
        val whereClause = StringBuilder("event_id IN (")
        
        for (i in 0 until events.size) {
            whereClause.append(events[i].a)
            if (i < events.size - 1) {
                whereClause.append(',')
            }
        }
        whereClause.append(')')
        
        val cursor = db.query(
            "event_metadata",
            arrayOf("event_id", "name", "value"),
            whereClause.toString(),
            null, null, null, null
        )
        
        try {
            while (cursor.moveToNext()) {
                val eventId = cursor.getLong(0)
                var metadataSet = metadataByEvent[eventId]
                if (metadataSet == null) {
                    metadataSet = HashSet()
                    metadataByEvent[eventId] = metadataSet
                }
                metadataSet.add(U1.h_2(cursor.getString(1), cursor.getString(2)))
            }
        } finally {
            cursor.close()
        }
        
        // Replacing through the list iterator keeps each event at its position. Only events that
        // have metadata rows are rebuilt, keeping the same id and b value and adding every
        // collected name and value.
        val iterator = events.listIterator()
        while (iterator.hasNext()) {
            val event = iterator.next()
            if (metadataByEvent.containsKey(event.a)) {
                val eventBuilder = event.c.toBuilder()
                val eventId = event.a
                val metadata = metadataByEvent[eventId]!!
                
                for (entry in metadata) {
                    eventBuilder.putMetadata(entry.a, entry.b)
                }
                
                iterator.set(U1.b_2(eventId, event.b, eventBuilder.build()))
            }
        }
        return events
    }

    // kind 1 deletes the given event ids; otherwise each map entry is recorded with INVALID_PAYLOD
    override fun a(): Any? {
        when (kind) {
            1 -> {
                val uploader = owner as T1.j_2
                val idsToDelete = extra as Iterable<*>
                // The DELETE is skipped when there are no ids, so nothing is compiled or run for
                // an empty batch.
                if (idsToDelete.iterator().hasNext()) {
                    val query = "DELETE FROM events WHERE _id in " + U1.i_2.k(idsToDelete)
                    (uploader.c as U1.i_2).a().compileStatement(query).execute()
                }
            }
            else -> {
                val uploader = owner as T1.j_2
                for (entry in (extra as HashMap<*, *>).entries) {
                    val eventId = (entry.value as Int).toLong()
                    (uploader.i as U1.i_2).f(eventId, Q1.c_2.INVALID_PAYLOD, entry.key as String)
                }
            }
        }
        return null
    }

    fun onAcknowledged(billingResult: H1.h_2) {
        val manager = owner as PurchaseBridge
        val purchaseToken= extra as String
        // Only code 0 counts as success. In that case the token is passed to the client's e call
        // and reported to the page; any other code sends the escaped message to
        // onAcknowledgeFailed instead.
        if (billingResult.a == 0) {
            Log.d("Billing", "Purchase acknowledged successfully")
            val consumeParams = H1.i_2().apply { a = purchaseToken }
            (manager.billingClient as H1.d_2).e(C0.d_2(12), consumeParams)
            manager.runScript("window.BillingEvents && window.BillingEvents.onPurchaseAcknowledged('$purchaseToken')")
        } else {
            Log.e("Billing", "Failed to acknowledge purchase: ${billingResult.b}")
            val rawMsg = billingResult.b
            val escapedMsg = rawMsg.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
            manager.runScript("window.BillingEvents && window.BillingEvents.onAcknowledgeFailed('$escapedMsg')")
        }
    }
}
