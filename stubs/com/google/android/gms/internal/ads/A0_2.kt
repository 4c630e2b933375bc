// Stand-in for the ads SDK's string helper: joins two strings.
package com.google.android.gms.internal.ads

object A0_2 {
    @JvmStatic
    fun h(a: String, b: String) = a + b
}
