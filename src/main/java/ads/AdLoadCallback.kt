/*
 * Callback told when an ad has finished loading.
 */
package ads

interface AdLoadCallback {
    fun onAdLoaded()
}
