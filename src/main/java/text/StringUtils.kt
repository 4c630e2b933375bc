/*
 * Checks a prefix, optionally ignoring case; an empty prefix always matches.
 */
package text

object StringUtils {
    fun startsWith(text: String, prefix: String, ignoreCase: Boolean): Boolean = text.startsWith(prefix, ignoreCase)
}
