/*
 * Callback told the result of an alternative billing flow, of any type.
 */
package activity

interface ResultCallback {
    fun onAlternativeBillingResult(result: Any?)
}
