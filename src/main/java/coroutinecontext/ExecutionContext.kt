/*
 * Another name for CoroutineContext, used for the context streams run in.
 */
package coroutinecontext

import kotlin.coroutines.CoroutineContext

typealias ExecutionContext = CoroutineContext
