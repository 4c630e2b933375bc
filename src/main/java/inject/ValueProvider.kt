/*
 * Supplies a non-null value each time get is called.
 */
package inject

interface ValueProvider {
    fun get(): Any
}
