// Stand-ins for the ads SDK's component builder (zzdfz), its required-part check (zzhgd), parts and component (z3_2).
package com.google.android.gms.internal.ads

interface zzcuy

interface zzdfz : zzcuy {
    fun a(value: zzeys?): zzcuy
    fun c(value: zzezp?): zzcuy
    fun zzh(): z3_2
}

object zzhgd {
    @JvmStatic
    fun <T> b(value: T?, type: Class<T>): T = value ?: throw IllegalStateException("${type.canonicalName} must be set")
}

class zzcsd
class zzfdu
class zzcue
class zzdss
class zzehd
class o3_2
class zzdbr
class zzcvc
class zzeja
class zzezp
class zzeys

class z3_2(
    @JvmField val a: o3_2?, @JvmField val b: zzdss, @JvmField val c: zzdbr?, @JvmField val d: zzcvc?,
    @JvmField val e: zzehd, @JvmField val f: zzeja?, @JvmField val g: zzezp?, @JvmField val h: zzeys?,
)
