/*
 * Writes a value picked in an options list back to its owner. For a settings page, it stores the
 * value as an Int in the matching dialData field and then calls that page's dialDataUpdate
 * callback. For BuildActivity, it stores a render delay instead. The owner is held as Any so the
 * activity can share this setter, and its runtime type chooses the field.
 */
package com.dallero.custom_luxury_watchface.view_pager

import com.dallero.custom_luxury_watchface.BuildActivity

// Stores a selected option value on the page's dial data, or the render delay on the activity
class PageValueSetter(private val page: Any) : Function1<Number, Unit> {
    /**
     * value arrives as a Number; toInt and toLong truncate, so 2.9 would be stored as 2.
     */
    override fun invoke(value: Number) {
        when (page) {
            is LanguagePage -> {
                page.dialData.language = value.toInt()
                // The field is written before the callback runs, so the callback reads the new
                // value.
                page.dialDataUpdate.invoke()
            }
            is BuildActivity -> {
                val delay = value.toLong()
                page.renderDelay = delay
                // A delay of 0 is stored but does not trigger updatePreview.
                if (delay != 0L) {
                    page.updatePreview()
                }
            }
            is ChronoHandsColorPage -> {
                page.dialData.chronoHandColorSet = value.toInt()
                page.dialDataUpdate.invoke()
            }
            is ChronoHandsTypePage -> {
                page.dialData.chronoHandType = value.toInt()
                page.dialDataUpdate.invoke()
            }
            is DateTypePage -> {
                page.dialData.dateWheelType = value.toInt()
                page.dialDataUpdate.invoke()
            }
            is DayTypePage -> {
                page.dialData.dayWheelType = value.toInt()
                page.dialDataUpdate.invoke()
            }
            is GmtHandColorPage -> {
                page.dialData.gmtHandColorSet = value.toInt()
                page.dialDataUpdate.invoke()
            }
            is GmtHandTypePage -> {
                page.dialData.gmtHandType = value.toInt()
                page.dialDataUpdate.invoke()
            }
            is HandsColorPage -> {
                page.dialData.handsColorSet = value.toInt()
                page.dialDataUpdate.invoke()
            }
            is HandsTypePage -> {
                page.dialData.handsType = value.toInt()
                page.dialDataUpdate.invoke()
            }
            is LuminescenceColorPage -> {
                page.dialData.luminescenceColorSet = value.toInt()
                page.dialDataUpdate.invoke()
            }
            is SecondHandColorPage -> {
                page.dialData.secondHandColorSet = value.toInt()
                page.dialDataUpdate.invoke()
            }
            else -> {
                // Any owner type not matched above must be a SecondHandTypePage, or the cast
                // throws ClassCastException.
                page as SecondHandTypePage
                page.dialData.secondHandType = value.toInt()
                page.dialDataUpdate.invoke()
            }
        }
    }
}
