/*
 * Sends false through the channel, suspending until a receiver such as init takes it.
 */
package com.dallero.custom_luxury_watchface

import kotlinx.coroutines.channels.Channel

suspend fun sendPurchaseUnavailable(dataChannel: Channel<Boolean>) {
	dataChannel.send(
		false
	)
}
