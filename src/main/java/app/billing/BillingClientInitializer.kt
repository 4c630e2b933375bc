/*
 * After a five-second coroutine delay, builds a client from the bridge's activity, which must be a
 * MainActivity, stores it as the bridge's billingClient and then calls c on it.
 */
package app.billing

import billing.bridge.PurchaseBridge
import com.tree.deadshot.MainActivity
import kotlinx.coroutines.delay

class BillingClientInitializer(val manager: PurchaseBridge) {
    
    suspend fun initialize() {
        delay(5000)
        val activity = manager.activity as MainActivity
        
        val builder = H1.b_2(activity)
        
        builder.c = manager
        builder.a = C0.w_2(3)
            
        val client = builder.a()
        manager.billingClient = client
        
        client.c(t1.p(manager, 9))
    }
}
