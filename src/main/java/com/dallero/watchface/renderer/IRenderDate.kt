package com.dallero.watchface.renderer

import java.time.ZonedDateTime

/**
 * A renderer of a wheel that shows the date or the day: it is told the date before it draws.
 */
interface IRenderDate : IRenderBase {
    fun updateDate(zonedDateTime: ZonedDateTime)
}
