// Stand-in for the mediation SDK's rewarded-video API: one ad slot, events posted on the main looper.
package com.ironsource.mediationsdk

import android.os.Handler
import android.os.Looper

object IronSource {
    interface RewardedVideoListener {
        fun onAdAvailable()
        fun onAdRewarded(name: String, amount: Int)
        fun onAdClosed()
        fun onAdShowFailed(message: String)
    }

    // Tests may set these: fill = false makes loads bring no ad.
    var fill = true
    var available = false
    private var listener: RewardedVideoListener? = null
    private val metaData = HashMap<String, String>()

    private fun post(event: (RewardedVideoListener) -> Unit) {
        Handler(Looper.getMainLooper()).post { listener?.let(event) }
    }

    fun setRewardedVideoListener(listener: RewardedVideoListener) {
        this.listener = listener
    }

    fun setMetaData(key: String, value: String) {
        metaData[key] = value
    }

    fun isRewardedVideoAvailable() = available

    fun loadRewardedVideo() {
        if (fill) post { available = true; it.onAdAvailable() }
    }

    fun showRewardedVideo() {
        if (!available) return post { it.onAdShowFailed("No ads to show") }
        available = false
        post { it.onAdRewarded("reward", 1); it.onAdClosed() }
    }
}
