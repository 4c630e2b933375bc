package collection

// A map sized for its entries up front that keeps them in insertion order.
class CompactMap(capacity: Int) : LinkedHashMap<Any?, Any?>(capacity)
