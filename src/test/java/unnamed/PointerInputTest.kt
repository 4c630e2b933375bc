/*
 * Checks two roles of MultiTargetAdapter: pairing each pointer in an input event with the state it
 * had in the previous event, and hiding the soft keyboard from a view's window.
 */
package unnamed

import android.app.Activity
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.compose.ui.platform.AndroidComposeView
import collection.LongKeyedMap
import input.InputHolder
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pointer.PointerChange
import pointer.PointerData

@RunWith(RobolectricTestRunner::class)
class PointerInputTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Packs x's raw float bits into the high 32 bits and y's into the low 32; the mask stops y's
     * sign bit spreading over x. Example: pack(1f, 0f) is 0x3F800000_00000000.
     */
    private fun pack(x: Float, y: Float) = (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL)

    private fun change(adapter: MultiTargetAdapter, view: AndroidComposeView, pointer: PointerData) =
        (adapter.updateNodes(InputHolder(0, arrayListOf(pointer), null), view).items as LongKeyedMap)[pointer.id] as PointerChange

    @Test
    fun updateNodesPairsPointersWithTheirPreviousState() {
        val view = AndroidComposeView(activity)
        activity.setContentView(view)
        // Translating the view moves its screen location, so the release check below depends on
        // the conversion from screen to view coordinates.
        view.translationX = 30f
        view.translationY = 40f
        val adapter = MultiTargetAdapter(0, 0.toByte())
        val first = change(adapter, view, PointerData(1, 100, pack(5f, 6f), pack(50f, 60f), true, 1f, 1, emptyList<Any>(), 0, 0))
        // A pointer seen for the first time gets its own uptime and position as previous values
        // and counts as not previously down.
        assertEquals(Triple(100L, pack(5f, 6f), false), Triple(first.previousUptime, first.previousPosition, first.previousDown))
        val released = change(adapter, view, PointerData(1, 200, pack(7f, 8f), pack(52f, 62f), false, 1f, 1, emptyList<Any>(), 0, 0))
        val location = IntArray(2).also { view.getLocationOnScreen(it) }
        // On release the previous values come from the first event, with its screen position (50,
        // 60) turned into view coordinates by subtracting the view's location on screen.
        assertEquals(Triple(100L, pack(50f - location[0], 60f - location[1]), true),
            Triple(released.previousUptime, released.previousPosition, released.previousDown))
        // A pointer that is no longer down is dropped from the stored state.
        assertTrue((adapter.target as LongKeyedMap).isEmpty())
    }

    @Test
    fun hideKeyboardHidesFromTheViewsWindow() {
        val view = EditText(activity)
        activity.setContentView(view)
        val manager = activity.getSystemService(InputMethodManager::class.java)!!
        manager.showSoftInput(view, 0)
        MultiTargetAdapter(view, 0).hideKeyboard()
        assertFalse(shadowOf(manager).isSoftInputVisible)
        // A null view must be accepted without throwing.
        MultiTargetAdapter(null, 0).hideKeyboard()
    }
}
