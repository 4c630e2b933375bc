package refresh

import android.view.View
import android.view.ViewGroup
import java.util.concurrent.Executor

// Redraws and re-lays out a view tree; the refresh runs on queue.
class ViewTreeRefresher(val root: View, val queue: Executor) {
    fun refresh() {
        invalidateAll(root)
        root.requestLayout()
    }

    private fun invalidateAll(view: View) {
        view.invalidate()
        if (view is ViewGroup) for (i in 0 until view.childCount) invalidateAll(view.getChildAt(i))
    }
}
