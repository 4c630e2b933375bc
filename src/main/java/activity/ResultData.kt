/*
 * Pairs an activity's result code with the intent it returned, if any.
 */
package activity

import android.content.Intent

class ResultData(val resultCode: Int, val data: Intent?)
