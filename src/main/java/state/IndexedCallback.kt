package state

/** A callback that DispatchRunnable runs under its own kind, 18, whatever kind it is given. */
interface IndexedCallback {
    fun invoke()
}
