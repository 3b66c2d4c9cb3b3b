/*
 * Wraps activity.init() as a suspend function of a CoroutineScope so it can be passed as a
 * coroutine body.
 */
package com.dallero.custom_luxury_watchface

import kotlinx.coroutines.CoroutineScope

class BuildActivityOnCreateAction(
    private val activity: BuildActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
                activity.init()
    }
}
