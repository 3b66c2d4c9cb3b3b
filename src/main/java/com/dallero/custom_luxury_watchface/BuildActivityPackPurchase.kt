/*
 * Shows a long snackbar on the activity's main layout naming the bought pack, switching to the
 * main dispatcher so background coroutines can call it.
 */
package com.dallero.custom_luxury_watchface

import com.dallero.watchface.options.PackData
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun BuildActivity.showPackPurchased(packData: PackData) = withContext(Dispatchers.Main) {
    Snackbar.make(this@showPackPurchased.mainLayout, context.getString(R.string.pack_successfully_bought, context.getString(packData.name)), Snackbar.LENGTH_LONG).show()
}
