package streaminternal

import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.InternalCoroutinesApi

/**
 * The scope a block runs in: it completes once the block and all its children have, then hands the
 * result to the caller, directly when that happens before the caller has suspended.
 */
@OptIn(InternalCoroutinesApi::class)
class StreamScopeCoroutine(private val caller: Continuation<Unit>, context: CoroutineContext) :
    AbstractCoroutine<Unit>(context, true, true) {
    // 0 while starting, 1 once the caller suspended, 2 when finished before that
    private val state = AtomicInteger(0)
    private var outcome: Result<Unit>? = null

    // A failure goes to the caller only, not to the caller's job as well
    override val isScopedCoroutine get() = true

    override fun onCompleted(value: Unit) = finish(Result.success(value))

    override fun onCancelled(cause: Throwable, handled: Boolean) = finish(Result.failure(cause))

    private fun finish(result: Result<Unit>) {
        outcome = result
        if (!state.compareAndSet(0, 2)) {
            caller.intercepted().resumeWith(result)
        }
    }

    fun suspendOrReturn(): Any? {
        if (state.compareAndSet(0, 1)) {
            return COROUTINE_SUSPENDED
        }
        return outcome!!.getOrThrow()
    }
}
