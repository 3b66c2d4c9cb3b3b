/*
 * Refreshes the pager's page options from any coroutine, switching to the main dispatcher before
 * updating.
 */
package com.dallero.custom_luxury_watchface

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PagerUpdateCoroutine(private val activity: BuildActivity) {
    suspend operator fun invoke() {
        withContext(Dispatchers.Main) {
            UpdatePagerOptions(activity).update()
        }
    }
}
