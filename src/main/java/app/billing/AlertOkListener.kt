/*
 * A dialog button listener that only dismisses the clicked dialog.
 */
package app.billing

import android.content.DialogInterface

class AlertOkListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
