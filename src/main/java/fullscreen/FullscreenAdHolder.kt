/*
 * Declares an empty class with no state or members.
 */
package fullscreen

class FullscreenAdHolder
