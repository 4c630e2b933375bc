package collection

// A list of longs: the first size slots of content hold its items.
class GrowableLongList(capacity: Int) {
    var content = LongArray(capacity)
    var size = 0
}
