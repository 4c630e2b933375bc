package billing.bridge

/** An event as the transport stores it. toBuilder() opens a PurchaseBridge builder on a copy, e.g. to add metadata. */
class TransportEvent(
    val transportName: String,
    val code: Int?,
    val payload: EventPayload?,
    val eventMillis: Long?,
    val uptimeMillis: Long?,
    val metadata: HashMap<*, *>?,
) {
    fun toBuilder() = PurchaseBridge(0).also {
        it.activity = transportName
        it.tintResIds = code
        it.billingClient = payload
        it.productIds = eventMillis
        it.ratingIds = uptimeMillis
        it.metadata = metadata?.let { m -> HashMap(m) }
    }
}

/** An event's encoded bytes and the name of their encoding. */
class EventPayload(val encoding: String, val bytes: ByteArray)
