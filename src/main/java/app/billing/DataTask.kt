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
        val evtObj = owner as U1.i_2
        val poolCfg = evtObj.d
        val topic = poolCfg.b
        val channel = extra as N1.j_2
        val plan = evtObj.e(db, channel, topic)
        
        for (place in K1.c_2.values()) {
            if (place == channel.c) continue
            
            val need = poolCfg.b - plan.size
            if (need <= 0) break
            
            val step = N1.j_2.a().apply {
                J(channel.a)
                if (place == null) {
                    throw NullPointerException("Null priority")
                }
                d = place
                c = channel.b
            }.l()
            
            plan.addAll(evtObj.e(db, step, need))
        }
        
        val tagGroup = HashMap<Long, MutableSet<U1.h_2>>()
        val sbRaw = StringBuilder("event_id IN (")
        
        for (i in 0 until plan.size) {
            sbRaw.append(plan[i].a)
            if (i < plan.size - 1) {
                sbRaw.append(',')
            }
        }
        sbRaw.append(')')
        
        val cur = db.query(
            "event_metadata",
            arrayOf("event_id", "name", "value"),
            sbRaw.toString(),
            null, null, null, null
        )
        
        try {
            while (cur.moveToNext()) {
                val idx = cur.getLong(0)
                var componentSet = tagGroup[idx]
                if (componentSet == null) {
                    componentSet = HashSet()
                    tagGroup[idx] = componentSet
                }
                componentSet.add(U1.h_2(cur.getString(1), cur.getString(2)))
            }
        } finally {
            cur.close()
        }
        
        val walker = plan.listIterator()
        while (walker.hasNext()) {
            val packet = walker.next()
            if (tagGroup.containsKey(packet.a)) {
                val payloadBuilder = packet.c.c()
                val rowRef = packet.a
                val metaList = tagGroup[rowRef]!!
                
                for (e in metaList) {
                    payloadBuilder.putMetadata(e.a, e.b)
                }
                
                walker.set(U1.b_2(rowRef, packet.b, payloadBuilder.build()))
            }
        }
        return plan
    }

    // kind 1 deletes the given event ids; otherwise each map entry is recorded with INVALID_PAYLOD
    override fun a(): Any? {
        when (kind) {
            1 -> {
                val wrapper = owner as T1.j_2
                val idsToDelete = extra as Iterable<*>
                if (idsToDelete.iterator().hasNext()) {
                    val query = "DELETE FROM events WHERE _id in " + U1.i_2.k(idsToDelete)
                    (wrapper.c as U1.i_2).a().compileStatement(query).execute()
                }
            }
            else -> {
                val root = owner as T1.j_2
                for (pair in (extra as HashMap<*, *>).entries) {
                    val eventId = (pair.value as Int).toLong()
                    (root.i as U1.i_2).f(eventId, Q1.c_2.INVALID_PAYLOD, pair.key as String)
                }
            }
        }
        return null
    }

    fun onAcknowledged(billingResult: H1.h_2) {
        val manager = owner as PurchaseBridge
        val purchaseToken= extra as String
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
