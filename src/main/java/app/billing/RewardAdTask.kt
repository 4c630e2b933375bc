/*
 * Runs a reward-ad request on the main thread: kind 0 tells the page the ad system is not
 * initialized, and other kinds set the show callbacks on the bridge's AdManager and then choose
 * one of three paths. An uninitialized SDK leaves a pending show request with a 10-second timeout;
 * an available ad is shown at once; otherwise an ad is loaded, with a pending request and a
 * 30-second timeout. Each timeout runnable is stored on the manager and gets the same error
 * callback as the show.
 */
package app.billing

import android.util.Log
import com.ironsource.mediationsdk.IronSource
import unnamed.AdTimeoutRunnable

class RewardAdTask(val bridge: WebMessageBridge, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> bridge.activity.webView().evaluateJavascript(
                "javascript:onRewardAdFailed('Ad system not initialized')",
                null,
            )
            else -> {
            Log.d("RewardAd", "Calling showRewardedVideo on main thread...")
            val adManager = bridge.adManager
            // adManager is read again on the main thread; if it is null here, nothing happens and
            // the page gets no reply.
            if (adManager != null) {
                val onRewarded = RewardGrantedCallback(bridge)
                val onClosed = DeferredAction(bridge, 1)
                val onError = RewardAdErrorCallback(bridge, 0)
                Log.d("AdManager", "========================================")
                Log.d("AdManager", "showRewardedVideo called")
                Log.d("AdManager", "Placement: " + "default")
                Log.d("AdManager", "Wait for ad: true")
                Log.d("AdManager", "Is initialized: " + adManager.isInitialized)
                Log.d("AdManager", "Is ad ready (cached): " + adManager.isAdReady)
                Log.d("AdManager",
                    "Current ad availability: " + (if (adManager.isInitialized)
                        IronSource.isRewardedVideoAvailable()
                    else "SDK not initialized"))
                Log.d("AdManager", "Current pendingShowRequest: " + adManager.pendingShowRequest)
                Log.d("AdManager", "========================================")
                adManager.onRewarded = onRewarded
                adManager.onClosed = onClosed
                adManager.onError = onError
                // Callbacks are assigned before prepareShow and before any branch so that
                // whichever path is taken finds them already set.
                adManager.prepareShow()
                val initialized = adManager.isInitialized
                val handler = adManager.handler
                // With the SDK not yet initialized, only a pending flag and a timeout are set; no
                // show or load is started from here.
                if (!initialized) {
                    Log.e("AdManager",
                        "SDK not initialized yet! Setting pending request for when initialization completes.")
                    adManager.pendingShowRequest = true
                    adManager.onRewarded = onRewarded
                    adManager.onClosed = onClosed
                    adManager.onError = onError
                    // Kind 0 marks the timeout for the uninitialized case; it is posted after
                    // 10000 ms and kept on timeoutRunnable.
                    val timeout = AdTimeoutRunnable(adManager, onError, 0)
                    adManager.timeoutRunnable = timeout
                    handler.postDelayed(timeout, 10000L)
                } else if (adManager.isAdAvailable()) {
                    Log.d("AdManager", "Ad is available immediately, showing now...")
                    Log.d("AdManager", "Clearing any pending show request")
                    // The pending flag and cached-ready flag are cleared before showing so the
                    // same request is not shown a second time from another path.
                    adManager.pendingShowRequest = false
                    adManager.isAdReady = false
                    Log.d("AdManager", "Calling IronSource.showRewardedVideo()...")
                    IronSource.showRewardedVideo()
                } else {
                    Log.d("AdManager", "No ad available, will wait for one to load...")
                    Log.d("AdManager", "Setting pendingShowRequest = true")
                    Log.d("AdManager", "Before: pendingShowRequest = " + adManager.pendingShowRequest)
                    adManager.pendingShowRequest = true
                    Log.d("AdManager", "After: pendingShowRequest = true")
                    Log.d("AdManager",
                        "Callbacks stored: onRewarded=" + (adManager.onRewarded != null) + ", onClosed="
                            + (adManager.onClosed != null))
                    // The load is requested after pendingShowRequest is set so that a load
                    // completing later finds the request waiting.
                    adManager.loadAd()
                    // Kind 1 marks the timeout for the waiting-for-load case, posted after 30000
                    // ms, three times the wait used for an uninitialized SDK.
                    val timeout = AdTimeoutRunnable(adManager, onError, 1)
                    adManager.timeoutRunnable = timeout
                    handler.postDelayed(timeout, 30000L)
                    Log.d("AdManager", "Timeout scheduled, pendingShowRequest is: " + adManager.pendingShowRequest)
                }
            }
        }
        }
    }
}
