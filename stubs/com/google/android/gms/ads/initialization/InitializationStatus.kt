// Stand-in for the Google ads SDK's initialization status and listener.
package com.google.android.gms.ads.initialization

class InitializationStatus

interface OnInitializationCompleteListener {
    fun onInitializationComplete(status: InitializationStatus)
}
