// Stand-in for the Google ads SDK's entry point and reward listener.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.google.android.gms.ads.rewarded.RewardItem

interface OnUserEarnedRewardListener {
    fun onUserEarnedReward(item: RewardItem)
}

object MobileAds {
    @JvmStatic
    fun initialize(context: Context, listener: OnInitializationCompleteListener) {
        // Only posts completion; the SDK first initializes its adapters.
        Handler(context.mainLooper).post { listener.onInitializationComplete(InitializationStatus()) }
    }
}
