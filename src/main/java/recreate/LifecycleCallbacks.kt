/*
 * Registered as application lifecycle callbacks, it reacts only to the one activity it was given:
 * on pause it reads that activity's main thread object and posts the stop call to the main
 * handler.
 */
package recreate

import android.app.Activity
import android.app.Application
import android.os.Bundle

// Watches an activity being relaunched; once it is paused with a relaunch token set, it has it stopped.
class LifecycleCallbacks(private var activity: Activity?) : Application.ActivityLifecycleCallbacks {
    @Volatile var token: Any? = null
    /**
     * Set on the first qualifying pause and never reset, so at most one stop is posted.
     */
    private var stopQueued = false

    override fun onActivityPaused(a: Activity) {
        // The volatile token is read once, so the check and the posted call use the same value.
        val t = token
        if (a !== activity || t == null || stopQueued) return
        stopQueued = true
        val thread = ActivityRecreateHelper.threadField.get(a)
        ActivityRecreateHelper.mainHandler.post {
            runCatching {
                val primary = ActivityRecreateHelper.primaryMethod
                if (primary != null) primary.invoke(thread, t, false, "relaunch")
                else ActivityRecreateHelper.fallbackMethod?.invoke(thread, t, false)
            }
        }
    }

    override fun onActivityDestroyed(a: Activity) {
        if (a === activity) activity = null
    }

    override fun onActivityCreated(a: Activity, state: Bundle?) {}
    override fun onActivityStarted(a: Activity) {}
    override fun onActivityResumed(a: Activity) {}
    override fun onActivityStopped(a: Activity) {}
    override fun onActivitySaveInstanceState(a: Activity, state: Bundle) {}
}
