/*
 * A mutable integer holder, changed in place through value.
 */
package state

class IntStateValue(var value: Int)
