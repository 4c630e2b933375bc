/*
 * Runs one of many unrelated main-thread jobs chosen by an integer kind: the constructor stores an
 * untyped target, and run casts it to the type that kind expects. Cases cover delivering a
 * font-based metadata repository or its failure to a loader callback, clearing a pending
 * hover-exit event, measure-and-layout followed by a semantics check, detaching a view, lifecycle
 * pause/stop dispatch, one-shot pending runnables, several single-call delegations and recreating
 * an Activity. Passing a target of the wrong type for its kind fails with a ClassCastException
 * when run executes.
 */
package app.billing

import adapters.ListenerAdapter
import state.IndexedCallback
import state.LoadResultCallback
import semantics.MeasureLayoutOwner
import fonts.FontRequestWorker
import refresh.ViewTreeRefresher
import tasks.TaskQueue
import metadata.MetadataRepoHolder
import parsing.FontMetadataParser
import tracing.TraceSupport
import fetch.FontFetchResult
import compat.TypefaceCompatHolder
import ui.PendingRunnableHolder
import ui.ViewReleaser
import recreate.ActivityRecreateHelper
import recreate.LifecycleCallbacks
import callbacks.ActionCallback
import com.google.android.gms.internal.ads.d9
import com.google.android.gms.internal.play_billing.O_2
import com.inmobi.ads.InMobiBanner
import com.ironsource.adapters.inmobi.banner.InMobiBannerAdapter
import com.unity3d.ads.IUnityAdsTokenListener
import com.unity3d.services.ads.UnityAdsImplementation
import com.unity3d.services.ads.gmascar.managers.BiddingBaseManager
import com.unity3d.services.ads.operation.show.ShowOperationState
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.view.ScarBannerContainer
import androidx.compose.material.ripple.RippleHostView
import androidx.compose.ui.platform.AndroidComposeView
import androidx.core.view.insets.b_2
import androidx.lifecycle.K_2
import android.app.Activity
import android.os.Build
import android.os.Trace
import android.view.MotionEvent
import android.view.ViewGroup

class DispatchRunnable(val target: Any, val kind: Int) : Runnable {

    /**
     * This constructor sets kind to 18 whatever the second argument is, so run always reaches the
     * branch that invokes the IndexedCallback.
     */
    constructor(target: IndexedCallback, ignoredKind: Int) : this(target as Any, 18)

    override fun run() {
        when (kind) {
            0 -> {
                (target as LoadResultCallback).update(null, true)
            }
            // Does nothing when no loader callback is registered; the check is made under
            // worker.lock because the callback is read and called under the same lock later.
            1 -> {
                val worker = target as FontRequestWorker
                synchronized(worker.lock) {
                    if (worker.loaderCallback == null) return
                }
                // A Throwable from any step inside this try ends up in failureThrowable and is
                // reported through onFailed below; the success path returns before that point.
                val failureThrowable = try {
                    val fetchResult = worker.fetchFont()
                    val statusCode = fetchResult.resultCode
                    if (statusCode == 2) {
                        synchronized(worker.lock) {}
                    }
                    // Any result code other than 0 is treated as a failure, for example 1 throws
                    // "fetchFonts result is not OK. (1)".
                    if (statusCode != 0) {
                        throw RuntimeException("fetchFonts result is not OK. ($statusCode)")
                    }
                    val metadataRepo = try {
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        val context = worker.context
                        val fonts = arrayOf<FontFetchResult>(fetchResult)
                        TraceSupport.beginSection("TypefaceCompat.createFromFontInfo")
                        val builtTypeface = try {
                            // The finally ends the trace section even when typeface creation
                            // throws, so sections stay balanced on the failure path.
                            TypefaceCompatHolder.impl.createTypeface(context, fonts, 0)
                        } finally {
                            Trace.endSection()
                        }
                        val mappedBuffer = TraceSupport.mapFontFile(worker.context, fetchResult.uri)
                        // Both the mapped font file and the built typeface are required; if either
                        // is null, the fetch is reported as failed.
                        if (mappedBuffer == null || builtTypeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create")
                            MetadataRepoHolder(FontMetadataParser.parseMetadata(mappedBuffer))
                        } finally {
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }
                    // The callback is read again under the lock because it may have changed since
                    // the check at the top.
                    synchronized(worker.lock) {
                        val initCallback = worker.loaderCallback
                        initCallback?.onLoaded(metadataRepo)
                    }
                    worker.cleanUp()
                    return
                } catch (throwable: Throwable) {
                    throwable
                }
                synchronized(worker.lock) {
                    val callback = worker.loaderCallback
                    callback?.onFailed(failureThrowable)
                }
                worker.cleanUp()
            }
            // Wraps the refresher in a ListenerAdapter of kind 13 and hands it to the refresher's
            // queue rather than running it on this thread.
            2 -> {
                val refresher = target as ViewTreeRefresher
                val task = ListenerAdapter(refresher, 13)
                (refresher.queue as TaskQueue).execute(task)
            }
            // Clears y0, requires s0 to be a non-null ACTION_HOVER_EXIT event (otherwise it
            // throws), then passes that event to G.
            3 -> {
                val composeView = target as AndroidComposeView
                composeView.y0 = false
                val lastEvent = composeView.s0!!
                if (lastEvent.actionMasked != MotionEvent.ACTION_HOVER_EXIT) {
                    throw IllegalStateException("The ACTION_HOVER_EXIT event was not cleared.")
                }
                composeView.G(lastEvent)
            }
            4 -> {
                (target as ActionCallback).invoke()
            }
            // Measure and layout runs before the semantics check, each inside its own trace
            // section closed in finally.
            5 -> {
                val measureLayoutOwner = target as MeasureLayoutOwner
                Trace.beginSection("measureAndLayout")
                try {
                    val rootNode = measureLayoutOwner.layoutView
                    rootNode.measureAndLayout(true)
                } finally {
                    Trace.endSection()
                }
                Trace.beginSection("checkForSemanticsChanges")
                try {
                    measureLayoutOwner.checkForSemanticsChanges()
                } finally {
                    Trace.endSection()
                }
                // checkScheduled is reset only after both steps finish, so if either throws the
                // flag stays true.
                measureLayoutOwner.checkScheduled = false
            }
            // Detaches the view held in a from its parent, but only when that parent is a
            // ViewGroup; a view with no parent is left as is.
            6 -> {
                val rootGroup = target as b_2
                val rootView = rootGroup.a
                val containerParent = rootView.parent
                if (containerParent is ViewGroup) {
                    containerParent.removeView(rootView)
                }
            }
            // ON_PAUSE is dispatched when counter b is zero and sets c; ON_STOP follows only when
            // a is also zero and c is set, so stop never precedes pause within this path.
            7 -> {
                val processOwner = target as K_2
                val resumedCounter = processOwner.b
                val registry = processOwner.f
                if (resumedCounter == 0) {
                    processOwner.c = true
                    registry.e(androidx.lifecycle.n_2.ON_PAUSE)
                }
                if (processOwner.a == 0 && processOwner.c) {
                    registry.e(androidx.lifecycle.n_2.ON_STOP)
                    processOwner.d = true
                }
            }
            // Runs the pending runnable at most once and then clears it; if run throws, the field
            // is not cleared.
            8 -> {
                val holder = target as PendingRunnableHolder
                val runnable = holder.pendingRunnable
                if (runnable != null) {
                    runnable.run()
                    holder.pendingRunnable = null
                }
            }
            // Kinds 9 through 16 each pass the target to a static method of its own type and do
            // nothing else here.
            9 -> ViewReleaser.release(target as ViewReleaser)
            10 -> InMobiBannerAdapter.a(target as InMobiBanner)
            11 -> UnityAdsImplementation.b(target as IUnityAdsTokenListener)
            12 -> BiddingBaseManager.c(target as BiddingBaseManager)
            13 -> ShowOperationState.a(target as ShowOperationState)
            14 -> BannerView.a(target as BannerView)
            15 -> ScarBannerContainer.a(target as ScarBannerContainer)
            16 -> RippleHostView.a(target as RippleHostView)
            // A finishing activity is left alone; on API 28 and later a plain recreate is used.
            17 -> {
                val activity = target as Activity
                if (!activity.isFinishing) {
                    val apiLevel = Build.VERSION.SDK_INT
                    if (apiLevel >= Build.VERSION_CODES.P) {
                        activity.recreate()
                    } else {
                        val api26or27 = apiLevel == Build.VERSION_CODES.O || apiLevel == Build.VERSION_CODES.O_MR1
                        val relaunchMethod = ActivityRecreateHelper.relaunchMethod
                        // The reflective path is tried only when, on API 26 or 27, relaunchMethod
                        // is available, and in every case primaryMethod or fallbackMethod is
                        // present.
                        if ((!api26or27 || relaunchMethod != null)
                            && (ActivityRecreateHelper.primaryMethod != null || ActivityRecreateHelper.fallbackMethod != null)) {
                            try {
                                val token = ActivityRecreateHelper.tokenField.get(activity)
                                // A null token or activity thread skips the reflective path and
                                // reaches the plain recreate at the end.
                                if (token != null) {
                                    val activityThread = ActivityRecreateHelper.threadField.get(activity)
                                    if (activityThread != null) {
                                        val application = activity.application
                                        val callback = LifecycleCallbacks(activity)
                                        application.registerActivityLifecycleCallbacks(callback)
                                        // A lifecycle callback is registered and a job posted to
                                        // the main handler before the relaunch, and a second job
                                        // posted in finally receives the same application and
                                        // callback.
                                        ActivityRecreateHelper.mainHandler.post(
                                            d9(12, callback, token))
                                        try {
                                            if (api26or27) {
                                                // On API 26 and 27 the relaunch is invoked
                                                // reflectively on the activity thread with the token
                                                // and fixed arguments instead of calling recreate.
                                                relaunchMethod!!.invoke(
                                                    activityThread, token, null, null, 0, false, null, null, false, false)
                                            } else {
                                                activity.recreate()
                                            }
                                        } finally {
                                            ActivityRecreateHelper.mainHandler.post(O_2(14, application, callback))
                                        }
                                        return
                                    }
                                }
                            } catch (ex: Throwable) {
                                // Reflective relaunch failed; fall back to a plain recreate below.
                            }
                        }
                        // Reached whenever the reflective path is not taken or throws, so the
                        // activity is still recreated.
                        activity.recreate()
                    }
                }
            }
            18 -> (target as IndexedCallback).invoke()
            else -> {}
        }
    }
}
