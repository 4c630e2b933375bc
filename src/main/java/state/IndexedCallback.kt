package state

/** A callback that DispatchRunnable accepts without a kind of its own. */
interface IndexedCallback
