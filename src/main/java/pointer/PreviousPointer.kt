/*
 * A pointer's uptime, screen position and down state at the previous event.
 */
package pointer

class PreviousPointer(val uptime: Long, val positionOnScreen: Long, val down: Boolean)
