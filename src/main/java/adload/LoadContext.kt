/*
 * Groups a cache, a request and an ad for one load.
 */
package adload

class LoadContext(val cache: Any, val request: Any, val ad: Any)
