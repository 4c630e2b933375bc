// Stand-ins for the Play billing library under its other names: client, result, product query, purchases listener.
package billingclient

import app.billing.PurchaseRecoveryListener
import com.android.billingclient.api.Purchase

interface BillingConnection { fun queryProductDetails(query: ProductQuery, listener: PurchaseRecoveryListener) }

interface BillingResponse {
    val responseCode: Int
    val debugMessage: String?
}

class ProductEntryBuilder { var productId: String? = null }

class ProductEntry(builder: ProductEntryBuilder) { val productId = builder.productId }

class ProductQuery { var productList: List<ProductEntry>? = null }

interface PurchasesUpdateListener { fun onPurchasesUpdated(billingResult: BillingResponse, purchases: MutableList<Purchase>?) }
