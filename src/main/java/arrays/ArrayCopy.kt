package arrays

object ArrayCopy {
    // Copies source[start until end] into destination from destinationOffset.
    fun copyRange(source: LongArray, destination: LongArray, destinationOffset: Int, start: Int, end: Int) {
        System.arraycopy(source, start, destination, destinationOffset, end - start)
    }
}
