/*
 * Declares an empty class with no state or members.
 */
package rewards

class RewardedAdHolder
