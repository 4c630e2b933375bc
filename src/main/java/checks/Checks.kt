/*
 * Throws IllegalStateException with the message, so fail never returns normally.
 */
package checks

object Checks {
    fun fail(message: String) {
        throw IllegalStateException(message)
    }
}
