/*
 * A TreeSet of nodes; the comparator sets both the order and which nodes count as duplicates.
 */
package nodes

import java.util.TreeSet

class SortedNodeSet(comparator: Comparator<TreeNode>) : TreeSet<TreeNode>(comparator)
