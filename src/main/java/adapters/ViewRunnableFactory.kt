/*
 * Starts a view intent for the URL from the bridge's activity as a new task: Chrome first, then
 * any app that handles it, and only a log line when neither exists.
 */
package adapters

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.util.Log
import app.billing.WebMessageBridge

/** Kind 5 opens the URL in Chrome, or in any browser when Chrome is missing. */
class ViewRunnableFactory(val kind: Int, val url: String, val bridge: WebMessageBridge) : Runnable {
    override fun run() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            // Copies the intent, so setting Chrome's package leaves the fallback intent open to
            // any app.
            bridge.activity.startActivity(Intent(intent).setPackage("com.android.chrome"))
        } catch (e: ActivityNotFoundException) {
            try {
                bridge.activity.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Log.e("WebMessage", "No app can open $url")
            }
        }
    }
}
