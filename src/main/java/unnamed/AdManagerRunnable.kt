/*
 * Runs one of two ad actions on whatever thread it is posted to, chosen by kind. Kind 0 shows a
 * rewarded video and sends any exception to errorCallback. Any other kind calls
 * manager.initialize(); onInitFailed posts this kind as its delayed retry.
 */
package unnamed

import android.util.Log

import com.ironsource.mediationsdk.IronSource

class AdManagerRunnable(
    val manager: AdManager,
    val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                Log.d("AdManager", "Executing show command on main thread...")
                // Cleared before the show call, so it stays false even when showing throws.
                manager.isAdReady = false
                try {
                    IronSource.showRewardedVideo()
                    Log.d("AdManager", "Show command executed successfully")
                } catch (e: Exception) {
                    Log.e("AdManager", "Error showing rewarded video: ${e.message}")
                    manager.errorCallback?.invoke("Failed to show ad: ${e.message}")
                }
            }
            else -> {
                manager.initialize()
            }
        }
    }
}
