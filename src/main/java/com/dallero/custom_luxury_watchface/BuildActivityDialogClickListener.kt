/*
 * Dialog button handler: with classId 0 it saves the current build through the activity, and with
 * any other classId it finishes the activity.
 */
package com.dallero.custom_luxury_watchface

import android.content.DialogInterface

class BuildActivityDialogClickListener(private val activity: BuildActivity, private val classId: Int): DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when(this.classId) {
            0 -> {
                activity.saveBuild()
            }
            else -> activity.finish()
        }
    }
}
