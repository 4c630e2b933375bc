/*
 * A marker interface with no members.
 */
package state

interface StateObserver
