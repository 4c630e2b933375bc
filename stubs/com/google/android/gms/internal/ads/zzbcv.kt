// Stand-in for the ads SDK's flags: ma holds the name of the page function that H5 ad events call.
package com.google.android.gms.internal.ads

class zzbcv(@JvmField val a: Any) {
    companion object {
        @JvmField
        val ma = zzbcv("window.onH5AdsEvent")
    }
}
