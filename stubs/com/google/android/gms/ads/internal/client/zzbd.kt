// Stand-in for the ads SDK's client registry: the configured value of a flag.
package com.google.android.gms.ads.internal.client

import com.google.android.gms.internal.ads.zzbcv

class zzbd private constructor() {
    fun a(flag: zzbcv): Any = flag.a

    companion object {
        private val instance = zzbd()

        @JvmStatic
        fun zzc() = instance
    }
}
