// Stand-in for the Play billing library's proxy activity; d is the receiver of its billing results.
package com.android.billingclient.api

import android.app.Activity
import android.os.ResultReceiver

class ProxyBillingActivityV2 : Activity() {
    var d: ResultReceiver? = null
}
