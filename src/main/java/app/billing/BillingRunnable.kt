/*
 * Performs one billing step for a PurchaseBridge, chosen by kind and driven by a single string
 * payload, and is meant to run on the UI thread as JsBillingBridge runs it. Kind 1 hands the
 * billing client a DataTask holding the bridge and the token. The purchase branch looks the
 * payload up in the bridge's ratingIds list, assembles flow parameters and reports any failure
 * back to the page through runScript.
 */
package app.billing

import C0.X
import C0.w_2
import android.text.TextUtils
import android.webkit.WebView
import billing.bridge.PurchaseBridge
import com.google.android.gms.internal.play_billing.zzco
import com.tree.deadshot.MainActivity

class BillingRunnable(
    val manager: PurchaseBridge,
    val payload: String,
    val kind: Int
) : Runnable {
    
    // 0: run JS in the web view, 1: acknowledge a purchase token, otherwise: launch the purchase flow
    override fun run() {
        when (kind) {
            // Any result of the script is discarded because no callback is passed.
            0 -> (manager.tintResIds as WebView).evaluateJavascript(payload, null)
            
            1 -> {
                val acknowledgeParams = H1.a_2().apply { b = payload }
                (manager.billingClient as H1.d_2).d(acknowledgeParams, DataTask(0, manager, payload))
            }
            
            else -> {
                // Matches the payload against each entry's c field; publishProducts fills this
                // list, so before a successful product load no id will match and the purchase
                // fails with Product not found.
                val productDetails = (manager.ratingIds as List<H1.k_2>).find { it.c == payload }
                
                if (productDetails != null) {
                    val paramsBuilder = X(5, false)
                    paramsBuilder.b = productDetails
                    
                    productDetails.a()?.d?.let { token ->
                        paramsBuilder.c = token
                    }

                    // An entry with i set but no token from a() is rejected here, before any flow
                    // is started.
                    if (productDetails.i != null && paramsBuilder.c == null) {
                        throw NullPointerException("offerToken is required for constructing ProductDetailsParams for subscriptions.")
                    }

                    val productDetailsParams = listOf(H1.f_2(paramsBuilder))
                    
                    val productDetailsList = ArrayList(productDetailsParams)
                    val obfuscatedAccountId: String? = null
                    val obfuscatedProfileId: String? = null

                    val containsEmptyProduct = productDetailsList.isEmpty()
                    if (containsEmptyProduct) {
                        throw IllegalArgumentException("Details of the products must be provided.")
                    }
                    productDetailsList.forEach(H1.G_2())

                    val flowParams = H1.g_2()
                    // True only when the first param's a.b JSON has a non-empty packageName;
                    // optString yields an empty string for a missing key, which gives false.
                    val isOfferPersonalized = !containsEmptyProduct && productDetailsList[0]
                        .a.b
                        .optString("packageName").isNotEmpty()
                    flowParams.c = zzco.o(productDetailsList)
                    flowParams.a = isOfferPersonalized
                    flowParams.d = ArrayList()

                    val isNamedParamsPresent = !TextUtils.isEmpty(obfuscatedAccountId) || !TextUtils.isEmpty(obfuscatedProfileId)
                    val isOldSkuPurchaseParamsPresent = !TextUtils.isEmpty(null)
                    if (isNamedParamsPresent && isOldSkuPurchaseParamsPresent) {
                        throw IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.")
                    }

                    val updateParams = w_2(2)
                    flowParams.b = updateParams
                    
                    val billingClient = manager.billingClient as H1.d_2
                    val result = billingClient.g(manager.activity as MainActivity, flowParams)
                    
                    // Any non-zero response code counts as a failure. Backslashes are doubled
                    // first so the escapes added later for quotes and line breaks are not doubled
                    // again; for example, it's becomes it\'s inside the single-quoted JS call.
                    if (result.a != 0) {
                        val safeMsg = result.b.replace("\\", "\\\\")
                            .replace("'", "\\'")
                            .replace("\n", "\\n")
                            .replace("\r", "\\r")
                        manager.runScript("window.BillingEvents && window.BillingEvents.onPurchaseFailed('$safeMsg')")
                    }
                } else {
                    manager.runScript("window.BillingEvents && window.BillingEvents.onPurchaseFailed('Product not found')")
                }
            }
        }
    }
}
