// Stand-ins for the Play billing library's product params builder, update params and consume listener.
package C0

import android.util.Log

class X(kind: Int, flag: Boolean) {
    var b: H1.k_2? = null
    var c: String? = null
}

class w_2(val kind: Int)

class d_2(val kind: Int) {
    fun a(result: H1.h_2, token: String) = Log.d("Billing", "Consume $token: ${result.a} ${result.b}")
}
