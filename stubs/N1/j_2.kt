// Stand-in for the transport library's transport context: backend name (a), extras (b) and priority (c); a() opens a builder.
package N1

class j_2(@JvmField val a: String, @JvmField val b: ByteArray?, @JvmField val c: K1.c_2) {
    class Builder {
        private var name: String? = null
        @JvmField var c: ByteArray? = null
        @JvmField var d: K1.c_2? = null
        fun J(name: String?) = apply { this.name = name }
        fun l() = j_2(name!!, c, d!!)
    }

    companion object {
        @JvmStatic
        fun a() = Builder()
    }
}
