/*
 * Exposes three methods to the web page's JavaScript. Acknowledge and purchase calls are moved
 * onto the activity's UI thread because WebView invokes interface methods on a background thread,
 * while getProducts passes straight to the bridge.
 */
package app.billing

import android.webkit.JavascriptInterface
import billing.bridge.PurchaseBridge
import com.tree.deadshot.MainActivity

class JsBillingBridge(val manager: PurchaseBridge) {
    
    @JavascriptInterface
    fun acknowledgePurchase(purchaseToken: String) {
        (manager.activity as MainActivity).runOnUiThread {
            BillingRunnable(manager, purchaseToken, 1).run()
        }
    }
    
    @JavascriptInterface
    fun getProducts() {
        PurchaseBridge.queryProductDetails(manager)
    }
    
    @JavascriptInterface
    fun purchaseProduct(productId: String) {
        (manager.activity as MainActivity).runOnUiThread {
            BillingRunnable(manager, productId, 2).run()
        }
    }
}
