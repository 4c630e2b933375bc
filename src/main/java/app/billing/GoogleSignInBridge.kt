/*
 * Lets page JavaScript start Google Sign-In: the call installs success and failure callbacks on
 * the activity's sign-in helper, builds a sign-in intent request with a fixed server client ID and
 * requests the intent from the SignInClient. The task's success result goes to a SignInLauncher,
 * and a failure goes to the same failure callback, which reports back to the page.
 */
package app.billing

import adapters.ListenerAdapter
import android.util.Log
import android.webkit.JavascriptInterface
import com.google.android.gms.auth.api.identity.GetSignInIntentRequest
import com.google.android.gms.auth.api.identity.SignInClient
import com.google.android.gms.common.internal.Preconditions
import com.tree.deadshot.MainActivity

class GoogleSignInBridge(val activity: MainActivity) {

    @JavascriptInterface
    fun signInWithGoogle() {
        Log.d(activity.logTag, "Starting Google Sign-In process")
        val helper = activity.credentialSignInHelper
        val onSuccess = GoogleSignInCallback(activity, 0)
        val onFailure = GoogleSignInCallback(activity, 1)
        // Callbacks are stored on the helper before the request starts so they are in place when a
        // later result arrives.
        helper.onSuccess = onSuccess
        helper.onFailure = onFailure
        val builder = GetSignInIntentRequest.Builder()
        Preconditions.checkNotNull("000000000000-placeholder.apps.googleusercontent.com")
        builder.a = "000000000000-placeholder.apps.googleusercontent.com"
        // The request is built directly from the builder's fields after only the client ID has
        // been set in a.
        val request = GetSignInIntentRequest(builder.e, builder.a, builder.b, builder.c, builder.d, builder.f)
        val task = (helper.signInClient.value as SignInClient).getSignInIntent(request)
        val resultHandler = SignInLauncher(helper, onFailure)
        // ListenerAdapter kinds 7 and 8 adapt the launcher and the failure callback to the task's
        // success and failure listeners.
        task.addOnSuccessListener(ListenerAdapter(resultHandler, 7)).addOnFailureListener(ListenerAdapter(onFailure, 8))
    }
}
