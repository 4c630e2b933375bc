package ui

// Holds work that is to run once, when its dispatch comes.
open class PendingRunnableHolder {
    var pendingRunnable: Runnable? = null
}
