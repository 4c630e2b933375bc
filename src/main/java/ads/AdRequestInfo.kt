/*
 * Carries the id of the ad a request is for.
 */
package ads

class AdRequestInfo(val adId: String)
