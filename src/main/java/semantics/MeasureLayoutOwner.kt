package semantics

import android.view.View
import android.view.View.MeasureSpec
import android.view.accessibility.AccessibilityEvent

// Owns a root view's pending measure-and-layout and the semantics check after it.
class MeasureLayoutOwner(val root: View) {
    val layoutView = LayoutView(root)
    var checkScheduled = false
    private var lastSemantics: CharSequence? = null

    class LayoutView(private val view: View) {
        fun measureAndLayout(force: Boolean) {
            if (!force && !view.isLayoutRequested) return
            view.measure(spec(view.width), spec(view.height))
            view.layout(view.left, view.top, view.left + view.measuredWidth, view.top + view.measuredHeight)
        }

        private fun spec(size: Int) =
            if (size > 0) MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY) else MeasureSpec.UNSPECIFIED
    }

    // Announces a content change when the root's description differs from the last check.
    fun checkForSemanticsChanges() {
        val current = root.contentDescription
        if (current == lastSemantics) return
        lastSemantics = current
        root.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED)
    }
}
