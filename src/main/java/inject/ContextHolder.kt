/*
 * Wraps a single nullable instance given at construction.
 */
package inject

class ContextHolder(val instance: Any?)
