/*
 * Checks MainActivity's WebView host: the online page and page interfaces set up at start, the
 * loading overlay and its timed fallback, moving to the offline page when the network goes and
 * back when it returns, the AndroidBridge message types, and opening links in another app. A new
 * activity is built for each test.
 */
package com.tree.deadshot

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.os.Vibrator
import android.view.View
import android.view.ViewGroup
import app.billing.WebMessageBridge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowNetwork
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val web = shadowOf(activity.webView())
    private val bridge = web.getJavascriptInterface("AndroidBridge") as WebMessageBridge
    private val loading: View
        get() = (activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup).getChildAt(1)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun startsOnTheGamePageWithItsInterfaces() {
        assertEquals(activity.onlineUrl, web.lastLoadedUrl)
        assertTrue(activity.webView().settings.javaScriptEnabled)
        for (name in listOf("AndroidBridge", "BillingBridge", "GoogleSignIn")) assertNotNull(web.getJavascriptInterface(name))
        assertEquals(View.VISIBLE, loading.visibility)
        // Without any loaded message, the overlay hides once LOADING_FALLBACK_MS has passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MainActivity.LOADING_FALLBACK_MS))
        assertEquals(View.GONE, loading.visibility)
    }

    @Test
    fun goesOfflineAndBack() {
        // The activity must register exactly one network callback, or single() fails.
        val callback = shadowOf(activity.getSystemService(ConnectivityManager::class.java)).networkCallbacks.single()
        val network = ShadowNetwork.newInstance(1)
        callback.onLost(network)
        idle()
        assertEquals(activity.offlineUrl, web.lastLoadedUrl)
        // currentUrl must follow the offline switch too, and the overlay is hidden so it does not
        // cover the offline page.
        assertEquals(activity.offlineUrl, activity.currentUrl)
        assertEquals(View.GONE, loading.visibility)
        callback.onAvailable(network)
        idle()
        assertEquals(activity.onlineUrl, web.lastLoadedUrl)
        activity.webView().loadUrl("https://game.example/level")
        callback.onAvailable(network)
        idle()
        // Once the page has moved to another URL, regaining the network leaves it there instead of
        // reloading the online URL.
        assertEquals("https://game.example/level", web.lastLoadedUrl)
    }

    @Test
    fun receivesPageMessages() {
        bridge.receiveMessage("""{"type":"alert","message":"Hello"}""")
        // Each message type maps to one action: alert shows a dialog, share starts a chooser
        // around a plain-text intent, haptic vibrates and loaded hides the overlay after the
        // looper runs.
        assertEquals("Hello", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)

        bridge.receiveMessage("""{"type":"share","text":"My score","url":"https://game.example/s"}""")
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("text/plain", send.type)
        assertEquals("My score", send.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals("https://game.example/s", send.getStringExtra(Intent.EXTRA_TEXT))

        bridge.receiveMessage("""{"type":"haptic","intensity":100}""")
        assertTrue(shadowOf(activity.getSystemService(Vibrator::class.java)).isVibrating)

        bridge.receiveMessage("""{"type":"loaded"}""")
        idle()
        assertEquals(View.GONE, loading.visibility)
    }

    @Test
    fun ignoresMessagesThatDoNotParse() {
        bridge.receiveMessage("not json")
        idle()
        assertNull(shadowOf(activity).nextStartedActivity)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        // Text that is not JSON must be dropped with no dialog, no started activity and the
        // overlay still showing.
        assertEquals(View.VISIBLE, loading.visibility)
    }

    @Test
    fun opensLinksInChrome() {
        bridge.openInChrome("https://game.example/news")
        idle()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://game.example/news", intent.dataString)
        // From here on, starting an intent no activity can handle throws, so the invalid URL must
        // end with nothing started and no exception.
        shadowOf(activity.application).checkActivities(true)
        bridge.openInChrome("not a url")
        idle()
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
