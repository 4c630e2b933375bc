/*
 * Robolectric tests that run a DispatchRunnable built from a target and a kind, then check what
 * happened to the target. go runs one dispatch inline, and idle drains the main looper of work
 * that a dispatch posts, such as a TaskQueue task or an activity recreation.
 */
package app.billing

import android.app.Activity
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.compose.material.ripple.RippleHostView
import androidx.compose.ui.platform.AndroidComposeView
import androidx.core.view.insets.b_2
import androidx.lifecycle.K_2
import androidx.lifecycle.n_2
import com.inmobi.ads.InMobiBanner
import com.unity3d.ads.IUnityAdsTokenListener
import com.unity3d.services.ads.gmascar.managers.BiddingBaseManager
import com.unity3d.services.ads.operation.show.ShowOperationState
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.view.ScarBannerContainer
import fonts.FontRequestWorker
import metadata.MetadataRepoHolder
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import refresh.ViewTreeRefresher
import semantics.MeasureLayoutOwner
import state.IndexedCallback
import tasks.TaskQueue
import ui.PendingRunnableHolder
import ui.ViewReleaser
import java.io.File
import java.nio.ByteBuffer

@RunWith(RobolectricTestRunner::class)
class DispatchTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private fun go(target: Any, kind: Int) = DispatchRunnable(target, kind).run()
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun emojiFontLoadReportsOnceThenCleansUp() {
        val dir = File(ctx.filesDir, "fonts").apply { mkdirs() }
        File(dir, "ok.ttf").writeBytes(ByteBuffer.allocate(29).putInt(0x10000).putShort(1).putShort(0).putInt(0)
            .putInt(0x6d657461).putInt(0).putInt(28).putInt(1).put(42).array())
        File(dir, "dir.ttf").mkdirs()
        val seen = mutableListOf<Any?>()
        val callback = object : FontRequestWorker.LoaderCallback {
            override fun onLoaded(repo: MetadataRepoHolder) { seen += repo.metadata.get(0) }
            override fun onFailed(throwable: Throwable) { seen += throwable.message }
        }
        // Each worker's callback is expected to be cleared after its dispatch, whether the load
        // worked or failed.
        for (query in listOf("ok.ttf", "missing.ttf", "dir.ttf")) {
            val worker = FontRequestWorker(ctx, query, callback)
            go(worker, 1)
            assertNull(worker.loaderCallback)
        }
        // With no callback the load still runs but reports nothing, so seen gets no fourth entry.
        go(FontRequestWorker(ctx, "ok.ttf", null), 1)
        // One entry per query, in order: the loaded metadata's first byte, then the failures for
        // the missing file and for the directory.
        assertEquals(listOf(42.toByte(), "fetchFonts result is not OK. (1)", "Unable to open file."), seen)
    }

    @Test
    fun lifecycleDispatchPausesThenStops() {
        val owner = K_2().apply { a = 1; b = 1; c = false; d = false }
        val events = mutableListOf<n_2>()
        owner.f.a { events += it }
        // Kind 7 is expected to send no event while a and b are both 1.
        go(owner, 7)
        assertTrue(events.isEmpty())
        owner.b = 0
        go(owner, 7)
        assertTrue(owner.c)
        assertFalse(owner.d)
        owner.a = 0
        go(owner, 7)
        assertTrue(owner.d)
        assertEquals(listOf(n_2.ON_PAUSE, n_2.ON_PAUSE, n_2.ON_STOP), events)
    }

    @Test
    fun recreatesOnlyAnUnfinishedActivity() {
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        val first = controller.get()
        // Kind 17 on an unfinished activity is expected to recreate it once the looper runs, so
        // the controller then holds a new instance.
        go(first, 17)
        idle()
        val second = controller.get()
        assertNotSame(first, second)
        second.finish()
        // A finishing activity is expected to be left as it is.
        go(second, 17)
        idle()
        assertSame(second, controller.get())
    }

    @Test
    fun smallDispatchesReachTheirTargets() {
        var runs = 0
        val holder = PendingRunnableHolder().apply { pendingRunnable = Runnable { runs++ } }
        // Two dispatches but one run: the runnable is expected to be cleared on the first
        // dispatch.
        repeat(2) { go(holder, 8) }
        assertEquals(1, runs)
        assertNull(holder.pendingRunnable)

        val parent = FrameLayout(ctx).apply { addView(View(ctx)); addView(View(ctx)) }
        val releaser = ViewReleaser(parent.getChildAt(1))
        // Kinds 6 and 9 together are expected to remove both children.
        go(b_2(parent.getChildAt(0)), 6)
        go(releaser, 9)
        assertEquals(0, parent.childCount)
        assertNull(releaser.view)

        var redraws = 0
        val root = object : View(ctx) { override fun invalidate() { redraws++ } }
        redraws = 0
        go(ViewTreeRefresher(root, TaskQueue()), 2)
        // Kind 2 only queues the refresh on the TaskQueue, so nothing is redrawn until the looper
        // runs it.
        assertEquals(0, redraws)
        idle()
        assertEquals(1, redraws)

        val compose = AndroidComposeView(ctx).apply { y0 = true; s0 = MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, 0f, 0f, 0) }
        // Kind 3 is expected to throw IllegalStateException for this view.
        assertThrows(IllegalStateException::class.java) { go(compose, 3) }

        val layout = MeasureLayoutOwner(TextView(ctx).apply { text = "hi" }).apply { checkScheduled = true }
        // Kind 5 is expected to measure and lay out the root view and to clear checkScheduled.
        go(layout, 5)
        assertTrue(layout.root.isLaidOut)
        assertFalse(layout.checkScheduled)

        val hits = mutableListOf<Any?>()
        val banner = InMobiBanner()
        val bannerView = BannerView().apply { listener = BannerView.IListener { hits += it } }
        val container = ScarBannerContainer(ctx).apply { addView(View(ctx)) }
        val ripple = RippleHostView(ctx).apply { isPressed = true }
        val targets = listOf(banner, IUnityAdsTokenListener { hits += it }, BiddingBaseManager { hits += it },
            ShowOperationState { hits += "timeout" }, bannerView, container, ripple)
        // Targets get kinds 10 to 16 in list order.
        targets.forEachIndexed { i, target -> go(target, 10 + i) }
        assertTrue(banner.destroyed)
        // The token and bidding callbacks are expected to get null, the show state a timeout, and
        // the listener its banner view.
        assertEquals(listOf(null, null, "timeout", bannerView), hits)
        assertEquals(0, container.childCount)
        assertFalse(ripple.isPressed)

        var called = 0
        // Although kind 4 is given, the IndexedCallback is still expected to run exactly once.
        DispatchRunnable(object : IndexedCallback { override fun invoke() { called++ } }, 4).run()
        assertEquals(1, called)
    }
}
