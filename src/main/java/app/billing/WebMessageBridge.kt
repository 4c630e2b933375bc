/*
 * Gives page JavaScript four entry points into the app: opening a URL, JSON-typed messages (alert
 * dialog, share sheet, haptic feedback, page-loaded notice), and reward-ad requests. A reward
 * request stores its nonce in pendingNonce and posts a RewardAdTask to the main thread; the reward
 * and failure callbacks later read and clear that nonce.
 */
package app.billing

import adapters.ViewRunnableFactory
import state.LoadResultCallback
import android.app.AlertDialog
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.JavascriptInterface
import com.tree.deadshot.MainActivity
import org.json.JSONObject
import unnamed.AdManager

class WebMessageBridge(val activity: MainActivity, val webCallback: LoadResultCallback) {
    /**
     * Holds the nonce of the reward request in progress; a new request overwrites it, and both the
     * reward callback and the failure callback set it to null.
     */
    var pendingNonce: String? = null
    /**
     * Set from outside this class; while null, reward requests are answered with a "not
     * initialized" failure.
     */
    var adManager: AdManager? = null

    @JavascriptInterface
    fun openInChrome(url: String) {
        // The URL is handed to a ViewRunnableFactory of kind 5 and run on the main looper, because
        // JavaScript interface calls arrive on a background thread.
        Handler(Looper.getMainLooper()).post(ViewRunnableFactory(5, url, this))
    }

    @JavascriptInterface
    fun receiveMessage(message: String) {
        Log.d("WebMessage", "Received: $message")
        try {
            val json = JSONObject(message)
            // Unknown message types are ignored; a missing type or a missing required field throws
            // a JSONException, which is caught and logged below.
            when (json.getString("type")) {
                "alert" -> {
                    val alertMsg = json.getString("message")
                    // The dialog is built here on the JavaScript bridge thread, not posted to the
                    // main thread.
                    AlertDialog.Builder(activity).setTitle("Alert").setMessage(alertMsg).setPositiveButton("OK", AlertOkListener()).show()
                }
                "share" -> {
                    val shareTitle = json.getString("text")
                    val shareUrl = json.getString("url")
                    val shareIntent = Intent(Intent.ACTION_SEND).apply {
                        type = "text/plain"
                        putExtra(Intent.EXTRA_SUBJECT, shareTitle)
                        putExtra(Intent.EXTRA_TEXT, shareUrl)
                    }
                    activity.startActivity(Intent.createChooser(shareIntent, "Share via"))
                }
                "haptic" -> {
                    // Intensity defaults to 50 when the message has no intensity field.
                    val intensity = json.optInt("intensity", 50)
                    activity.performHaptic(intensity)
                }
                "loaded" -> {
                    // The page's loaded message gives the same update(null, true) call that a lost
                    // network gives.
                    webCallback.update(null, true)
                }
            }
        } catch (e: Exception) {
            Log.e("WebMessage", "Error parsing message: ${e.message}")
        }
    }

    @JavascriptInterface
    fun requestRewardAd(nonce: String) {
        Log.d("RewardAd", "========================================")
        Log.d("RewardAd", "JavaScript requested reward ad")
        Log.d("RewardAd", "Nonce: $nonce")
        Log.d("RewardAd", "AdManager initialized: ${adManager != null}")
        Log.d("RewardAd", "========================================")

        // With no AdManager the nonce is not stored, and only the failure notice is posted.
        if (adManager == null) {
            Log.e("RewardAd", "AdManager is null!")
            Handler(Looper.getMainLooper()).post(RewardAdTask(this, 0))
            return
        }

        // The nonce is stored before the task is posted so it is already set when the reward
        // callback reads it.
        pendingNonce = nonce
        Handler(Looper.getMainLooper()).post(RewardAdTask(this, 1))
    }
}
