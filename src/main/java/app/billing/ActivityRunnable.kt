/*
 * Switches the main activity's WebView between its offline and online pages: kind 0 shows the
 * offline page, and any other kind returns to the online page only if the offline page is showing.
 */
package app.billing

import text.StringUtils
import com.tree.deadshot.MainActivity

class ActivityRunnable(val owner: MainActivity, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                owner.webView().loadUrl(owner.offlineUrl)
                // currentUrl is updated together with the load so the activity's record matches
                // the page that was just requested.
                owner.currentUrl = owner.offlineUrl
            }
            else -> {
                // Only a page whose URL starts with offlineUrl is replaced, so an online page the
                // user has navigated to is left alone when the network returns.
                if (StringUtils.startsWith(owner.webView().url.toString(), owner.offlineUrl, false)) {
                    owner.webView().loadUrl(owner.onlineUrl)
                    owner.currentUrl = owner.onlineUrl
                }
            }
        }
    }
}
