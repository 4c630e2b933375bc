/*
 * Starts the PendingIntent's sender from the helper's activity under request code 1002, so its
 * outcome arrives in that activity's result handling; a SendIntentException is logged and turned
 * into a fixed message for the error callback.
 */
package app.billing

import android.app.PendingIntent
import android.content.IntentSender
import android.util.Log

/**
 * Launches the sign-in popup from the given PendingIntent.
 */
class SignInLauncher(
    val host: CredentialSignInHelper,
    val errorCallback: GoogleSignInCallback
) : (PendingIntent) -> Unit {
    override fun invoke(intent: PendingIntent) {
        try {
            host.activity.startIntentSenderForResult(
                intent.intentSender, 1002, null, 0, 0, 0, null
            )
        } catch (e: IntentSender.SendIntentException) {
            Log.e("CredentialSignInHelper", "Failed to launch sign-in popup", e)
            errorCallback.invoke("Failed to launch authentication")
        }
    }
}
