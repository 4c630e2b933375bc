/*
 * Reports a granted reward to the page together with a SHA-256 hex hash derived from the request's
 * nonce and a salt built from the app's package name, then clears the nonce so it is used for one
 * grant only.
 */
package app.billing

import arrays.HexEncoder
import android.util.Log
import java.security.MessageDigest
import callbacks.PairCallback
import org.json.JSONObject

class RewardGrantedCallback(val bridge: WebMessageBridge) : PairCallback {
    override fun invoke(rewardName: Any, rewardAmount: Any): Unit {
        val nameString = rewardName as String
        val amountInt = rewardAmount as Int
        Log.d("RewardAd", "Ad rewarded: $nameString x$amountInt")

        // A missing nonce hashes as an empty string, so the hash is still produced.
        val nonce = bridge.pendingNonce ?: ""
        val salt = "YOUR_SALT_PREFIX_" + bridge.activity.packageName + "_YOUR_SALT_SUFFIX"
        // The hashed text is the nonce, a colon, then the salt; for nonce abc it begins with abc:
        // followed by the prefix, package name and suffix.
        val dataToHash = "$nonce:$salt"

        var generatedHash = ""
        try {
            val digest = MessageDigest.getInstance("SHA-256")
            val hashBytes = digest.digest(dataToHash.toByteArray(Charsets.UTF_8))
            // If hashing throws, generatedHash stays empty and the page still receives the success
            // call with an empty hash.
            generatedHash = HexEncoder.joinBytes(hashBytes, HexByteFormatter())
        } catch (error: Exception) {
            Log.e("RewardAd", "Hash generation failed: ${error.message}")
        }

        bridge.activity.webView().evaluateJavascript(
            "javascript:onRewardAdSuccess('$generatedHash', ${JSONObject.quote(nameString)}, $amountInt)",
            null
        )
        bridge.pendingNonce = null
        return Unit
    }
}
