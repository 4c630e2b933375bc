/*
 * Builds the game screen in onCreate: a WebView with JavaScript and DOM storage under a centred
 * progress bar, three JavaScript interfaces and a network callback. One LoadResultCallback hides
 * the progress bar once it is told loading finished; the message bridge, the network callback and
 * a delayed fallback all share it. performHaptic maps an intensity from 0 to 100 to a vibration
 * amplitude.
 */
package com.tree.deadshot

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.Gravity
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ProgressBar
import app.billing.AdInitListener
import app.billing.BillingClientInitializer
import app.billing.CredentialSignInHelper
import app.billing.DispatchRunnable
import app.billing.GoogleSignInBridge
import app.billing.JsBillingBridge
import app.billing.NetworkStateCallback
import app.billing.WebMessageBridge
import billing.bridge.PurchaseBridge
import com.google.android.gms.ads.MobileAds
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import state.LoadResultCallback
import unnamed.AdManager

/** The game's only screen: a WebView on the game page, joined to the app's JavaScript bridges. */
class MainActivity : Activity() {
    val onlineUrl = "https://game.example/"
    val offlineUrl = "file:///android_asset/offline.html"
    var currentUrl = onlineUrl
    val logTag = "GoogleSignIn"
    val credentialSignInHelper = CredentialSignInHelper(this)
    /**
     * Set in onCreate; webView() and getWebView() throw if called before that.
     */
    private lateinit var view: WebView

    fun webView(): WebView = view

    fun getWebView(): WebView = view

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        view = WebView(this)
        view.settings.javaScriptEnabled = true
        view.settings.domStorageEnabled = true
        view.webViewClient = WebViewClient()
        val loading = ProgressBar(this)
        val root = FrameLayout(this)
        root.addView(view)
        root.addView(loading, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        setContentView(root)
        // Hides the loading view once the page is loaded, the network is lost or the fallback fires
        val loaded = LoadResultCallback { _, finished ->
            if (finished) runOnUiThread { loading.visibility = View.GONE }
        }

        val messages = WebMessageBridge(this, loaded)
        messages.adManager = AdManager(this).also { it.initialize() }
        MobileAds.initialize(this, AdInitListener())
        // Interfaces added before loadUrl are visible to the page from its first load.
        view.addJavascriptInterface(messages, "AndroidBridge")

        val purchases = PurchaseBridge(this)
        // The billing bridge gets the WebView in tintResIds, the product_ids string array in
        // productIds and an empty list in ratingIds.
        purchases.tintResIds = view
        purchases.productIds = resources.getStringArray(R.array.product_ids).toList()
        purchases.ratingIds = ArrayList<H1.k_2>()
        view.addJavascriptInterface(JsBillingBridge(purchases), "BillingBridge")
        view.addJavascriptInterface(GoogleSignInBridge(this), "GoogleSignIn")

        // With no ConnectivityManager, no network callback is registered.
        getSystemService(ConnectivityManager::class.java)
            ?.registerDefaultNetworkCallback(NetworkStateCallback(this, loaded))
        view.loadUrl(onlineUrl)
        currentUrl = onlineUrl
        // Posts the fallback dispatch to the main thread after LOADING_FALLBACK_MS, 15000 ms, so
        // loading can end even when the page never reports it.
        Handler(Looper.getMainLooper()).postDelayed(DispatchRunnable(loaded, 0), LOADING_FALLBACK_MS)
        // launch returns at once, so billing setup runs on the main dispatcher after onCreate.
        MainScope().launch { BillingClientInitializer(purchases).initialize() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        credentialSignInHelper.onActivityResult(requestCode, resultCode, data)
    }

    /** A short vibration whose strength follows the page's intensity, 0 to 100. */
    fun performHaptic(intensity: Int) {
        // For example, intensity 50 gives 50 * 255 / 100 = 127, 150 is clamped to 100 and gives
        // 255, and 0 gives 0 and is then raised to 1, since createOneShot rejects amplitude 0.
        val amplitude = (intensity.coerceIn(0, 100) * 255 / 100).coerceAtLeast(1)
        getSystemService(Vibrator::class.java)?.vibrate(VibrationEffect.createOneShot(40L, amplitude))
    }

    companion object {
        const val LOADING_FALLBACK_MS = 15000L
    }
}
