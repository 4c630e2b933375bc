// Stand-in for the mediation SDK's init entry point and types: reports on the main looper.
package com.unity3d.mediation

import android.content.Context
import android.os.Handler
import android.os.Looper

interface LevelPlayInitListener {
    fun onInitFailed(error: LevelPlayInitError)
    fun onInitSuccess(configuration: LevelPlayConfiguration)
}

class LevelPlayInitError(private val code: Int, private val message: String) {
    fun getErrorCode() = code
    fun getErrorMessage() = message
}

class LevelPlayConfiguration

object LevelPlay {
    // Init succeeds unless a test sets this error.
    var initError: LevelPlayInitError? = null

    fun init(context: Context, listener: LevelPlayInitListener) {
        Handler(context.mainLooper).post {
            initError?.let { listener.onInitFailed(it) } ?: listener.onInitSuccess(LevelPlayConfiguration())
        }
    }
}
