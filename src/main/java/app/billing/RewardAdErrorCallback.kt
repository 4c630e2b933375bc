/*
 * Handles an error value for one of two targets: kind 0 reports a reward-ad failure to the page
 * and clears the bridge's nonce, and any other kind passes the call to the controller's static l
 * and returns its result.
 */
package app.billing

import android.util.Log
import com.ironsource.rh
import callbacks.ValueCallback
import org.json.JSONObject

class RewardAdErrorCallback(val target: Any, val kind: Int) : ValueCallback {
    override fun invoke(errorMessage: Any): Any {
        return when (kind) {
            0 -> {
                val bridge = target as WebMessageBridge
                val msg = errorMessage as String
                Log.e("RewardAd", "Ad failed: $msg")
                // The message is quoted with JSONObject.quote so it reaches onRewardAdFailed as a
                // single, escaped string argument.
                bridge.activity.webView().evaluateJavascript("javascript:onRewardAdFailed(${JSONObject.quote(msg)})", null)
                // The nonce is cleared so a later reward cannot reuse the one from this failed
                // request.
                bridge.pendingNonce = null
                Unit
            }
            else -> {
                val controller = target as com.ironsource.sdk.controller.v_2
                val call = errorMessage as rh
                com.ironsource.sdk.controller.v_2.l(controller, call)
            }
        }
    }
}
