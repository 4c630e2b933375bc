// Stand-in for the Play billing client: connects at once, sells catalogue.json, completes no purchase unless a test sets one.
package H1

import android.app.Activity
import app.billing.DataTask
import app.billing.PurchaseRecoveryListener
import billingclient.BillingConnection
import billingclient.ProductQuery
import billingclient.PurchasesUpdateListener
import com.android.billingclient.api.Purchase
import org.json.JSONArray

class d_2(private val listener: PurchasesUpdateListener?) : BillingConnection {
    private val catalogue = JSONArray(d_2::class.java.getResourceAsStream("catalogue.json")!!.reader().readText())

    fun c(stateListener: t1.p) = stateListener.onBillingSetupFinished(h_2(0, ""))

    fun d(params: a_2, listener: DataTask) {
        val owned = completed.any { token(it) == params.b }
        if (owned) acknowledged.add(params.b)
        listener.onAcknowledged(if (owned) h_2(0, "") else notOwned(params.b))
    }

    fun e(listener: C0.d_2, params: i_2) {
        val owned = completed.removeIf { token(it) == params.a }
        listener.a(if (owned) h_2(0, "") else notOwned(params.a), params.a)
    }

    fun g(activity: Activity, params: g_2): h_2 {
        val purchase = nextPurchase ?: return h_2(3, "No payment method: the billing stand-in completes no purchase")
        nextPurchase = null
        completed.add(purchase)
        listener?.onPurchasesUpdated(h_2(0, ""), mutableListOf(purchase))
        return h_2(0, "")
    }

    override fun queryProductDetails(query: ProductQuery, listener: PurchaseRecoveryListener) {
        val ids = query.productList!!.map { it.productId }
        val found = (0 until catalogue.length()).map { catalogue.getJSONObject(it) }.filter { it.getString("id") in ids }
        listener.publishProducts(h_2(0, ""), ArrayList(found.map { k_2(it) }))
    }

    fun queryPurchases(listener: m_2) = listener.a(h_2(0, ""), completed.filter { token(it) !in acknowledged })

    companion object {
        /** Test hook: the purchase that the next launch completes; unset, a launch completes none. */
        @JvmField var nextPurchase: Purchase? = null
        /** The account's completed purchases and acknowledged tokens, kept across clients as the store keeps them. */
        @JvmField val completed = ArrayList<Purchase>()
        @JvmField val acknowledged = HashSet<String>()

        private fun token(p: Purchase) = p.c.optString("purchaseToken", p.c.optString("token"))
        private fun notOwned(token: String) = h_2(8, "Item not owned: $token")
    }
}
