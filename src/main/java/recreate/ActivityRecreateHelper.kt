/*
 * Resolves by reflection, once per process, the Activity fields and ActivityThread methods that
 * LifecycleCallbacks uses to stop an activity being relaunched.
 */
package recreate

import android.app.Activity
import android.content.res.Configuration
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import java.lang.reflect.Field
import java.lang.reflect.Method

// The activity thread's hidden members that recreate an activity before API 28; null where absent.
object ActivityRecreateHelper {
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * When this is null, method() returns null for every method, since hostClass!! throws inside
     * runCatching.
     */
    val hostClass: Class<*>? = runCatching { Class.forName("android.app.ActivityThread") }.getOrNull()
    /**
     * Lazy, so a missing field throws only on first access rather than when the object is set up.
     */
    val tokenField: Field by lazy { field("mToken") }
    val threadField: Field by lazy { field("mMainThread") }
    val primaryMethod: Method? = method("performStopActivity", IBinder::class.java, Boolean::class.java, String::class.java)
    val fallbackMethod: Method? = method("performStopActivity", IBinder::class.java, Boolean::class.java)
    /**
     * Looked up only on API 26 and 27; null on every other level.
     */
    val relaunchMethod: Method? = if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O && Build.VERSION.SDK_INT != Build.VERSION_CODES.O_MR1) null else method(
        "requestRelaunchActivity", IBinder::class.java, List::class.java, List::class.java, Int::class.java,
        Boolean::class.java, Configuration::class.java, Configuration::class.java, Boolean::class.java, Boolean::class.java)

    private fun field(name: String) = Activity::class.java.getDeclaredField(name).apply { isAccessible = true }

    private fun method(name: String, vararg types: Class<*>): Method? =
        runCatching { hostClass!!.getDeclaredMethod(name, *types).apply { isAccessible = true } }.getOrNull()
}
