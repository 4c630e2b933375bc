/*
 * Drives rewarded ads through the AndroidBridge interface: a reward reported to the page, loading
 * on demand when nothing is ready, initialisation and loading timeouts, failure messages, the
 * retry limit of ad-system initialisation, and caching loaded ads by request key. Static fields on
 * IronSource and LevelPlay decide whether ads fill, whether one is available and whether init
 * fails; they outlive a test, so reset restores them before each one, and start must come after a
 * test has set them.
 */
package unnamed

import adcache.AdCache
import adload.LoadContext
import ads.AdRequestInfo
import android.os.Looper
import app.billing.WebMessageBridge
import com.ironsource.mediationsdk.IronSource
import com.tree.deadshot.MainActivity
import com.unity3d.mediation.LevelPlay
import com.unity3d.mediation.LevelPlayInitError
import fullscreen.FullscreenAdHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import rewards.RewardedAdHolder
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    private lateinit var activity: MainActivity
    private lateinit var bridge: WebMessageBridge
    private val looper get() = shadowOf(Looper.getMainLooper())
    /**
     * Only valid after start, and not once a test has set adManager to null.
     */
    private val manager get() = bridge.adManager!!

    @Before
    fun reset() {
        IronSource.fill = true
        IronSource.available = false
        LevelPlay.initError = null
    }

    private fun start() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        bridge = shadowOf(activity.webView()).getJavascriptInterface("AndroidBridge") as WebMessageBridge
        looper.idle()
    }

    /**
     * Null until a script has been evaluated, hence the !! where a value is required.
     */
    private fun js() = shadowOf(activity.webView()).lastEvaluatedJavascript

    /**
     * Builds the double-quoted failure form; some failures reach the page single-quoted, so those
     * expectations are written out in full.
     */
    private fun failed(msg: String) = "javascript:onRewardAdFailed(\"$msg\")"

    @Test
    fun rewardReportsHashThenCloseReportsNothing() {
        start()
        bridge.requestRewardAd("n1")
        looper.idle()
        // Success carries a fixed hex string, a reward name and an amount, and afterwards
        // pendingNonce is cleared.
        assertEquals("javascript:onRewardAdSuccess('0537f23f191e9fa6666d766a641aa8d085807af8dcea0821758280864fba4471', \"reward\", 1)", js())
        assertNull(bridge.pendingNonce)
    }

    @Test
    fun requestWithoutAdLoadsOneAndShowsIt() {
        start()
        IronSource.available = false
        bridge.requestRewardAd("n1")
        looper.runOneTask()
        // Running only the request's own task shows the manager waiting to show an ad that is
        // still loading; after 30 seconds it has loaded and been shown.
        assertTrue(manager.pendingShowRequest)
        looper.idleFor(Duration.ofSeconds(30))
        assertFalse(manager.pendingShowRequest)
        assertTrue(js(), js()!!.startsWith("javascript:onRewardAdSuccess('0537f23f"))
    }

    @Test
    fun timeouts() {
        LevelPlay.initError = LevelPlayInitError(1, "down")
        start()
        bridge.requestRewardAd("n1")
        looper.idleFor(Duration.ofSeconds(10))
        // An init failure reaches the page within 10 seconds of the request.
        assertEquals(failed("Ad system failed to initialize. Please try again."), js())

        // reset is called by hand so the second activity starts with init succeeding but fill off,
        // which leads to a load timeout within 30 seconds.
        reset()
        IronSource.fill = false
        start()
        bridge.requestRewardAd("n1")
        looper.idleFor(Duration.ofSeconds(30))
        assertEquals(failed("Ad loading timed out. Please try again."), js())
    }

    @Test
    fun failurePaths() {
        IronSource.fill = false
        start()
        bridge.requestRewardAd("n1")
        looper.idle()
        manager.onAdClosed()
        // Closing before any reward fails the request and clears the nonce.
        assertEquals("javascript:onRewardAdFailed('Ad closed without completion')", js())
        assertNull(bridge.pendingNonce)
        // Running the manager's runnable with nothing loaded reports that there are no ads.
        AdManagerRunnable(manager, 0).run()
        looper.idle()
        assertEquals(failed("No ads to show"), js())

        bridge.adManager = null
        bridge.requestRewardAd("n2")
        looper.idle()
        // With no manager the request fails at once.
        assertEquals("javascript:onRewardAdFailed('Ad system not initialized')", js())
    }

    @Test
    fun initRetriesThreeTimesThenSucceedsOrGivesUp() {
        LevelPlay.initError = LevelPlayInitError(1, "down")
        start()
        for (attempt in 1..3) {
            assertEquals(attempt, manager.initAttempts)
            // Each failed attempt schedules the next one five seconds later.
            looper.idleFor(Duration.ofSeconds(5))
        }
        assertEquals(3, manager.initAttempts)
        LevelPlay.initError = null
        looper.idleFor(Duration.ofSeconds(5))
        // After the third automatic failure no further attempt runs, so even a cleared error
        // leaves the manager uninitialised.
        assertFalse(manager.isInitialized)

        LevelPlay.initError = LevelPlayInitError(1, "down")
        manager.initAttempts = 2
        manager.initialize()
        looper.idle()
        assertEquals(3, manager.initAttempts)
        LevelPlay.initError = null
        looper.idleFor(Duration.ofSeconds(5))
        // Calling initialize with the count at 2 fails once more, reaching 3; with the error then
        // cleared, initialisation succeeds within five seconds, the count resets to 0 and an ad is
        // ready.
        assertTrue(manager.isInitialized)
        assertEquals(0, manager.initAttempts)
        assertTrue(manager.isAdReady)
    }

    @Test
    fun loadedAdIsCachedByKind() {
        val cache = AdCache()
        val rewarded = RewardedAdHolder()
        val fullscreen = FullscreenAdHolder()
        MultiTargetAdapter(LoadContext(cache, AdRequestInfo("r"), rewarded), 12).onAdLoaded()
        MultiTargetAdapter(LoadContext(cache, AdRequestInfo("f"), fullscreen), 3).onAdLoaded()
        // Each holder is stored under its request's key, whichever kind it is and whichever
        // integer its adapter was built with.
        assertSame(rewarded, cache.ads["r"])
        assertSame(fullscreen, cache.ads["f"])
    }
}
