// Stand-ins for the Play billing library's result, params, product details and purchases listener.
package H1

import billingclient.BillingResponse
import com.android.billingclient.api.Purchase
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Currency
import java.util.function.Consumer
import org.json.JSONObject

class h_2(val a: Int, val b: String) : BillingResponse {
    override val responseCode get() = a
    override val debugMessage get() = b
}

class a_2 { lateinit var b: String }

class i_2 { lateinit var a: String }

class f_2(builder: C0.X) { val a: k_2 = builder.b!! }

class G_2 : Consumer<f_2?> {
    override fun accept(item: f_2?) { requireNotNull(item) { "Product details params cannot be null." } }
}

class g_2 {
    var c: List<f_2>? = null
    var a = false
    var d: List<Any>? = null
    var b: C0.w_2? = null
}

/** An in-app product from the catalogue: c id, b its JSON, e title, f description, no subscription offers. */
class k_2(val b: JSONObject) {
    val c: String = b.getString("id")
    val e: String = b.getString("title")
    val f: String = b.getString("description")
    val i: List<Any>? = null

    fun a(): Offer {
        val price = BigDecimal(b.getString("price"))
        val currency = Currency.getInstance(b.getString("currency"))
        val format = NumberFormat.getCurrencyInstance().also { it.currency = currency }
        return Offer(format.format(price), price.movePointRight(6).toLong(), currency.currencyCode, "inapp:$c")
    }

    class Offer(val a: String, val b: Long, val c: String, val d: String)
}

fun interface m_2 { fun a(result: h_2, purchases: List<Purchase>) }
