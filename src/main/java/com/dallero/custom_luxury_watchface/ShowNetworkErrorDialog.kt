/*
 * Shows an alert that joins the general and network error strings with a CRLF, and whose OK button
 * only dismisses it.
 */
package com.dallero.custom_luxury_watchface

import android.app.AlertDialog

class ShowNetworkErrorDialog(private val activity: BuildActivity) {
    fun show() {
        val builder = AlertDialog.Builder(activity.context)
        builder
            .setMessage(
                activity.context.getString(R.string.error_msg) +
                        ":\r\n" +
                        activity.context.getString(R.string.error_msg_network)
            )
            .setPositiveButton(
                R.string.ok
            ) { _, _ -> }
        builder.create().show()
        // This runs as soon as show() returns, without waiting for the user to tap OK.
        activity.finishActivity(false)
    }
}
