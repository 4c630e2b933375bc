package stream

import kotlinx.coroutines.CoroutineScope

// A source whose block emits to a collector from within its own coroutine scope.
class ScopedSource(val block: suspend CoroutineScope.(StreamCollector) -> Unit)
