package stream

import coroutinecontext.ExecutionContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.flowOn

object StreamOperators {
    // The stream runs in context and hands its items on through a channel of capacity; overflow is
    // BufferOverflow's ordinal (0 suspend, 1 drop oldest, 2 drop latest).
    fun fuse(stream: Stream, context: ExecutionContext, capacity: Int, overflow: Int): Stream {
        return stream.buffer(capacity, BufferOverflow.entries[overflow]).flowOn(context)
    }
}
