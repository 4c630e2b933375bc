package stream

import kotlin.jvm.internal.Ref.IntRef
import streaminternal.AbortSignal

class LimitingCollector(private val counter: IntRef, private val downstream: StreamCollector, private val limit: Int) : StreamCollector {
    override suspend fun emit(value: Any?) {
        downstream.emit(value)
        // Once limit items have gone through, the collection is ended for the downstream collector.
        if (++counter.element >= limit) {
            throw AbortSignal(downstream)
        }
    }
}
