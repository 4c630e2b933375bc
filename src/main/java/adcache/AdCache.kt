/*
 * Keeps ads in a mutable map keyed by a string.
 */
package adcache

class AdCache {
    val ads = HashMap<String, Any>()
}
