// Stand-in for the ads SDK's client log.
package com.google.android.gms.ads.internal.util.client

import android.util.Log

object zzo {
    @JvmStatic
    fun zzj(message: String) {
        Log.e("Ads", message)
    }
}
