/*
 * Turns the sign-in activity's result into a Google ID token for MainActivity: a result for
 * request 1002 is read through the lazily created SignInClient, and the token goes to onSuccess,
 * or an ApiException's message to onFailure; a callback that is not set is skipped.
 */
package app.billing

import android.content.Intent
import android.util.Log
import com.google.android.gms.auth.api.identity.SignInClient
import com.google.android.gms.common.api.ApiException
import com.tree.deadshot.MainActivity

class CredentialSignInHelper(val activity: MainActivity) {
    var onSuccess: GoogleSignInCallback? = null
    var onFailure: GoogleSignInCallback? = null
    val signInClient: Lazy<Any?> = lazy(DeferredAction(this, 0))

    // Request 1002 is the sign-in popup that SignInLauncher starts.
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != 1002) return
        try {
            val token = (signInClient.value as SignInClient).getGoogleIdToken(data)
            onSuccess?.invoke(token)
        } catch (e: ApiException) {
            Log.e("CredentialSignInHelper", "Sign-in failed", e)
            onFailure?.invoke(e.message.toString())
        }
    }
}
