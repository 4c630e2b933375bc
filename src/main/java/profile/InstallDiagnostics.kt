/*
 * Receives install result codes with optional extra data, and compression notices.
 */
package profile

import java.io.Serializable

interface InstallDiagnostics {
    fun reportInstallResult(code: Int, extra: Serializable?)
    fun onDiagnosticCompressed()
}
