package ui

import android.view.View
import android.view.ViewGroup

// Lets go of a view: takes it out of its parent and drops the reference.
class ViewReleaser(var view: View?) {
    companion object {
        fun release(releaser: ViewReleaser) {
            val view = releaser.view ?: return
            (view.parent as? ViewGroup)?.removeView(view)
            releaser.view = null
        }
    }
}
