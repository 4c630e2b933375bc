/*
 * A stream that can be rebuilt with a given context, buffer capacity and overflow mode.
 */
package streaminternal

import coroutinecontext.ExecutionContext
import stream.Stream

interface FusibleStream : Stream {
    fun buffer(context: ExecutionContext, capacity: Int, overflow: Int): Stream
}
