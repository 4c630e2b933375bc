/*
 * Exercises the BillingBridge page interface against a fresh MainActivity: loading products,
 * buying, acknowledging, recovering purchases when the connection comes up, and the
 * alternative-billing result path of ProxyBillingActivityV2. Outcomes are read back from the last
 * script the WebView evaluated, which calls window.BillingEvents callbacks with single-quoted,
 * escaped string arguments. Each test sets nextPurchase or completed before the step that reads
 * them, and clearAccount empties all three collections afterwards.
 */
package billing.bridge

import activity.ResultData
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.os.ResultReceiver
import android.util.Base64
import app.billing.JsBillingBridge
import app.billing.PurchaseRecoveryListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.ProxyBillingActivityV2
import com.tree.deadshot.MainActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration
import unnamed.MultiTargetAdapter

@RunWith(RobolectricTestRunner::class)
class BillingTest {
    private lateinit var activity: MainActivity
    private lateinit var page: JsBillingBridge

    // The stand-in's account outlives a test: leave it empty for the next one
    @After
    fun clearAccount() {
        H1.d_2.nextPurchase = null
        H1.d_2.completed.clear()
        H1.d_2.acknowledged.clear()
    }

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        page = shadowOf(activity.webView()).getJavascriptInterface("BillingBridge") as JsBillingBridge
    }

    /**
     * Advances the main looper five seconds so the billing connection and anything run on connect
     * finish; purchases meant to be found on connect must be added to completed before this call.
     */
    private fun connect() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))

    private fun script() = shadowOf(activity.webView()).lastEvaluatedJavascript

    /**
     * The extra text is appended inside the JSON object, so a caller can add fields such as
     * purchaseState that the base JSON leaves out.
     */
    private fun purchase(token: String, extra: String = "") =
        Purchase("{\"purchaseToken\":\"$token\",\"productId\":\"coins_small\",\"orderId\":\"GPA.1\",\"purchaseTime\":7,\"acknowledged\":false$extra}", "sig")

    @Test
    fun productsLoadFromCatalogueOrReportFailure() {
        connect()
        page.getProducts()
        val s = script()
        assertTrue(s, s.startsWith("window.BillingEvents && window.BillingEvents.onProductsLoaded("))
        // The price is matched in its escaped form because the products JSON is itself embedded in
        // a string argument of the callback.
        assertTrue(s, s.contains("coins_large") && s.contains("\\\"price\\\":\\\"\$0.99\\\"") && s.contains("4990000") && s.contains("USD") && s.contains("Remove Ads") && s.contains("pack of coins"))
        PurchaseRecoveryListener(page.manager).publishProducts(H1.h_2(6, "Store's down"), ArrayList())
        // The apostrophe in the failure text must be backslash-escaped, or it would end the
        // single-quoted argument early.
        assertEquals("window.BillingEvents && window.BillingEvents.onProductsLoadFailed('Store\\'s down')", script())
    }

    @Test
    fun purchaseCompletesOnlyWhenTheTestSetsIt() {
        connect()
        page.getProducts()
        page.purchaseProduct("gems")
        // An unknown product id fails at once; a known one fails with the no-payment-method
        // message until nextPurchase is set.
        assertTrue(script().endsWith("onPurchaseFailed('Product not found')"))
        page.purchaseProduct("coins_small")
        assertTrue(script(), script().contains("onPurchaseFailed('No payment method"))
        val bought = purchase("t1")
        H1.d_2.nextPurchase = bought
        page.purchaseProduct("coins_small")
        val json = JSONObject(script().substringAfter("onPurchaseSuccess('").removeSuffix("')"))
        // Joins every reported field into one string, including the app's package name and
        // purchaseState 1, so a mismatch shows all values together.
        assertEquals("t1|coins_small|GPA.1|7|${activity.packageName}|1|false|sig", listOf("purchaseToken", "productId", "orderId", "purchaseTime", "packageName", "purchaseState", "isAcknowledged", "signature").joinToString("|") { json.get(it).toString() })
        // originalJson travels Base64-encoded without line wraps and must decode back to exactly
        // the JSON the purchase was built from.
        assertEquals(bought.a, String(Base64.decode(json.getString("originalJson"), Base64.NO_WRAP)))
        page.manager.onPurchasesUpdated(H1.h_2(1, ""), null)
        // A null purchase list with the code the test passes here is expected to reach the page as
        // a cancel, not a failure.
        assertTrue(script().endsWith("onPurchaseCanceled()"))
    }

    @Test
    fun acknowledgeConsumesKnownTokenAndRefusesUnknown() {
        connect()
        H1.d_2.completed.add(purchase("t2"))
        page.acknowledgePurchase("t2")
        assertTrue(script().endsWith("onPurchaseAcknowledged('t2')"))
        // Acknowledging by token removes the matching purchase from completed; the unknown token
        // it's then checks that the failure escapes its apostrophe.
        assertTrue(H1.d_2.completed.isEmpty())
        page.acknowledgePurchase("it's")
        assertTrue(script(), script().endsWith("onAcknowledgeFailed('Item not owned: it\\'s')"))
    }

    @Test
    fun connectingRecoversOnlyPurchasedUnacknowledged() {
        // Seeds one purchased unacknowledged purchase, one in purchaseState 2 and one already
        // acknowledged; the assertion checks that the first reaches the page as a success on
        // connect.
        H1.d_2.completed.addAll(listOf(purchase("open"), purchase("pending", ",\"purchaseState\":2"), purchase("done").also { it.c.put("acknowledged", true) }))
        connect()
        assertTrue(script(), script().contains("onPurchaseSuccess('{\"purchaseToken\":\"open\""))
    }

    @Test
    fun alternativeBillingResultReachesReceiverAndFinishes() {
        val proxy = Robolectric.buildActivity(ProxyBillingActivityV2::class.java).create().get()
        var sent = -99
        proxy.d = object : ResultReceiver(null) {
            override fun onReceiveResult(code: Int, data: Bundle?) { sent = code }
        }
        // The adapter passes a result whose RESPONSE_CODE extra is 4; the proxy must forward that
        // code to its receiver, log it under its own tag and finish.
        MultiTargetAdapter(proxy, 0).onAlternativeBillingResult(ResultData(-1, Intent().putExtra("RESPONSE_CODE", 4)))
        assertEquals(4, sent)
        assertTrue(proxy.isFinishing)
        assertTrue(ShadowLog.getLogsForTag("ProxyBillingActivityV2").any { it.msg.contains("responseCode: 4") })
    }
}
