package app.billing

import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

class AdInitListener : OnInitializationCompleteListener {
    
    override fun onInitializationComplete(status: InitializationStatus) {
        // Nothing to do once the ads SDK reports it is ready
    }
}
