package nodes

import java.util.concurrent.atomic.AtomicLong

// A node at depth in a tree; only attached nodes may enter a SortedNodeSet.
class TreeNode(val depth: Int, private val attached: Boolean) {
    // Unique to each node, so that distinct nodes at one depth never compare equal
    val order = created.incrementAndGet()

    fun isAttached() = attached

    private companion object {
        val created = AtomicLong()
    }
}
