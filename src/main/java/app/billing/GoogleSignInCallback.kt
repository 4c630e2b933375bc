/*
 * Reports a Google Sign-In outcome to the page: kind 0 passes the received token to
 * receiveGoogleToken, and any other kind passes the message to onGoogleSignInFailure.
 */
package app.billing

import callbacks.ValueCallback
import android.util.Log
import com.tree.deadshot.MainActivity
import org.json.JSONObject

class GoogleSignInCallback(val owner: MainActivity, val kind: Int) : ValueCallback {
    override fun invoke(message: Any): Unit {
        val token = message as String
        when (kind) {
            0 -> {
                Log.d(owner.logTag, "Success")
                // Only the token's length is logged, not its value.
                Log.d(owner.logTag, "Token received (${token.length} chars)")
                // JSONObject.quote turns the token into a quoted, escaped JavaScript string
                // literal, so quotes or backslashes in it cannot end the call early.
                owner.webView().evaluateJavascript("javascript:receiveGoogleToken(${JSONObject.quote(token)})", null)
            }
            else -> {
                owner.webView().evaluateJavascript("javascript:onGoogleSignInFailure(${JSONObject.quote(token)})", null)
            }
        }
    }
}
