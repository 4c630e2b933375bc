/*
 * Bridges Play Billing results to JavaScript running in MainActivity and also serves as a drawable
 * tint table, an event builder, a module factory and an entry collector, all sharing six untyped
 * slots. Each path casts the slots to its own types: the billing path reads activity as
 * MainActivity, productIds as a list of ids and billingClient as a BillingConnection. The no-arg
 * constructor fills the slots with drawable id arrays for getTintList, while build, zzh,
 * buildEventScript and collectEntries read them as other types. Each slot must therefore hold the
 * type the chosen method expects before that method is called.
 */
package billing.bridge

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.Log
import androidx.appcompat.R
import androidx.appcompat.widget.C0_2
import androidx.appcompat.widget.T_2
import androidx.appcompat.widget.i0_2
import androidx.appcompat.widget.y_2
import androidx.core.graphics.ColorUtils
import app.billing.BillingRunnable
import app.billing.PurchaseRecoveryListener
import billingclient.BillingConnection
import billingclient.BillingResponse
import billingclient.ProductEntry
import billingclient.ProductEntryBuilder
import billingclient.ProductQuery
import billingclient.PurchasesUpdateListener
import com.android.billingclient.api.Purchase
import com.google.android.gms.ads.internal.client.zzbd
import com.google.android.gms.ads.internal.util.client.zzo
import com.google.android.gms.internal.ads.A0_2
import com.google.android.gms.internal.ads.f8
import com.google.android.gms.internal.ads.o3_2
import com.google.android.gms.internal.ads.z3_2
import com.google.android.gms.internal.ads.zzbcv
import com.google.android.gms.internal.ads.zzbj
import com.google.android.gms.internal.ads.zzbl
import com.google.android.gms.internal.ads.zzcsd
import com.google.android.gms.internal.ads.zzcue
import com.google.android.gms.internal.ads.zzcuy
import com.google.android.gms.internal.ads.zzcvc
import com.google.android.gms.internal.ads.zzdbr
import com.google.android.gms.internal.ads.zzdfz
import com.google.android.gms.internal.ads.zzdss
import com.google.android.gms.internal.ads.zzehd
import com.google.android.gms.internal.ads.zzeja
import com.google.android.gms.internal.ads.zzeys
import com.google.android.gms.internal.ads.zzezp
import com.google.android.gms.internal.ads.zzfdu
import com.google.android.gms.internal.ads.zzfyc
import com.google.android.gms.internal.ads.zzfye
import com.google.android.gms.internal.ads.zzhgd
import com.google.android.gms.internal.ads.zzmf
import com.google.android.gms.internal.ads.zzvb
import com.google.android.gms.internal.play_billing.zzco
import com.tree.deadshot.MainActivity
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements the purchase callback and zzdfz on the same object, so the billing and zzdfz paths
 * write to the same slots.
 */
class PurchaseBridge : PurchasesUpdateListener, zzdfz {

    /**
     * MainActivity for runScript and handlePurchase, the first drawable array after the no-arg
     * constructor, a String in build and buildEventScript, and an o3_2 in zzh.
     */
    @JvmField
    var activity: Any? = null
    /**
     * IntArray of ids tinted from colorControlNormal in getTintList, a zzezp set by c(), a zzfyc
     * queue in collectEntries, and an Int in build and buildEventScript.
     */
    @JvmField
    var tintResIds: Any? = null
    /**
     * BillingConnection for queryProductDetails, the f8 cache read by dispatchEntry, the result of
     * collectEntries, and a zzeys set by a().
     */
    @JvmField
    var billingClient: Any? = null
    /**
     * List of product ids for queryProductDetails, a zzdbr in zzh, a candidate entry in
     * collectEntries, and a Long in build and buildEventScript.
     */
    @JvmField
    var productIds: Any? = null
    /**
     * IntArray of ids that get abc_tint_default in getTintList, a zzcvc in zzh, an entry in
     * collectEntries, and a Long or String elsewhere.
     */
    @JvmField
    var ratingIds: Any? = null
    /**
     * IntArray of checkable-button ids in getTintList, the HashMap used by putMetadata and build,
     * a zzeja in zzh, and an entry in collectEntries.
     */
    @JvmField
    var metadata: Any? = null

    /**
     * Sets only activity, so the other five slots start null.
     */
    constructor(value: Any?) {
        this.activity = value
    }

    /**
     * Leaves all six slots null; the marker value is not stored.
     */
    constructor(marker: Int)

    /**
     * getTintList reads only tintResIds, ratingIds and metadata from these arrays, so it needs an
     * instance built by this constructor.
     */
    constructor() {
        this.activity = intArrayOf(R.drawable.abc_textfield_search_default_mtrl_alpha, R.drawable.abc_textfield_default_mtrl_alpha, R.drawable.abc_ab_share_pack_mtrl_alpha)
        this.tintResIds = intArrayOf(R.drawable.abc_ic_commit_search_api_mtrl_alpha, R.drawable.abc_seekbar_tick_mark_material, R.drawable.abc_ic_menu_share_mtrl_alpha, R.drawable.abc_ic_menu_copy_mtrl_am_alpha, R.drawable.abc_ic_menu_cut_mtrl_alpha, R.drawable.abc_ic_menu_selectall_mtrl_alpha, R.drawable.abc_ic_menu_paste_mtrl_am_alpha)
        this.billingClient = intArrayOf(R.drawable.abc_textfield_activated_mtrl_alpha, R.drawable.abc_textfield_search_activated_mtrl_alpha, R.drawable.abc_cab_background_top_mtrl_alpha, R.drawable.abc_text_cursor_material, R.drawable.abc_text_select_handle_left_mtrl_dark, R.drawable.abc_text_select_handle_middle_mtrl_dark, R.drawable.abc_text_select_handle_right_mtrl_dark, R.drawable.abc_text_select_handle_left_mtrl_light, R.drawable.abc_text_select_handle_middle_mtrl_light, R.drawable.abc_text_select_handle_right_mtrl_light)
        this.productIds = intArrayOf(R.drawable.abc_popup_background_mtrl_mult, R.drawable.abc_cab_background_internal_bg, R.drawable.abc_menu_hardkey_panel_mtrl_mult)
        this.ratingIds = intArrayOf(R.drawable.abc_tab_indicator_material, R.drawable.abc_textfield_search_material)
        this.metadata = intArrayOf(R.drawable.abc_btn_check_material, R.drawable.abc_btn_radio_material, R.drawable.abc_btn_check_material_anim, R.drawable.abc_btn_radio_material_anim)
    }

    /**
     * Replaces billingClient with the given value and returns this so calls can be chained.
     */
    override fun a(value: zzeys?): zzcuy {
        this.billingClient = value
        return this
    }

    /**
     * Response code 0 hands each purchase to handlePurchase, and a null list sends nothing. Code 1
     * fires the cancel event, and any other code fires the failure event.
     */
    override fun onPurchasesUpdated(billingResult: BillingResponse, purchases: MutableList<Purchase>?) {
        Log.d("Billing", "onPurchasesUpdated called: ${billingResult.responseCode}")
        Log.d("Billing", "Purchases: ${purchases?.size ?: 0}")

        when (billingResult.responseCode) {
            0 -> {
                purchases?.forEach { handlePurchase(it) }
            }
            1 -> {
                runScript("window.BillingEvents && window.BillingEvents.onPurchaseCanceled()")
            }
            else -> {
                // Single quotes in the debug message are escaped so the text stays inside the
                // single-quoted JS argument, for example can't becomes can\'t. A null message is
                // interpolated as the text null.
                runScript("window.BillingEvents && window.BillingEvents.onPurchaseFailed('${billingResult.debugMessage?.replace("'", "\\'")}')")
            }
        }
    }

    /**
     * Replaces tintResIds with the given value and returns this for chaining.
     */
    override fun c(value: zzezp?): zzcuy {
        this.tintResIds = value
        return this
    }

    /**
     * metadata must already be a HashMap, or an IllegalStateException is thrown. A repeated
     * variableName replaces the earlier path.
     */
    fun putMetadata(variableName: String?, path: String?) {
        val autoMetadata = this.metadata as HashMap<String?, String?>?
            ?: throw IllegalStateException("Property \"autoMetadata\" has not been set")
        autoMetadata.put(variableName, path)
    }

    /**
     * Each null slot appends its property name after a leading space. When activity and
     * billingClient are both null, for example, the message ends with " transportName
     * encodedPayload". tintResIds is not checked, so it may be null in the built event.
     */
    fun build(): TransportEvent {
        var missing = ""
        if (this.activity == null) {
            missing = " transportName"
        }
        if (this.billingClient == null) {
            missing += " encodedPayload"
        }
        if (this.productIds == null) {
            missing = A0_2.h(missing, " eventMillis")
        }
        if (this.ratingIds == null) {
            missing = A0_2.h(missing, " uptimeMillis")
        }
        if (this.metadata == null) {
            missing = A0_2.h(missing, " autoMetadata")
        }
        if (missing.isEmpty()) {
            // Reached only when no name was added; the slots are cast to the event's field types
            // in constructor order.
            return TransportEvent(this.activity as String, this.tintResIds as Int?, this.billingClient as EventPayload?, this.productIds as Long?, this.ratingIds as Long?, this.metadata as HashMap<*, *>?)
        }
        throw IllegalStateException("Missing required properties:".plus(missing))
    }

    /**
     * Fixed drawable ids are tested first, then the two spinner ids, then membership in the three
     * id arrays. Any id not matched returns null.
     */
    fun getTintList(
        context: Context,
        resId: Int,
    ): ColorStateList? {
        return if (resId == R.drawable.abc_edit_text_material) {
            context.getColorStateList(R.color.abc_tint_edittext)
        } else if (resId == R.drawable.abc_switch_track_mtrl_alpha) {
            context.getColorStateList(R.color.abc_tint_switch_track)
        } else if (resId == R.drawable.abc_switch_thumb_material) {
                // Fills three state sets with colors. Whether the thumb color list is stateful
                // decides where the first and third colors come from, while the middle color
                // always comes from colorControlActivated.
                val states = arrayOfNulls<IntArray>(3)
                val colors = IntArray(3)
                val thumbColors = C0_2.d(context, R.attr.colorSwitchThumbNormal)
                // A stateful list supplies its own color for the first state and its default color
                // for the last.
                if (thumbColors != null && thumbColors.isStateful) {
                    states[0] = C0_2.b
                    colors[0] = thumbColors.getColorForState(states[0], 0)
                    states[1] = C0_2.e
                    colors[1] = C0_2.c(context, R.attr.colorControlActivated)
                    states[2] = C0_2.f
                    colors[2] = thumbColors.getDefaultColor()
                } else {
                    states[0] = C0_2.b
                    colors[0] = C0_2.b(context, R.attr.colorSwitchThumbNormal)
                    states[1] = C0_2.e
                    colors[1] = C0_2.c(context, R.attr.colorControlActivated)
                    states[2] = C0_2.f
                    colors[2] = C0_2.c(context, R.attr.colorSwitchThumbNormal)
                }
                ColorStateList(states, colors)
            } else if (resId == R.drawable.abc_btn_default_mtrl_shape) {
                buildTintList(context, C0_2.c(context, R.attr.colorButtonNormal))
            } else if (resId == R.drawable.abc_btn_borderless_material) {
                // Passing 0 as the base color makes the pressed entries equal
                // colorControlHighlight alone, since compositing onto a fully transparent color
                // leaves the foreground unchanged.
                buildTintList(context, 0)
            } else if (resId == R.drawable.abc_btn_colored_material) {
                buildTintList(context, C0_2.c(context, R.attr.colorAccent))
            } else if (resId != R.drawable.abc_spinner_mtrl_am_alpha && resId != R.drawable.abc_spinner_textfield_background_material) {
                // tintResIds is checked before ratingIds and metadata, so an id present in several
                // arrays takes its tint from the first match.
                if (containsId(resId, this.tintResIds as IntArray)) {
                    C0_2.d(context, R.attr.colorControlNormal)
                } else {
                    if (containsId(resId, this.ratingIds as IntArray)) {
                        return context.getColorStateList(R.color.abc_tint_default)
                    }
                    if (containsId(resId, this.metadata as IntArray)) {
                        return context.getColorStateList(R.color.abc_tint_btn_checkable)
                    }
                    if (resId == R.drawable.abc_seekbar_thumb_material) {
                        return context.getColorStateList(R.color.abc_tint_seek_thumb)
                    }
                    null
                }
            } else {
                context.getColorStateList(R.color.abc_tint_spinner)
        }
    }

    /**
     * zzhgd.b is called with productIds, ratingIds and metadata and their expected classes before
     * anything is constructed. The zzcsd, zzfdu and zzcue instances are discarded; only the new
     * zzdss and zzehd go into the returned z3_2 together with all six slots.
     */
    override fun zzh(): z3_2 {
        zzhgd.b(this.productIds as zzdbr?, zzdbr::class.java)
        zzhgd.b(this.ratingIds as zzcvc?, zzcvc::class.java)
        zzhgd.b(this.metadata as zzeja?, zzeja::class.java)
        zzcsd()
        zzfdu()
        zzcue()
        val createdModule = zzdss()
        val productIdsValue = this.productIds as zzdbr?
        val ratingIdsValue = this.ratingIds as zzcvc?
        val createdHandler = zzehd()
        val metadataValue = this.metadata as zzeja?
        val tintResIdsValue = this.tintResIds as zzezp?
        return z3_2(this.activity as o3_2?, createdModule, productIdsValue, ratingIdsValue, createdHandler, metadataValue, tintResIdsValue, this.billingClient as zzeys?)
    }

    /**
     * Runs only when purchase.a() returns 1. It reshapes the purchase JSON from purchase.c into
     * one object and sends it to the page's success handler.
     */
    fun handlePurchase(purchase: Purchase) {
        try {
            if (purchase.a() == 1) {
                // Normalize product ids and expose helpful fields
                val original = purchase.c

                val productIdsArr = ArrayList<String>()
                // A productIds key wins over productId. If that key holds something other than an
                // array, optJSONArray returns null and the list stays empty without falling back
                // to productId.
                if (original.has("productIds")) {
                    val arr = original.optJSONArray("productIds")
                    if (arr != null) {
                        for (i in 0 until arr.length()) productIdsArr.add(arr.optString(i))
                    }
                } else if (original.has("productId")) {
                    productIdsArr.add(original.optString("productId"))
                }

                // With no ids at all, an empty string is sent as productId.
                val productIdFirst = (productIdsArr.firstOrNull()) ?: ""

                val purchaseData = org.json.JSONObject().apply {
                    // Prefer native token when available (original JSON may use token or purchaseToken)
                    val purchaseTokenVal = original.optString("token", original.optString("purchaseToken"))
                    put("purchaseToken", purchaseTokenVal)
                    put("productId", productIdFirst)
                    put("orderId", original.optString("orderId").takeIf { it.isNotEmpty() } ?: "")
                    put("purchaseTime", original.optLong("purchaseTime"))
                    // Requires activity to be a MainActivity.
                    put("packageName", (activity as MainActivity).packageName)
                    put("purchaseState", purchase.a())
                    // A missing acknowledged key is reported as true.
                    put("isAcknowledged", original.optBoolean("acknowledged", true))
                    // Base64 copy of the original JSON and its signature
                    put("originalJson", android.util.Base64.encodeToString(purchase.a.toByteArray(Charsets.UTF_8), android.util.Base64.NO_WRAP))
                    put("signature", purchase.b)
                }

                // Escaping single quotes keeps the JSON, whose own quotes are double quotes,
                // inside the single-quoted argument.
                runScript("window.BillingEvents && window.BillingEvents.onPurchaseSuccess('${purchaseData.toString().replace("'", "\\'")}')")
            }
        } catch (e: Exception) {
            throw e
        }
    }

    /**
     * Posts the script through runOnUiThread, so it may be called from any thread; activity must
     * be a MainActivity.
     */
    fun runScript(script: String) {
        (activity as MainActivity).runOnUiThread(BillingRunnable(this, script, 0))
    }

    /**
     * A null entry is ignored. When timeline.a(entry.a) is not -1, the entry is paired with the
     * given timeline; otherwise a timeline cached in billingClient is used, and the entry is
     * dropped if there is none.
     */
    fun dispatchEntry(sink: zzfye<zzvb, zzbl>, entry: zzvb?, timeline: zzbl) {
        if (entry != null) {
            if (timeline.a(entry.a) != -1) {
                sink.a(entry, timeline)
                return
            }
            val cachedTimeline: zzbl? = (this.billingClient as f8<zzvb, zzbl>).get(entry)
            if (cachedTimeline != null) {
                sink.a(entry, cachedTimeline)
            }
        }
    }

    /**
     * With an empty queue, ratingIds, metadata and productIds are dispatched in that order,
     * skipping any slot equal to one already dispatched. Otherwise every queued entry is
     * dispatched, then productIds unless the queue already contains it.
     */
    fun collectEntries(timeline: zzbl) {
        val sink = zzfye<zzvb, zzbl>()
        val queue = this.tintResIds as zzfyc<*>
        if (queue.isEmpty()) {
            dispatchEntry(sink, this.ratingIds as zzvb?, timeline)
            if (this.metadata != this.ratingIds) {
                dispatchEntry(sink, this.metadata as zzvb?, timeline)
            }
            if (this.productIds != this.ratingIds && this.productIds != this.metadata) {
                dispatchEntry(sink, this.productIds as zzvb?, timeline)
            }
        } else {
            for (i in 0 until queue.size) {
                dispatchEntry(sink, queue.get(i) as zzvb?, timeline)
            }
            if (!queue.contains(this.productIds)) {
                dispatchEntry(sink, this.productIds as zzvb?, timeline)
            }
        }
        // Done after all dispatches, because dispatchEntry reads the old billingClient as its
        // cache before it is replaced here.
        this.billingClient = sink.b()
    }

    companion object {

        @JvmStatic
        fun queryProductDetails(bridge: PurchaseBridge) {
            val productList = bridge.productIds as List<String?>
            val productParams = productList.map { productId ->
                val productBuilder = ProductEntryBuilder()
                productBuilder.productId = productId
                if (productId == null) {
                    throw IllegalArgumentException("Product id must be provided.")
                }
                ProductEntry(productBuilder)
            }

            val queryBuilder = ProductQuery()
            if (productParams.isEmpty()) {
                throw IllegalArgumentException("Product list cannot be empty.")
            }
            // Every product is queried as an in-app product
            val productTypes = HashSet<String>()
            productParams.forEach { productTypes.add("inapp") }
            if (productTypes.size > 1) {
                throw IllegalArgumentException("All products should be of the same product type.")
            }
            queryBuilder.productList = zzco.o(productParams)
            if (queryBuilder.productList == null) {
                throw IllegalArgumentException("Product list must be set to a non empty list.")
            }

            // Only this second ProductQuery is sent; it receives the list built into queryBuilder.
            val queryRequest = ProductQuery()
            queryRequest.productList = queryBuilder.productList
            // A null billingClient throws UninitializedPropertyAccessException before any query is
            // made.
            val client = bridge.billingClient as BillingConnection?
                ?: throw UninitializedPropertyAccessException("lateinit property billingClient has not been initialized")
            client.queryProductDetails(queryRequest, PurchaseRecoveryListener(bridge))
        }

        @JvmStatic
        fun containsId(id: Int, resIds: IntArray): Boolean {
            for (resId in resIds) {
                if (resId == id) return true
            }
            return false
        }

        @JvmStatic
        fun buildTintList(context: Context, color: Int): ColorStateList {
            val disabledColor = C0_2.b(context, R.attr.colorButtonNormal)
            val pressedColor = C0_2.c(context, R.attr.colorControlHighlight)
            val pressedDisabledColor = ColorUtils.compositeColors(pressedColor, color)

            return ColorStateList(
                arrayOf(C0_2.b, C0_2.d, C0_2.c, C0_2.f),
                intArrayOf(disabledColor, pressedDisabledColor, pressedDisabledColor, color)
            )
        }

        @JvmStatic
        fun applyTint(
            drawable: Drawable,
            color: Int,
            tintMode: PorterDuff.Mode?,
        ) {
            // The drawable is mutated only when T_2.a accepts it; otherwise the filter is set on
            // the instance passed in.
            val mutatedDrawable = if (T_2.a(drawable))
                drawable.mutate()
            else
                drawable
            val mode = tintMode ?: y_2.b
            // The filter is created while holding the lock on y_2's class, so callers of this
            // method create filters one at a time.
            val filter = synchronized(y_2::class.java) {
                i0_2.e(color, mode)
            }
            mutatedDrawable.setColorFilter(filter)
        }

        @JvmStatic
        fun buildEventScript(bridge: PurchaseBridge): String {
            val functionName = zzbd.zzc().a(zzbcv.ma) as String
            val json = JSONObject()

            try {
                json.putOpt("objectId", bridge.productIds as Long?)
                json.put("eventCategory", bridge.activity as String?)
                json.putOpt("event", bridge.billingClient as String?)
                json.putOpt("errorCode", bridge.tintResIds as Int?)
                json.putOpt("rewardType", bridge.ratingIds as String?)
                json.putOpt("rewardAmount", bridge.metadata as Int?)
            } catch (e: JSONException) {
                zzo.zzj("Could not convert parameters to JSON.")
            }

            return "$functionName(\"h5adsEvent\"," + json.toString() + ");"
        }

        @JvmStatic
        fun findMatchingItem(
            previousItem: zzmf,
            items: zzfyc<*>,
            previousTreeRoot: zzvb?,
            periodPositionContext: zzbj,
        ): zzvb? {
            val timeline = previousItem.zzo()
            previousItem.c.a()
            val delegate = previousItem.b
            delegate.n()
            val stateTimeline = delegate.S.a
            val periodIndex = if (stateTimeline.o()) 0 else stateTimeline.a(delegate.S.b.a)

            var currentGroup = if (timeline.o()) null else timeline.f(periodIndex)
            var nextAdGroupIndex = -1
            if (!previousItem.k() && !timeline.o()) {
                // Computed only when previousItem.k() is false and the timeline is not empty;
                // otherwise it stays -1.
                nextAdGroupIndex = timeline.d(periodIndex, periodPositionContext, false).d(previousItem.g())
            }
            for (i in 0 until items.size) {
                val item = items.get(i) as zzvb
                if (isMatchingItem(item, currentGroup, previousItem.k(), previousItem.a(), previousItem.b(), nextAdGroupIndex)) {
                    return item
                }
            }
            if (items.isEmpty() && previousTreeRoot != null) {
                if (isMatchingItem(previousTreeRoot, currentGroup, previousItem.k(), previousItem.a(), previousItem.b(), nextAdGroupIndex)) {
                    return previousTreeRoot
                }
            }
            return null
        }

        @JvmStatic
        fun isMatchingItem(item: zzvb, previousTreeRoot: Any?, isGroupSingleton: Boolean, previousEventReportFrequency: Int, previousIndexInTreeRoot: Int, nextAdGroupIndex: Int): Boolean {
            if (item.a.equals(previousTreeRoot)) {
                // When k() is false, only items with b equal to -1 and e equal to the next ad group
                // match. Otherwise b and c must equal the two values passed in.
                if (!isGroupSingleton) {
                    return item.b == -1 && item.e == nextAdGroupIndex
                }
                if (item.b == previousEventReportFrequency && item.c == previousIndexInTreeRoot) {
                    return true
                }
            }
            return false
        }
    }
}
