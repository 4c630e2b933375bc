package scopes

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import streaminternal.StreamScopeCoroutine

object ScopeStarter {
    // Starts block in the caller's thread; returns its result, or COROUTINE_SUSPENDED when it must wait.
    fun startOrReturn(scope: StreamScopeCoroutine, receiver: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Any? {
        var failure: Throwable? = null
        val result = try {
            block.startCoroutineUninterceptedOrReturn(receiver, scope)
        } catch (error: Throwable) {
            failure = error
        }
        if (result !== COROUTINE_SUSPENDED) {
            // Completes the scope's job, which waits for children still running.
            scope.resumeWith(if (failure == null) Result.success(Unit) else Result.failure(failure))
        }
        return scope.suspendOrReturn()
    }
}
