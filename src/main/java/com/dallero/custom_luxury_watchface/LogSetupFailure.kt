/*
 * Logs the billing setup's debug message at error priority under the tag initSync, then sends
 * false so the waiting init returns false.
 */
package com.dallero.custom_luxury_watchface

import android.util.Log

import com.android.billingclient.api.BillingResult

import kotlinx.coroutines.channels.Channel

suspend fun logSetupFailure(
	billingResult: BillingResult,
	dataChannel: Channel<Boolean>
) {
	val errorMessagePrefix: String = "initSync"
	val priority = Log.ERROR
	val errorMessage: String = billingResult.debugMessage
	Log.println(priority, errorMessagePrefix, errorMessage)
	dataChannel.send(
		false
	)
}
