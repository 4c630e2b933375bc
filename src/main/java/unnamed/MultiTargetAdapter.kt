/*
 * One adapter implements many unrelated callback, stream and provider interfaces around a single
 * untyped target and an integer kind. Each method casts target to the type it needs, so an
 * instance works only for the methods that match the target it was built with; any other call
 * throws ClassCastException. The secondary constructors build a target and fix kind together. Kind
 * then picks branches in collect, onAdLoaded and toString. The ad-initialization callbacks update
 * AdManager state and schedule retries through AdManagerRunnable, and updateNodes keeps
 * per-pointer state in the target map from one call to the next.
 */
package unnamed

import stream.CancellableStream
import stream.LimitingCollector
import stream.ScopedSource
import stream.SourceStream
import stream.Stream
import stream.StreamCollector
import stream.StreamOperators

import streaminternal.AbortSignal
import streaminternal.FusibleStream
import streaminternal.ScopedCollectBlock
import streaminternal.StreamScopeCoroutine

import pointer.PointerChange
import pointer.PointerData
import pointer.PreviousPointer

import nodes.DepthComparator
import nodes.SortedNodeSet
import nodes.TreeNode

import rewards.RewardedAdHolder
import rewards.RewardedAdShower

import activity.ResultCallback
import activity.ResultData
import adcache.AdCache
import adload.LoadContext
import ads.AdLoadCallback
import ads.AdRequestInfo
import arrays.ArrayCopy
import boundary.BoundaryUtil
import checks.Checks
import coroutinecontext.ExecutionContext
import errors.ErrorHelper
import files.ChannelProvider
import fullscreen.FullscreenAdHolder
import inject.ContextHolder
import inject.ValueProvider
import input.InputHolder
import profile.InstallDiagnostics
import runtime.StateFactory
import scopes.ScopeStarter
import state.IntStateValue
import state.StateObserver
import webkit.WebViewFactory

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView

import androidx.compose.ui.platform.AndroidComposeView
import androidx.profileinstaller.ProfileInstallReceiver
import androidx.profileinstaller.ProfileInstaller

import com.android.billingclient.api.ProxyBillingActivityV2
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.internal.play_billing.zze
import com.ironsource.mediationsdk.IronSource
import com.unity3d.mediation.LevelPlayConfiguration
import com.unity3d.mediation.LevelPlayInitError
import com.unity3d.mediation.LevelPlayInitListener

import java.io.IOException
import java.io.Serializable
import java.nio.channels.FileChannel
import java.util.ArrayList
import java.util.Arrays
import java.util.LinkedHashMap

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.Ref.IntRef

import collection.CompactMap
import collection.GrowableLongList
import collection.LongKeyedMap

import org.chromium.net.c_2
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface

/**
 * target is read afresh in every method and may be replaced at any time because it is a var; kind
 * is fixed at construction.
 */
open class MultiTargetAdapter(var target: Any?, val kind: Int) : LevelPlayInitListener,
    ResultCallback,
    Stream,
    CancellableStream,
    FusibleStream,
    StateObserver,
    ValueProvider,
    AdLoadCallback,
    OnUserEarnedRewardListener,
    InstallDiagnostics,
    c_2,
    ChannelProvider,
    WebViewFactory {

    /**
     * Gets a response code from the result's intent data and sends it, with that intent's extras,
     * to activity.d when that is not null. Finishing the activity happens on every path, whatever
     * the codes are.
     */
    override fun onAlternativeBillingResult(result: Any?) {
        val resultData = result as ResultData
        val activity = target as ProxyBillingActivityV2
        val data = resultData.data
        val responseCode = zze.c("ProxyBillingActivityV2", data).a
        val receiver = activity.d
        receiver?.send(responseCode, data?.extras)

        val resultCode = resultData.resultCode
        // The log is written only when the dialog result or the billing response code is not a
        // success.
        if (resultCode != Activity.RESULT_OK || responseCode != 0) {
            zze.f("ProxyBillingActivityV2", "Alternative billing only dialog finished with resultCode " + resultCode + " and billing's responseCode: " + responseCode)
        }
        activity.finish()
    }
    /**
     * target must be a WebViewProviderFactoryBoundaryInterface here, as it must be for
     * createWebView, getStatics and getWebkitToCompatConverter.
     */
    override fun getSupportedFeatures(): Array<String?> {
        return (target as WebViewProviderFactoryBoundaryInterface).getSupportedFeatures()
    }
    /**
     * Logs the result name under the ProfileInstaller tag, at debug level for most codes, then
     * stores the raw code as the receiver target's resultCode.
     */
    override fun reportInstallResult(code: Int, extra: Serializable?) {
        // RESULT_META_FILE_REQUIRED_BUT_NOT_FOUND and any unlisted code map to an empty name, but
        // are still stored below.
        val name: String = when (code) {
            ProfileInstaller.RESULT_INSTALL_SUCCESS -> "RESULT_INSTALL_SUCCESS"
            ProfileInstaller.RESULT_ALREADY_INSTALLED -> "RESULT_ALREADY_INSTALLED"
            ProfileInstaller.RESULT_UNSUPPORTED_ART_VERSION -> "RESULT_UNSUPPORTED_ART_VERSION"
            ProfileInstaller.RESULT_NOT_WRITABLE -> "RESULT_NOT_WRITABLE"
            ProfileInstaller.RESULT_DESIRED_FORMAT_UNSUPPORTED -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            ProfileInstaller.RESULT_BASELINE_PROFILE_NOT_FOUND -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            ProfileInstaller.RESULT_IO_EXCEPTION -> "RESULT_IO_EXCEPTION"
            ProfileInstaller.RESULT_PARSE_EXCEPTION -> "RESULT_PARSE_EXCEPTION"
            ProfileInstaller.RESULT_INSTALL_SKIP_FILE_SUCCESS -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            ProfileInstaller.RESULT_DELETE_SKIP_FILE_SUCCESS -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // The not-found, IO and parse results are logged as errors with extra as the throwable. For
        // these codes extra must be a Throwable or null, or the cast throws.
        if (code != ProfileInstaller.RESULT_BASELINE_PROFILE_NOT_FOUND && code != ProfileInstaller.RESULT_IO_EXCEPTION
            && code != ProfileInstaller.RESULT_PARSE_EXCEPTION) {
            Log.d("ProfileInstaller", name)
        } else {
            Log.e("ProfileInstaller", name, extra as Throwable?)
        }
        (target as ProfileInstallReceiver).resultCode = code
    }
    /**
     * Kind 5 collects a nested source through a LimitingCollector with limit argument 1. Kind 6
     * forwards the collector straight to a SourceStream target. Every other kind runs a
     * ScopedSource target inside a new scope coroutine.
     */
    override suspend fun collect(collector: StreamCollector) {
        when (kind) {
            5 -> {
                // The counter starts at 0 and is handed to the limiter, so it lives for this one
                // collection only.
                val counter = IntRef()
                try {
                    // For kind 5 the target is itself an adapter, and that adapter's target is the
                    // SourceStream being collected.
                    val source = this.target as MultiTargetAdapter
                    val limiter = LimitingCollector(counter, collector, 1)
                    (source.target as SourceStream).collect(limiter)
                } catch (abort: AbortSignal) {
                    // Only the abort raised for this collector ends the collection quietly
                    if (abort.owner !== collector) {
                        throw abort
                    }
                }
            }
            6 -> (target as SourceStream).collect(collector)
            else -> {
                val block = ScopedCollectBlock(target as ScopedSource, collector, null)
                // Runs the block in its own scope and finishes directly when it does not suspend
                suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
                    val scope = StreamScopeCoroutine(continuation, continuation.context)
                    ScopeStarter.startOrReturn(scope, scope, block)
                }
            }
        }
    }
    /**
     * Asks the wrapped factory for a provider for the view and passes the returned object through
     * BoundaryUtil.castTo to get the boundary interface type.
     */
    override fun createWebView(view: WebView): WebViewProviderBoundaryInterface {
        return BoundaryUtil.castTo(WebViewProviderBoundaryInterface::class.java, (target as WebViewProviderFactoryBoundaryInterface).createWebView(view)) as WebViewProviderBoundaryInterface
    }
    override fun onDiagnosticCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }
    /**
     * Android's getStatSize returns -1 when the descriptor is not a regular file, such as a pipe
     * or socket. That descriptor is closed before the exception is thrown.
     */
    @Throws(IOException::class)
    override fun openChannel(): FileChannel {
        val descriptor = target as ParcelFileDescriptor
        if (descriptor.getStatSize() == -1L) {
            descriptor.close()
            throw IllegalArgumentException("Not a file: $descriptor")
        } else {
            // The channel reads through an AutoCloseInputStream, which closes the descriptor when
            // the stream is closed.
            return ParcelFileDescriptor.AutoCloseInputStream(descriptor).getChannel()
        }
    }
    /**
     * Returns the package name of the Context held in the ContextHolder target. A null name throws
     * with the standard message for a provider that must not return null.
     */
    override fun get(): Any {
        val packageName = ((target as ContextHolder).instance as Context).getPackageName()
            ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
        return packageName
    }
    override fun getStatics(): StaticsBoundaryInterface {
        return BoundaryUtil.castTo(StaticsBoundaryInterface::class.java, (target as WebViewProviderFactoryBoundaryInterface).statics) as StaticsBoundaryInterface
    }
    override fun getWebkitToCompatConverter(): WebkitToCompatConverterBoundaryInterface {
        return BoundaryUtil.castTo(WebkitToCompatConverterBoundaryInterface::class.java, (target as WebViewProviderFactoryBoundaryInterface).webkitToCompatConverter) as WebkitToCompatConverterBoundaryInterface
    }
    /**
     * target must be the SortedNodeSet that the two-argument constructor builds for kind 13. Only
     * attached nodes pass the check.
     */
    fun addNode(node: TreeNode) {
        if (!node.isAttached()) {
            Checks.fail("DepthSortedSet.add called on an unattached node")
        }
        (target as SortedNodeSet).add(node)
    }
    /**
     * A null target view does nothing. Otherwise the soft keyboard is hidden for that view's
     * window token with no flags.
     */
    fun hideKeyboard() {
        val view = target as View?
        if (view != null) {
            val systemService = view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            systemService.hideSoftInputFromWindow(view.getWindowToken(), 0)
        }
    }
    /**
     * Turns each raw pointer in input.items into a PointerChange keyed by id. Each change pairs
     * the pointer's current values with its previous state, taken from the LongKeyedMap target
     * that persists across calls. The changes are returned in a new InputHolder that also wraps
     * the original input. For example, pointer 3 pressed, then moved: the first call finds no
     * entry, so the previous values equal the current ones with previousDown false, and stores the
     * pointer. The second call reads that stored uptime and screen position with down true.
     */
    fun updateNodes(input: InputHolder, view: AndroidComposeView): InputHolder {
        val pointers = input.items as ArrayList<*>
        val size = pointers.size
        val changes = LongKeyedMap(size)
        for (index in 0 until size) {
            val pointer = pointers[index] as PointerData
            val pointerId = pointer.id
            // Such a map is what the two-argument constructor creates for kinds other than 13, 22
            // and 26.
            val previousPointers = target as LongKeyedMap
            val previous = previousPointers.get(pointerId) as PreviousPointer?
            val previousUptime: Long
            val previousDown: Boolean
            val previousPosition: Long
            // A pointer with no stored state counts as new: its previous uptime and position equal
            // the current ones, and it is treated as previously up.
            if (previous == null) {
                previousUptime = pointer.uptime
                previousPosition = pointer.position
                previousDown = false
            } else {
                // A stored screen position goes through view.F before use, while a new pointer
                // takes pointer.position as it is.
                previousPosition = view.F(previous.positionOnScreen)
                previousUptime = previous.uptime
                previousDown = previous.down
            }
            val historical = pointer.historical
            val scrollDelta = pointer.scrollDelta
            val originalPosition = pointer.originalPosition
            val id = pointer.id
            val uptime = pointer.uptime
            val position = pointer.position
            val down = pointer.down
            val pressure = pointer.pressure
            val type = pointer.type
            val change = PointerChange(id, uptime, position, down, pressure, previousUptime, previousPosition, previousDown, type, historical, scrollDelta, originalPosition)
            // If the same id appears twice in one input, the later change replaces the earlier one
            // in changes, and it reads the state stored by the earlier entry.
            changes.put(id, change)
            // The previous state is read before it is updated for the same id, so this step must
            // stay after the change is built.
            // Only pointers that are down are kept. Releasing a pointer drops its entry, so the
            // next press of that id starts with no previous state.
            if (down) {
                val positionOnScreen = pointer.positionOnScreen
                previousPointers.put(id, PreviousPointer(uptime, positionOnScreen, down))
            } else {
                previousPointers.remove(id)
            }
        }
        return InputHolder(14, changes, input)
    }
    override fun buffer(context: ExecutionContext, capacity: Int, overflow: Int): Stream {
        return StreamOperators.fuse(this, context, capacity, overflow)
    }
    /**
     * Returns whatever the set's remove returns, after the same attachment check as addNode.
     */
    fun removeNode(node: TreeNode): Boolean {
        if (!node.isAttached()) {
            Checks.fail("DepthSortedSet.remove called on an unattached node")
        }
        return (target as SortedNodeSet).remove(node)
    }
    /**
     * Both branches store the loaded ad in the cache under the request's adId. They differ only in
     * the holder type they cast to: kind 12 expects a RewardedAdHolder and any other kind a
     * FullscreenAdHolder.
     */
    override fun onAdLoaded() {
        when (kind) {
            12 -> {
                val load = target as LoadContext
                val cache = load.cache as AdCache
                val key = (load.request as AdRequestInfo).adId
                val ad = load.ad as RewardedAdHolder
                cache.ads.put(key, ad)
            }
            else -> {
                val load = target as LoadContext
                val cache = load.cache as AdCache
                val key = (load.request as AdRequestInfo).adId
                val ad = load.ad as FullscreenAdHolder
                cache.ads.put(key, ad)
            }
        }
    }
    /**
     * Marks the manager uninitialized and retries at most three times. Each retry is posted 5000
     * ms later on the main looper as an AdManagerRunnable with kind 1, which calls initialize.
     * Starting from initAttempts 0, failures raise the count to 1, 2 and 3, and the fourth failure
     * in a row stops. onInitSuccess resets the count, so a later run of failures gets three
     * retries again.
     */
    override fun onInitFailed(error: LevelPlayInitError) {
        val manager = target as AdManager
        Log.e("AdManager", "========================================")
        Log.e("AdManager", "LevelPlay initialization FAILED")
        Log.e("AdManager", "Error: ${error.getErrorMessage()}")
        Log.e("AdManager", "Error Code: ${error.getErrorCode()}")
        Log.e("AdManager", "========================================")
        manager.isInitialized = false
        val attempts = manager.initAttempts
        if (attempts < 3) {
            val nextAttempt = attempts + 1
            manager.initAttempts = nextAttempt
            // The seconds in the message come from the literal 5000L, which is also the delay
            // posted below.
            Log.d("AdManager", "Retrying initialization in ${5000L / 1000} seconds (attempt $nextAttempt/3)")
            Handler(Looper.getMainLooper()).postDelayed(AdManagerRunnable(manager, 1), 5000L)
        } else {
            Log.e("AdManager", "Max retry attempts reached. Initialization failed permanently.")
        }
    }
    /**
     * Marks the manager initialized, resets the retry count, sets the mediation metadata and
     * starts loading a rewarded ad. A pending show request is only logged here; nothing in this
     * method shows the ad.
     */
    override fun onInitSuccess(configuration: LevelPlayConfiguration) {
        val manager = target as AdManager
        Log.d("AdManager", "========================================")
        Log.d("AdManager", "LevelPlay initialization SUCCESSFUL")
        Log.d("AdManager", "Configuration: $configuration")
        Log.d("AdManager", "========================================")
        manager.isInitialized = true
        manager.initAttempts = 0
        // These values are set before loadRewardedAd below, so they are already in place when the
        // first load is requested.
        IronSource.setMetaData("AdMob_TFCD", "false")
        IronSource.setMetaData("AdMob_TFUA", "true")
        IronSource.setMetaData("AdMob_MaxContentRating", "MAX_AD_CONTENT_RATING_T")
        IronSource.setMetaData("Google_Content_Mapping", "https://game.example")
        Log.d("AdManager", "Attempting to preload first rewarded video ad...")
        manager.loadRewardedAd()
        if (manager.pendingShowRequest) {
            Log.d("AdManager", "Found pending show request from before initialization")
        }
    }
    /**
     * Forwards the reward to the shower's rewardCallback. The type and amount in item are not
     * read.
     */
    override fun onUserEarnedReward(item: RewardItem) {
        (target as RewardedAdShower).rewardCallback.onUserEarnedReward()
    }
    /**
     * Wraps the value in an IntStateValue created through StateFactory.create, with kind 8.
     */
    constructor(value: Int) : this(StateFactory.create(IntStateValue(value)), 8) {
    }
    /**
     * A null or empty map gives a null target with kind 27. Otherwise the entries are put one by
     * one, in the map's iteration order, into a CompactMap sized to the map.
     */
    constructor(map: LinkedHashMap<*, *>?) : this(if (map != null && !map.isEmpty()) {
        val compactMap = CompactMap(map.size)
        for (entry in map.entries) {
            compactMap.put(entry.key, entry.value)
        }
        compactMap
    } else {
        null
    }, 27) {
    }
    /**
     * Builds a GrowableLongList holding a copy of values with kind 28, or an empty list with
     * capacity 16 when values is null. The copy is inserted at the list's current size. With an
     * empty new list, start and end are equal, so the tail shift is skipped and the values land at
     * index 0 onward.
     */
    constructor(values: LongArray?) : this(if (values != null) {
        val copy = Arrays.copyOf(values, values.size)
        val list = GrowableLongList(copy.size)
        val start = list.size
        if (start < 0) {
            ErrorHelper.throwIndexError("")
            throw NullPointerException()
        } else {
            if (!copy.isEmpty()) {
                val required = copy.size + start
                val current = list.content
                if (current.size < required) {
                    // Capacity grows to the larger of the required size and 1.5 times the current
                    // capacity. For example, capacity 4 needing 5 grows to max(5, 6) = 6.
                    val grown = Arrays.copyOf(current, maxOf(required, (current.size * 3) / 2))
                    list.content = grown
                }
                val content = list.content
                val end = list.size
                // Elements from start up to end move up by copy.size to leave room before the
                // values are copied in.
                if (start != end) {
                    ArrayCopy.copyRange(content, content, copy.size + start, start, end)
                }
                ArrayCopy.copyRange(copy, content, start, 0, copy.size)
                list.size += copy.size
            }
            list
        }
    } else {
        GrowableLongList(16)
    }, 28) {
    }
    /**
     * Picks the target from kind. Kind 13 gives a SortedNodeSet ordered by DepthComparator, 22 a
     * LinkedHashMap in access order, 26 null, and any other kind an empty LongKeyedMap.
     */
    constructor(kind: Int, marker: Byte) : this(when (kind) {
        13 -> SortedNodeSet(DepthComparator.INSTANCE)
        22 -> LinkedHashMap<Any?, Any?>(0, 0.75f, true)
        26 -> null
        else -> LongKeyedMap(null)
    }, kind) {
    }
    /**
     * Kind 13 prints the contents of the node set; every other kind uses the default object
     * string.
     */
    override fun toString(): String {
        return when (kind) {
            13 -> (target as SortedNodeSet).toString()
            else -> super.toString()
        }
    }
}
