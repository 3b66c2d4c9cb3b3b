/*
 * Holds one dial's full settings: its picture file name and bitmap, plus the hands, second, GMT
 * and chronograph hands, and the date and day wheels. A dial is built three ways: from a
 * JsonDialData, as a fresh default, or with copy(). The JsonDialData path gives no file name or
 * bitmap, and it shares the same array objects with its source.
 */
package com.dallero.watchface.data

import android.graphics.Bitmap
import android.graphics.Color

/**
 * This is a data class, so its generated equals and hashCode compare the array fields by
 * reference. Two dials holding equal values in different arrays are therefore not equal.
 */
data class DialData(
    var filename: String,
    var originalDial: Bitmap?,
    val lastModificationDate: Long,
    val pictureHash: String,
    var handsType: Int,
    var handsColorSet: Int,
    var luminescenceColorSet: Int,
    var secondHandType: Int,
    var secondHandColorSet: Int,
    var gmtDecay: Int,
    var gmtHandType: Int,
    var gmtHandColorSet: Int,
    var chronoHandType: Int,
    var chronoHandColorSet: Int,
    val chronoPositions: Array<Float>,
    var dateWheelType: Int,
    val dateWheelPosition: Array<Float>,
    var dateWheelSize: Float,
    val dateWheelColorSet: Array<Int>,
    var dayWheelType: Int,
    val dayWheelPosition: Array<Float>,
    var dayWheelSize: Float,
    val dayWheelColorSet: Array<Int>,
    var language: Int
) {
    /**
     * The arrays are passed on as the same objects, not copies, so changing a position or colour
     * in either object shows in the other. The JSON form's version and mac are not carried over.
     */
    constructor(data: JsonDialData): this("", null, data.lastModificationDate, data.pictureHash,
        data.handsType, data.handsColorSet, data.luminescenceColorSet, data.secondHandType,
        data.secondHandColorSet, data.gmtDecay, data.gmtHandType, data.gmtHandColorSet,
        data.chronoHandType, data.chronoHandColorSet, data.chronoPositions, data.dateWheelType,
        data.dateWheelPosition, data.dateWheelSize, data.dateWheelColorSet, data.dayWheelType,
        data.dayWheelPosition, data.dayWheelSize, data.dayWheelColorSet, data.language
    )

    /**
     * A new dial: no picture, every type 0 (none), the wheels centred at size 1, and the wheel
     * colours [text, background] black on white.
     */
    constructor(): this("", null, 0L, "", 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, arrayOf(0.5f, 0.5f, 0.5f),
        0, arrayOf(0.5f, 0.5f), 1f, arrayOf(Color.BLACK, Color.WHITE), 0, arrayOf(0.5f, 0.5f), 1f,
        arrayOf(Color.BLACK, Color.WHITE), 0
    )

    // Copies the hands and wheels settings only; file and picture fields are reset.
    fun copy(): DialData {
        // Each array is cloned, so moving a wheel or changing a colour on the copy leaves this
        // dial untouched. The boxed Float and Int elements are immutable, so a shallow clone is
        // enough.
        return DialData("", null, 0L, "", handsType, handsColorSet, luminescenceColorSet,
            secondHandType, secondHandColorSet, gmtDecay, gmtHandType, gmtHandColorSet,
            chronoHandType, chronoHandColorSet, chronoPositions.clone(), dateWheelType,
            dateWheelPosition.clone(), dateWheelSize, dateWheelColorSet.clone(), dayWheelType,
            dayWheelPosition.clone(), dayWheelSize, dayWheelColorSet.clone(), language
        )
    }
}
