package nodes

// Orders nodes by depth; distinct nodes at one depth are told apart by creation order.
class DepthComparator private constructor() : Comparator<TreeNode> {
    override fun compare(first: TreeNode, second: TreeNode): Int {
        val byDepth = first.depth.compareTo(second.depth)
        return if (byDepth != 0) byDepth else first.order.compareTo(second.order)
    }

    companion object {
        @JvmField
        val INSTANCE = DepthComparator()
    }
}
