package t1

import android.util.Log
import app.billing.PurchaseRecoveryListener
import billing.bridge.PurchaseBridge

// Billing connection listener (kind 9): once connected, purchases left unacknowledged are recovered
class p(val target: Any?, val kind: Int) {

    fun onBillingSetupFinished(result: H1.h_2) {
        Log.d("Billing", "Billing setup finished: ${result.a} ${result.b}")
        if (result.a == 0) {
            val bridge = target as PurchaseBridge
            (bridge.billingClient as H1.d_2).queryPurchases(PurchaseRecoveryListener(bridge))
        }
    }
}
