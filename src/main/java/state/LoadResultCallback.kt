package state

/** Told when the page's loading ends: the page said so, the network went away or the fallback fired. */
fun interface LoadResultCallback {
    fun update(result: Any?, finished: Boolean)
}
