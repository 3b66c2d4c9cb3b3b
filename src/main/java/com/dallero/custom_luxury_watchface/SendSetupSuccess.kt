/*
 * Sends true through the channel, suspending until a receiver takes it.
 */
package com.dallero.custom_luxury_watchface

import kotlinx.coroutines.channels.Channel

suspend fun sendSetupSuccess(dataChannel: Channel<Boolean>) {
	dataChannel.send(
		true
	)
}
