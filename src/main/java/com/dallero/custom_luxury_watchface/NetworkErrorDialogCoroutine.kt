/*
 * Shows the network error dialog from any coroutine by switching to the main dispatcher first.
 */
package com.dallero.custom_luxury_watchface

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NetworkErrorDialogCoroutine(private val activity: BuildActivity) {
    suspend operator fun invoke() {
        withContext(Dispatchers.Main) {
            ShowNetworkErrorDialog(activity).show()
        }
    }
}
