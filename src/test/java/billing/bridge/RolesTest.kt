/*
 * Checks several unrelated roles of PurchaseBridge and DataTask: resolving tint colour lists for
 * AppCompat drawables, building a transport event with metadata, loading, deleting and counting
 * rows in the events, event_metadata and dropped_events tables, writing an ad event script,
 * matching media periods, and assembling an ads component. The same PurchaseBridge fields carry
 * different values in each role, and the assertions show which output field each one feeds. Each
 * DataTask call pairs a different first argument with a different job.
 */
package billing.bridge

import android.content.ContentValues
import android.database.DatabaseUtils
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ColorDrawable
import android.view.ContextThemeWrapper
import androidx.appcompat.R
import androidx.core.graphics.ColorUtils
import app.billing.DataTask
import com.google.android.gms.internal.ads.*
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RolesTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The colour the assertions expect wherever the theme's accent applies.
     */
    private val ACCENT = 0xFFFF4081.toInt()
    private val ENABLED = android.R.attr.state_enabled

    @Test
    fun tintListsFollowTheirRules() {
        // Tint lookups resolve theme attributes, so the context must carry the app theme.
        val ctx = ContextThemeWrapper(app, com.tree.deadshot.R.style.AppTheme)
        val bridge = PurchaseBridge()
        fun tint(id: Int) = bridge.getTintList(ctx, id)
        // Each drawable should get exactly the colour state list its AppCompat resource inflates
        // to; toString is compared because ColorStateList does not override equals.
        for ((list, drawable) in listOf(
            R.color.abc_tint_edittext to R.drawable.abc_edit_text_material,
            R.color.abc_tint_switch_track to R.drawable.abc_switch_track_mtrl_alpha,
            R.color.abc_tint_spinner to R.drawable.abc_spinner_textfield_background_material,
            R.color.abc_tint_default to R.drawable.abc_tab_indicator_material,
            R.color.abc_tint_btn_checkable to R.drawable.abc_btn_check_material_anim,
            R.color.abc_tint_seek_thumb to R.drawable.abc_seekbar_thumb_material,
        )) assertEquals(ctx.getColorStateList(list).toString(), tint(drawable).toString())
        // A menu icon gets one fixed colour, while the popup background has no tint and yields
        // null.
        assertEquals(0xFF757575.toInt(), tint(R.drawable.abc_ic_menu_cut_mtrl_alpha)!!.defaultColor)
        assertNull(tint(R.drawable.abc_popup_background_mtrl_mult))

        val thumb = tint(R.drawable.abc_switch_thumb_material)!!
        assertEquals(ACCENT, thumb.getColorForState(intArrayOf(ENABLED, android.R.attr.state_checked), 0))
        assertEquals(0xFFF1F1F1.toInt(), thumb.defaultColor)

        val button = tint(R.drawable.abc_btn_colored_material)!!
        // Pressed composites a half-opaque black over the accent instead of replacing it, the
        // default is the plain accent, and an empty state set, which lacks state_enabled, gets the
        // fixed disabled colour.
        assertEquals(ColorUtils.compositeColors(0x80000000.toInt(), ACCENT), button.getColorForState(intArrayOf(ENABLED, android.R.attr.state_pressed), 0))
        assertEquals(ACCENT, button.defaultColor)
        assertEquals(0x42D6D7D7, button.getColorForState(intArrayOf(), 0))

        val drawable = ColorDrawable(Color.WHITE)
        PurchaseBridge.applyTint(drawable, Color.RED, null)
        // With a null mode the tint is applied as an SRC_IN colour filter.
        assertEquals(PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_IN), drawable.colorFilter)
    }

    @Test
    fun transportEventBuildsOrNamesMissingFields() {
        val builder = PurchaseBridge(0)
        // metadata must be set before putMetadata can add to it.
        assertThrows(IllegalStateException::class.java) { builder.putMetadata("k", "v") }
        builder.apply { billingClient = EventPayload("proto", byteArrayOf(1)); ratingIds = 2L; metadata = HashMap<String, String>() }
        val missing = assertThrows(IllegalStateException::class.java) { builder.build() }
        // Missing fields are named by the event's property names, not the builder's: activity
        // feeds transportName and productIds feeds eventMillis.
        assertEquals("Missing required properties: transportName eventMillis", missing.message)
        builder.apply { activity = "log"; productIds = 1L }
        builder.putMetadata("k", "v")
        val event = builder.build()
        // ratingIds ends up as uptimeMillis, and code stays null because it was never set.
        assertEquals(listOf("log", null, 1L, 2L, mapOf("k" to "v")), with(event) { listOf(transportName, code, eventMillis, uptimeMillis, metadata) })
    }

    @Test
    fun eventStoreLoadsDeletesAndCountsDropped() {
        val store = U1.i_2(app, 3)
        val db = store.a()
        fun insert(priority: K1.c_2, millis: Long, backend: String = "cct") = db.insert("events", null, ContentValues().apply {
            put("backend_name", backend); put("priority", priority.name); put("transport_name", "log")
            put("encoding", "proto"); put("payload", byteArrayOf(1)); put("event_ms", millis); put("uptime_ms", millis)
        })
        // Rows for the cct backend: two at DEFAULT priority and one at VERY_LOW; the two rows
        // inserted next, one for another backend and one at HIGHEST, are expected to stay out of
        // the plan.
        val (newer, older, low) = listOf(insert(K1.c_2.DEFAULT, 20), insert(K1.c_2.DEFAULT, 10), insert(K1.c_2.VERY_LOW, 1))
        insert(K1.c_2.DEFAULT, 0, "other")
        insert(K1.c_2.HIGHEST, 5)
        db.insert("event_metadata", null, ContentValues().apply { put("event_id", older); put("name", "net"); put("value", "wifi") })

        val plan = DataTask(0, store, N1.j_2("cct", null, K1.c_2.DEFAULT)).apply(db) as List<U1.b_2>
        // Loading for cct at DEFAULT returns older at 10 ms, then newer at 20 ms, then the
        // VERY_LOW row, leaving out the other backend and the HIGHEST row.
        assertEquals(listOf(older, newer, low), plan.map { it.a })
        // Metadata rows join onto their event through event_id.
        assertEquals(mapOf("net" to "wifi"), plan[0].c.metadata)

        // A null store with an empty id list must complete without touching the database.
        DataTask(1, T1.j_2(null, null), emptyList<Long>()).a()
        DataTask(1, T1.j_2(store, null), listOf(older, low)).a()
        // Deleting older and low leaves 3 of the 5 events and removes older's metadata row with
        // it.
        assertEquals(3, DatabaseUtils.queryNumEntries(db, "events"))
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "event_metadata"))

        // Each log source and count in the map becomes one dropped_events row.
        DataTask(2, T1.j_2(null, store), hashMapOf("a" to 2, "b" to 3)).a()
        // The inner ORDER BY keeps the concatenation order stable so the expected string can be
        // compared exactly.
        val dropped = "SELECT group_concat(log_source || ' ' || reason || ' ' || count) FROM (SELECT * FROM dropped_events ORDER BY log_source)"
        assertEquals("a INVALID_PAYLOD 2,b INVALID_PAYLOD 3", DatabaseUtils.stringForQuery(db, dropped, null))
    }

    @Test
    fun eventScriptHoldsOnlyTheSetFields() {
        val bridge = PurchaseBridge(0).apply { activity = "reward"; billingClient = "closed"; metadata = 5 }
        val script = PurchaseBridge.buildEventScript(bridge)
        // The script is one call whose first argument is "h5adsEvent" and whose second is the
        // JSON, ending with a semicolon.
        assertTrue(script.startsWith("${zzbcv.ma.a}(\"h5adsEvent\",") && script.endsWith(");"))
        val json = JSONObject(script.substringAfter(",").removeSuffix(");"))
        // activity, billingClient and metadata map to eventCategory, event and rewardAmount;
        // fields never set must be left out rather than written as null.
        assertEquals(listOf("reward", "closed", 5), listOf(json["eventCategory"], json["event"], json["rewardAmount"]))
        assertFalse(json.has("objectId") || json.has("errorCode") || json.has("rewardType"))
    }

    @Test
    fun mediaPeriodsMatchAndCollect() {
        val timeline = zzbl("p0", "p1")
        val player = zzmf(timeline, zzvb("p1"))
        val (hit, root) = listOf(zzvb("p1"), zzvb("p1"))
        // findMatchingItem picks a listed item with the current period's id, falls back to root
        // only when the list is empty, and returns null when the list has entries but none match.
        assertSame(hit, PurchaseBridge.findMatchingItem(player, zzfyc(listOf(zzvb("p0"), hit)), null, zzbj()))
        assertSame(root, PurchaseBridge.findMatchingItem(player, zzfyc(emptyList<zzvb>()), root, zzbj()))
        assertNull(PurchaseBridge.findMatchingItem(player, zzfyc(listOf(zzvb("p0"))), root, zzbj()))
        val midroll = zzvb("p1", e = 0)
        player.p = 1000
        // Once the player position and the zzbj array are set, the item built with e = 0 is picked
        // over hit, though both share the id p1.
        assertSame(midroll, PurchaseBridge.findMatchingItem(player, zzfyc(listOf(hit, midroll)), null, zzbj().apply { c = longArrayOf(5000) }))
        assertTrue(PurchaseBridge.isMatchingItem(zzvb("p1", 0, 1), "p1", true, 0, 1, -1))
        // The same item and arguments match or not depending only on the boolean argument.
        assertFalse(PurchaseBridge.isMatchingItem(zzvb("p1", 0, 1), "p1", false, 0, 1, -1))

        val (other, cached) = zzbl("q") to zzvb("q")
        val bridge = PurchaseBridge(0).apply {
            tintResIds = zzfyc(listOf(hit, cached, zzvb("gone")))
            productIds = zzvb("p0")
            billingClient = zzfye<zzvb, zzbl>().a(cached, other).b()
        }
        // collectEntries maps each listed item the timeline contains to that timeline, keeps
        // cached's entry from the earlier map, adds productIds' item and drops gone.
        bridge.collectEntries(timeline)
        // A freshly built zzvb("p0") finds its entry, so keys here compare by value; hit and root
        // are told apart only by the assertSame checks above.
        assertEquals(mapOf(hit to timeline, cached to other, zzvb("p0") to timeline), bridge.billingClient as f8<*, *>)
    }

    @Test
    fun adsComponentNeedsItsParts() {
        val builder = PurchaseBridge(0).apply { productIds = zzdbr() }
        // zzh refuses to build while ratingIds is unset and names the missing zzcvc part in its
        // message.
        val missing = assertThrows(IllegalStateException::class.java) { builder.zzh() }
        assertTrue(missing.message!!.contains("zzcvc"))
        val extra = zzezp()
        builder.ratingIds = zzcvc()
        builder.metadata = zzeja()
        builder.c(extra)
        val component = builder.zzh()
        // The built component holds the very objects given to the builder, checked by identity.
        assertSame(builder.ratingIds, component.d)
        assertSame(extra, component.g)
    }
}
