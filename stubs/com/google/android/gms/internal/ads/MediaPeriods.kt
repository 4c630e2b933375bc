// Stand-ins for the media player (zzmf), its timeline (zzbl), period (zzbj), period id (zzvb), list (zzfyc) and map (zzfye builds f8).
package com.google.android.gms.internal.ads

/** A period id: the period's uid, ad group, ad index in the group and next ad group (-1 when none). */
data class zzvb(val a: Any, val b: Int = -1, val c: Int = -1, val e: Int = -1)

/** A period: uid [a], index [b] and its ad group times in ms [c]. */
class zzbj {
    var a: Any? = null
    var b = 0
    var c = LongArray(0)
    /** The index of the first ad group after [positionMs], or -1. */
    fun d(positionMs: Long) = c.indexOfFirst { it > positionMs }
}

/** A timeline of periods, each known by its uid. */
class zzbl(vararg uids: Any) {
    private val uids = uids.toList()
    fun a(uid: Any?) = uids.indexOf(uid)
    fun o() = uids.isEmpty()
    fun f(index: Int) = uids[index]
    fun d(index: Int, period: zzbj, setIds: Boolean): zzbj {
        period.a = if (setIds) uids[index] else null
        period.b = index
        return period
    }
}

/** A player on [timeline], playing the period [playing] at content position [p]. */
class zzmf(timeline: zzbl, playing: zzvb) {
    class Info(@JvmField var a: zzbl, @JvmField var b: zzvb)

    class Core(@JvmField var S: Info) {
        private val thread = Thread.currentThread()
        fun a() = check(Thread.currentThread() == thread) { "Player accessed on the wrong thread" }
        fun n() = a()
    }

    @JvmField val b = Core(Info(timeline, playing))
    @JvmField val c = b
    @JvmField var p = 0L
    fun zzo() = b.S.a
    fun k() = b.S.b.b != -1
    fun g() = p
    fun a() = if (k()) b.S.b.b else -1
    fun b() = if (k()) b.S.b.c else -1
}

class zzfyc<E>(items: Collection<E>) : ArrayList<E>(items)

class f8<K, V>(map: Map<K, V>) : HashMap<K, V>(map)

class zzfye<K, V> {
    private val map = LinkedHashMap<K, V>()
    fun a(key: K, value: V) = apply { map[key] = value }
    fun b() = f8(map)
}
