/*
 * Serves as a Play services task listener and a Runnable over one target: success passes the
 * PendingIntent to a SignInLauncher, failure passes the exception's message to a
 * GoogleSignInCallback, and run refreshes a ViewTreeRefresher.
 */
package adapters

import android.app.PendingIntent
import app.billing.GoogleSignInCallback
import app.billing.SignInLauncher
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import refresh.ViewTreeRefresher

/**
 * Kind 7 is the sign-in intent's success listener, kind 8 its failure listener.
 */
class ListenerAdapter(val target: Any?, val kind: Int) : OnSuccessListener<Any?>, OnFailureListener, Runnable {
    override fun onSuccess(result: Any?) {
        (target as SignInLauncher).invoke(result as PendingIntent)
    }

    override fun onFailure(e: Exception) {
        (target as GoogleSignInCallback).invoke(e.message.toString())
    }

    override fun run() {
        when (kind) {
            // Any other kind does nothing.
            13 -> (target as ViewTreeRefresher).refresh()
            else -> {}
        }
    }
}
