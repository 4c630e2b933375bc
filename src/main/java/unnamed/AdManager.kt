/*
 * Wraps the IronSource rewarded video SDK. initialize registers this object as the listener and
 * starts LevelPlay; the SDK's callbacks then set isAdReady and pass rewards, closes and show
 * failures to whichever callbacks are set. A show asked for early is kept in pendingShowRequest,
 * and onAdAvailable clears it and posts an AdManagerRunnable on the main handler.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import callbacks.PairCallback
import callbacks.ValueCallback
import com.ironsource.mediationsdk.IronSource
import com.unity3d.mediation.LevelPlay

class AdManager(val context: Context) : IronSource.RewardedVideoListener {
    val handler = Handler(Looper.getMainLooper())
    var isInitialized = false
    var isAdReady = false
    var pendingShowRequest = false
    var initAttempts = 0
    /**
     * Held so that prepareShow can remove it from handler before it fires.
     */
    var timeoutRunnable: Runnable? = null
    var onRewarded: PairCallback? = null
    var onClosed: (() -> Any?)? = null
    var errorCallback: ValueCallback? = null
    /**
     * Another name for errorCallback; setting either one sets both.
     */
    var onError: ValueCallback?
        get() = errorCallback
        set(value) { errorCallback = value }

    fun initialize() {
        Log.d("AdManager", "Initializing LevelPlay...")
        IronSource.setRewardedVideoListener(this)
        LevelPlay.init(context, MultiTargetAdapter(this, 0))
    }

    // A new show request replaces the previous one's timeout.
    fun prepareShow() {
        timeoutRunnable?.let { handler.removeCallbacks(it) }
        timeoutRunnable = null
    }

    fun isAdAvailable(): Boolean = IronSource.isRewardedVideoAvailable()

    fun loadRewardedAd() {
        Log.d("AdManager", "Loading rewarded video...")
        IronSource.loadRewardedVideo()
    }

    fun loadAd() = loadRewardedAd()

    override fun onAdAvailable() {
        Log.d("AdManager", "Rewarded video available, pendingShowRequest: $pendingShowRequest")
        isAdReady = true
        if (pendingShowRequest) {
            pendingShowRequest = false
            // Runs before the post, so an earlier request's timeout can't fire after this show.
            prepareShow()
            handler.post(AdManagerRunnable(this, 0))
        }
    }

    override fun onAdRewarded(name: String, amount: Int) {
        onRewarded?.invoke(name, amount)
    }

    override fun onAdClosed() {
        onClosed?.invoke()
    }

    override fun onAdShowFailed(message: String) {
        Log.e("AdManager", "Show failed: $message")
        errorCallback?.invoke(message)
    }
}
