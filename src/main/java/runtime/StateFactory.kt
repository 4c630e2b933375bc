package runtime

import kotlinx.coroutines.flow.MutableStateFlow

object StateFactory {
    // An observable state object holding value.
    fun <T> create(value: T): MutableStateFlow<T> = MutableStateFlow(value)
}
