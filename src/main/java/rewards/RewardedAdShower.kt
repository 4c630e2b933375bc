/*
 * Holds the callback to run when the user earns a reward.
 */
package rewards

class RewardedAdShower(val rewardCallback: RewardCallback) {
    fun interface RewardCallback {
        fun onUserEarnedReward()
    }
}
