// Stand-ins for the Play billing library's internal list copy (zzco) and intent and log helpers (zze).
package com.google.android.gms.internal.play_billing

import H1.h_2
import android.content.Intent
import android.util.Log

object zzco {
    @JvmStatic fun <E> o(items: Collection<E>): List<E> = java.util.Collections.unmodifiableList(ArrayList(items))
}

object zze {
    /** The billing result carried by a result intent; a null intent or a missing code is an error (6). */
    @JvmStatic fun c(tag: String, intent: Intent?): h_2 {
        if (intent == null) f(tag, "Got null intent")
        return h_2(intent?.getIntExtra("RESPONSE_CODE", 6) ?: 6, intent?.getStringExtra("DEBUG_MESSAGE") ?: "")
    }

    @JvmStatic fun f(tag: String, message: String) {
        Log.w(tag, message)
    }
}
