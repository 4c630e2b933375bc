/*
 * Tests MultiTargetAdapter in two roles: as a Stream whose items are collected with kotlinx
 * coroutines, and as the holder of a target collection chosen by its constructor arguments. Each
 * test builds new adapters and checks one of three things: the list a blocking collect returns,
 * the exception it rethrows, or the type and contents of target. The node test also calls addNode
 * and removeNode and reads the outcome back through the SortedNodeSet target.
 */
package unnamed

import collection.CompactMap
import collection.GrowableLongList
import collection.LongKeyedMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import nodes.SortedNodeSet
import nodes.TreeNode
import org.junit.Assert.*
import org.junit.Test
import stream.ScopedSource
import stream.Stream
import streaminternal.AbortSignal

class StreamsTest {
    /**
     * Blocks until the stream completes, so an exception thrown inside the flow surfaces here,
     * where assertThrows can catch it.
     */
    private fun collect(stream: Stream) = runBlocking { stream.toList() }

    @Test
    fun firstItemAllItemsAndBuffer() {
        // Counts how many items the source really produced, which shows whether the outer adapter
        // stopped pulling after its first item.
        var emitted = 0
        val inner = MultiTargetAdapter(flow { for (i in 1..3) { emitted++; emit(i) } }, 6)
        assertEquals(listOf(1), collect(MultiTargetAdapter(inner, 5)))
        assertEquals(1, emitted)
        assertEquals(listOf(1, 2, 3), collect(inner))
        assertEquals(listOf(1, 2, 3), collect(inner.buffer(Dispatchers.Default, 1, 0)))
    }

    @Test
    fun abortForAnotherCollectorPropagates() {
        val other = FlowCollector<Any?> {}
        // The abort belongs to a different collector, so the outer adapter must pass it on
        // unchanged rather than treat it as its own stop.
        val source = MultiTargetAdapter(flow<Any?> { throw AbortSignal(other) }, 6)
        val error = assertThrows(AbortSignal::class.java) { collect(MultiTargetAdapter(source, 5)) }
        assertSame(other, error.owner)
    }

    @Test
    fun scopedSourceWaitsForChildrenAndRethrows() {
        // The child emits 2 only after a 10 ms delay, after the body has already emitted 1, so
        // getting [1, 2] shows that collection waits for launched children.
        val source = ScopedSource { collector -> launch { delay(10); collector.emit(2) }; collector.emit(1) }
        assertEquals(listOf(1, 2), collect(MultiTargetAdapter(source, 0)))
        val failing = MultiTargetAdapter(ScopedSource { throw IllegalStateException("block") }, 0)
        assertEquals("block", assertThrows(IllegalStateException::class.java) { collect(failing) }.message)
        // Catching inside runBlocking shows the collecting coroutine is still active after the
        // failure: the error comes back as an exception and does not cancel the caller.
        assertEquals("block" to true, runBlocking { try { failing.toList(); null } catch (e: IllegalStateException) { e.message to isActive } })
    }

    @Test
    fun constructorsBuildTheirTargets() {
        val copied = MultiTargetAdapter(linkedMapOf("b" to 2, "a" to 1)).target as CompactMap
        // The copy keeps the source map's insertion order, b before a, rather than sorting by key.
        assertEquals(listOf("b" to 2, "a" to 1), copied.toList())
        assertNull(MultiTargetAdapter(LinkedHashMap<Any, Any>()).target)
        assertNull(MultiTargetAdapter(null as LinkedHashMap<*, *>?).target)
        val values = longArrayOf(1, 2, 3)
        val list = MultiTargetAdapter(values).target as GrowableLongList
        // Changing the array after construction leaves the list as it was, so the adapter holds
        // its own copy.
        values[0] = 9
        assertEquals(listOf(1L, 2L, 3L), list.content.take(list.size))
        val empty = MultiTargetAdapter(null as LongArray?).target as GrowableLongList
        // A null array still gives a list, empty, with room for 16 longs.
        assertEquals(0 to 16, empty.size to empty.content.size)
        assertTrue(MultiTargetAdapter(13, 0.toByte()).target is SortedNodeSet)
        @Suppress("UNCHECKED_CAST")
        val recent = MultiTargetAdapter(22, 0.toByte()).target as LinkedHashMap<Any?, Any?>
        recent["a"] = 1
        recent["b"] = 2
        // This read moves "a" behind "b", which happens only in a map kept in access order.
        recent["a"]
        assertEquals(listOf("b", "a"), recent.keys.toList())
        assertNull(MultiTargetAdapter(26, 0.toByte()).target)
        assertTrue((MultiTargetAdapter(0, 0.toByte()).target as LongKeyedMap).isEmpty())
    }

    @Test
    fun nodeSetKeepsDepthOrderAndRejectsUnattached() {
        val adapter = MultiTargetAdapter(13, 0.toByte())
        val deep = TreeNode(3, true)
        val root = TreeNode(0, true)
        val mid = TreeNode(1, true)
        val twin = TreeNode(1, true)
        listOf(deep, root, mid, twin).forEach(adapter::addNode)
        // Nodes added out of order come out sorted by depth, and twin shares mid's depth without
        // being dropped as a duplicate.
        assertEquals(listOf(0, 1, 1, 3), (adapter.target as SortedNodeSet).map { it.depth })
        assertTrue(adapter.removeNode(mid))
        // The second removal fails even though twin, with the same depth and flag, is still in the
        // set, so removal does not match on those values alone.
        assertFalse(adapter.removeNode(mid))
        assertEquals(listOf(root, twin, deep), (adapter.target as SortedNodeSet).toList())
        // A node built with false is rejected as unattached by add and by remove alike.
        val error = assertThrows(IllegalStateException::class.java) { adapter.addNode(TreeNode(2, false)) }
        assertEquals("DepthSortedSet.add called on an unattached node", error.message)
        assertThrows(IllegalStateException::class.java) { adapter.removeNode(TreeNode(2, false)) }
    }
}
