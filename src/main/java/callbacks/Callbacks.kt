/*
 * Callback interfaces taking one value, a pair of values, or nothing.
 */
package callbacks

interface ValueCallback {
    fun invoke(value: Any): Any
}

interface PairCallback {
    fun invoke(first: Any, second: Any)
}

interface ActionCallback {
    fun invoke()
}
