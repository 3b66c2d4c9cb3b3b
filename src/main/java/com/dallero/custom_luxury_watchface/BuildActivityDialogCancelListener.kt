/*
 * Cancels the dialog when its button is clicked; classId only picks a branch, and every branch,
 * including else, calls dialog.cancel().
 */
package com.dallero.custom_luxury_watchface

import android.content.DialogInterface

class BuildActivityDialogCancelListener(private val classId: Int): DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when(this.classId) {
            0 -> dialog.cancel()
            1 -> dialog.cancel()
            2 -> dialog.cancel()
            3 -> dialog.cancel()
            else -> dialog.cancel()
        }
    }
}
