/*
 * The calls a WebView provider answers for the support library: a provider object for each
 * WebView, the statics and converter objects, and the names of the features it supports.
 */
package webkit

import android.webkit.WebView
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface

interface WebViewFactory {
    fun createWebView(view: WebView): WebViewProviderBoundaryInterface
    fun getStatics(): StaticsBoundaryInterface
    fun getWebkitToCompatConverter(): WebkitToCompatConverterBoundaryInterface
    fun getSupportedFeatures(): Array<String?>
}
