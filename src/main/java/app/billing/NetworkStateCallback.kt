/*
 * Keeps the WebView in step with connectivity: losing a network shows the offline page, and
 * regaining one restores the online page if the offline page is showing.
 */
package app.billing

import state.LoadResultCallback
import android.net.ConnectivityManager
import android.net.Network
import com.tree.deadshot.MainActivity

class NetworkStateCallback(val activity: MainActivity, val webCallback: LoadResultCallback) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        // Network callbacks arrive off the UI thread, so WebView work is posted with
        // runOnUiThread.
        activity.runOnUiThread(ActivityRunnable(activity, 1))
    }

    override fun onLost(network: Network) {
        // The load-result callback is updated first, then the switch to the offline page is
        // posted.
        webCallback.update(null, true)
        activity.runOnUiThread(ActivityRunnable(activity, 0))
    }
}
