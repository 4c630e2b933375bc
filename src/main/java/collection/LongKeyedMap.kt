package collection

// A map keyed by long ids; a null capacity takes the default.
class LongKeyedMap(capacity: Int?) : HashMap<Long, Any?>(capacity ?: 16)
