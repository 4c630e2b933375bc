package streaminternal

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import stream.ScopedSource
import stream.StreamCollector

// Runs the source's block for the collector; completion is unused, the block is started with its own.
class ScopedCollectBlock(private val source: ScopedSource, private val collector: StreamCollector, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        source.block(scope, collector)
    }
}
