package nodes

// A node at depth in a tree; only attached nodes may enter a SortedNodeSet.
class TreeNode(val depth: Int, private val attached: Boolean) {
    fun isAttached() = attached
}
