/*
 * Runs one of two timeout checks for a pending ad show request, chosen by kind. Kind 0 fires only
 * while a request is pending and the manager is still uninitialized. Any other kind fires whenever
 * a request is still pending. Both clear pendingShowRequest before invoking the callback, so a
 * later timeout or load finds nothing pending.
 */
package unnamed

import app.billing.RewardAdErrorCallback

import android.util.Log

class AdTimeoutRunnable(
    val manager: AdManager,
    val callback: RewardAdErrorCallback,
    val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                if (manager.pendingShowRequest && !manager.isInitialized) {
                    Log.e("AdManager", "Initialization timeout - SDK failed to initialize")
                    manager.pendingShowRequest = false
                    callback.invoke("Ad system failed to initialize. Please try again.")
                }
            }
            else -> {
                if (manager.pendingShowRequest) {
                    Log.e("AdManager", "========================================")
                    // The seconds shown come from the literal 30000L, not from the delay this
                    // runnable was posted with.
                    Log.e("AdManager", "TIMEOUT: Ad failed to load within ${30000L / 1000} seconds")
                    Log.e("AdManager", "pendingShowRequest was still true at timeout")
                    Log.e("AdManager", "========================================")
                    manager.pendingShowRequest = false
                    callback.invoke("Ad loading timed out. Please try again.")
                }
            }
        }
    }
}
