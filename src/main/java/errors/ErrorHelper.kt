/*
 * Throws IndexOutOfBoundsException with the message, so it never returns normally.
 */
package errors

object ErrorHelper {
    fun throwIndexError(message: String) {
        throw IndexOutOfBoundsException(message)
    }
}
