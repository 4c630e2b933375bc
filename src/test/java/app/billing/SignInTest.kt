/*
 * Drives the GoogleSignIn page interface of a fully set-up MainActivity and checks the script the
 * WebView runs for each outcome: a token arriving in the activity result, a canceled result, a
 * launch that throws, and a sign-in client that fails before anything is launched. JUnit builds a
 * new class instance per test, so each test gets its own activity.
 */
package app.billing

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.google.android.gms.internal.auth_api.zbap
import com.tree.deadshot.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val shadow = shadowOf(activity)

    /**
     * Calls the bridge as the page would, then drains the main looper so any work the bridge posts
     * has run before the assertions read the WebView.
     */
    private fun signIn() {
        (shadowOf(activity.webView()).getJavascriptInterface("GoogleSignIn") as GoogleSignInBridge).signInWithGoogle()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun lastScript() = shadowOf(activity.webView()).lastEvaluatedJavascript

    @Test
    fun tokenFromResultReachesPage() {
        signIn()
        val request = shadow.lastIntentSenderRequest
        assertEquals(1002, request.requestCode)
        shadow.callOnActivityResult(request.requestCode, Activity.RESULT_OK, Intent().putExtra("id_token", "t\"1"))
        // The quote inside t"1 must come out backslash-escaped in the JavaScript string literal,
        // so the page receives the token intact.
        assertEquals("javascript:receiveGoogleToken(\"t\\\"1\")", lastScript())
    }

    @Test
    fun failuresReachPage() {
        signIn()
        // A canceled result that carries no intent still reaches the page as a failure, with the
        // status code and text in one message.
        shadow.callOnActivityResult(1002, Activity.RESULT_CANCELED, null)
        assertEquals("javascript:onGoogleSignInFailure(\"16: No credential in the sign-in result\")", lastScript())

        shadow.setThrowIntentSenderException(true)
        signIn()
        assertEquals("javascript:onGoogleSignInFailure(\"Failed to launch authentication\")", lastScript())

        shadow.setThrowIntentSenderException(false)
        (activity.credentialSignInHelper.signInClient.value as zbap).failure = IllegalStateException("no account")
        val launched = shadow.lastIntentSenderRequest
        signIn()
        assertEquals("javascript:onGoogleSignInFailure(\"no account\")", lastScript())
        // An unchanged last request shows that the client failure stopped the flow before any new
        // intent sender was launched.
        assertEquals(launched, shadow.lastIntentSenderRequest)
    }
}
