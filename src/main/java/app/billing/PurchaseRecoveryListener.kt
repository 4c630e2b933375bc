/*
 * Handles two billing replies for a PurchaseBridge. In a purchases reply, unacknowledged entries
 * go to handlePurchase. A product query reply replaces the bridge's ratingIds and is sent to the
 * page as JSON through runScript, while a failed query reaches the page as an escaped message
 * instead.
 */
package app.billing

import android.util.Log
import billing.bridge.PurchaseBridge
import com.android.billingclient.api.Purchase
import org.json.JSONArray
import org.json.JSONObject

class PurchaseRecoveryListener(val manager: PurchaseBridge) : H1.m_2 {
    
    override fun a(billingResult: H1.h_2, purchases: List<Purchase>) {
        if (billingResult.a == 0) {
            for (purchase in purchases) {
                // Only purchases whose a() is 1 are handled; a missing acknowledged key defaults
                // to true, so such a purchase is skipped.
                if (purchase.a() == 1 && !purchase.c.optBoolean("acknowledged", true)) {
                    manager.handlePurchase(purchase)
                }
            }
        }
    }
    
    fun publishProducts(billingResult: H1.h_2, productDetailsList: ArrayList<H1.k_2>) {
        Log.d("Billing", "Query response code: ${billingResult.a}")
        Log.d("Billing", "Products found: ${productDetailsList.size}")

        for (p in productDetailsList) {
            Log.d("Billing", "Product: ${p.c}")
        }

        if (billingResult.a == 0) {
            Log.d("Billing", "Products OK")
            (manager.ratingIds as MutableList<H1.k_2>).clear()
            (manager.ratingIds as MutableList<H1.k_2>).addAll(productDetailsList)
            val productsArray = JSONArray()
            
            for (product in productDetailsList) {
                val productJson = JSONObject()
                productJson.put("productId", product.c)
                
                // Without an offer, the price fields fall back to an empty string and 0.
                val offer = product.a()
                productJson.put("price", offer?.a ?: "")
                productJson.put("priceAmountMicros", offer?.b ?: 0L)
                productJson.put("priceCurrencyCode", offer?.c ?: "")
                productJson.put("title", product.e)
                productJson.put("description", product.f)
                
                productsArray.put(productJson)
            }
            
            val json = productsArray.toString()
            // Escape the JSON so it can sit inside a single-quoted JS string
            val safeJson = json.replace("\\", "\\\\")
                    .replace("\"", "\\\"")
                    .replace("'", "\\'")
                    .replace("\n", "\\n")
                    .replace("\r", "\\r")
                    .replace("\t", "\\t")

            manager.runScript("window.BillingEvents && window.BillingEvents.onProductsLoaded('$safeJson')")
            
        } else {
            val safeMessage = billingResult.b.replace("\\", "\\\\")
                    .replace("'", "\\'")
                    .replace("\n", "\\n")
                    .replace("\r", "\\r")
            manager.runScript("window.BillingEvents && window.BillingEvents.onProductsLoadFailed('$safeMessage')")
        }
    }
}
