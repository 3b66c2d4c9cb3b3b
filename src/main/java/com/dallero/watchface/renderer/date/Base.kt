/*
 * Holds the state shared by the date-window renderers and supplies default hooks that subclasses
 * override to draw. That state is the colour source, the dial bounds, the day text and the draw
 * mode. optionPreview drives the full sequence init, updateDate, updateSurface and render against
 * a fixed time. During that preview, the wheel position and size in dialData are replaced by
 * positionData.
 */
package com.dallero.watchface.renderer.date

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect

import androidx.wear.watchface.DrawMode

import com.dallero.watchface.data.DialData
import com.dallero.watchface.data.GlobalData
import com.dallero.watchface.renderer.IRenderDate

import java.time.ZoneId
import java.time.ZonedDateTime

open class Base(context: Context, val dialData: DialData) : IRenderDate {
    var globalData = GlobalData()
    var dialBounds = Rect(0, 0, 0, 0)
    var day: String = ""
    var drawMode: DrawMode = DrawMode.INTERACTIVE

    /**
     * Fractions of the dial for x and y, then a size scale; optionPreview copies them into
     * dialData for the preview only.
     */
    override var positionData = arrayOf(0.5f, 0.5f, 1f)

    override fun init(globalData: GlobalData?) {
        globalData?.let { this.globalData = it }
        updateColors()
    }

    override fun optionPreview(canvas: Canvas, size: Int) {
        // A fixed time, so the preview always shows day 23.
        val calendar = ZonedDateTime.of(2022, 2, 23, 10, 10, 31, 0, ZoneId.systemDefault())
        val oldDialData = dialData.copy()
        dialData.dateWheelPosition[0] = positionData[0]
        dialData.dateWheelPosition[1] = positionData[1]
        dialData.dateWheelSize = positionData[2]
        init()
        updateDate(calendar)
        updateSurface(Rect(0, 0, size, size))
        render(canvas, calendar, 0L)
        dialData.dateWheelPosition[0] = oldDialData.dateWheelPosition[0]
        dialData.dateWheelPosition[1] = oldDialData.dateWheelPosition[1]
        dialData.dateWheelSize = oldDialData.dateWheelSize
    }

    override fun render(canvas: Canvas, zonedDateTime: ZonedDateTime, animationElapsedTime: Long) {
    }

    override fun updateColors() {
    }

    override fun updateDate(zonedDateTime: ZonedDateTime) {
        // No zero padding: the 5th gives "5" and the 23rd gives "23".
        day = zonedDateTime.dayOfMonth.toString()
    }

    override fun updateFaceRenderer(drawMode: DrawMode?) {
        drawMode?.let { this.drawMode = it }
    }

    override fun updateSurface(bounds: Rect) {
        dialBounds = bounds
        updateFaceRenderer()
    }
}
