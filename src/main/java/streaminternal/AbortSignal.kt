package streaminternal

import kotlinx.coroutines.CancellationException

// Ends a collection early; owner is the collector it was raised for.
class AbortSignal(val owner: Any) : CancellationException("Stream was aborted, no more elements needed")
