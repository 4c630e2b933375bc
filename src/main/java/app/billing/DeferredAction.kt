/*
 * Wraps one of four deferred actions in a no-argument function, choosing by kind and casting owner
 * to the type that action needs, so the caller must pair each kind with the matching owner.
 */
package app.billing

import android.util.Log
import androidx.lifecycle.S_2
import androidx.lifecycle.c0_2
import com.google.android.gms.auth.api.identity.zbs
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.auth_api.zbap

class DeferredAction(
    val owner: Any?,
    val kind: Int
) : () -> Any? {
    
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val helper = owner as CredentialSignInHelper
                // checkNotNull throws if the helper has no activity.
                zbap(
                    Preconditions.checkNotNull(helper.activity),
                    zbs()
                )
            }
            
            1 -> {
                val bridge = owner as WebMessageBridge
                Log.d("RewardAd", "Ad closed without reward")
                // The failure is sent and the nonce cleared only while a nonce is pending, so one
                // reward attempt is reported at most once.
                if (bridge.pendingNonce != null) {
                    bridge.activity.getWebView().evaluateJavascript("javascript:onRewardAdFailed('Ad closed without completion')", null)
                    bridge.pendingNonce = null
                }
                Unit
            }
            
            2 -> {
                S_2.g(owner as c0_2)
            }
            
            else -> {
                val registryOwner = owner as j1.g_2
                registryOwner.getLifecycle().a(j1.b_2(registryOwner, 0))
                Unit
            }
        }
    }
}
