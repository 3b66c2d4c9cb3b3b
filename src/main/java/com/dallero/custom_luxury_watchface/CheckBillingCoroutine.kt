package com.dallero.custom_luxury_watchface

import kotlinx.coroutines.launch

class CheckBillingCoroutine(private val activity: BuildActivity) {
    suspend fun run() {
        // A failed billing setup is reported as a network error
        if (!activity.billingUtility.init()) {
            // Launched in the activity scope, so run() returns without waiting for the dialog.
            activity.scope.launch {
                NetworkErrorDialogCoroutine(activity).invoke()
            }
        }
    }
}
