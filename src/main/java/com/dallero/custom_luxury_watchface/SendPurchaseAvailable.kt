/*
 * Sends true through the channel, suspending until a receiver such as init takes it.
 */
package com.dallero.custom_luxury_watchface

import kotlinx.coroutines.channels.Channel

suspend fun sendPurchaseAvailable(dataChannel: Channel<Boolean>) {
	dataChannel.send(
		true
	)
}
