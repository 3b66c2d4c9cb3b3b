/*
 * Draws the day of the month as centred text over a filled rectangle, at a point given as
 * fractions of the dial. updateSurface sizes the font, places the text and builds the rectangle.
 * updateColors and updateFaceRenderer set up the two paints. render only draws the cached path and
 * text, so updateSurface must have run first.
 */
package com.dallero.watchface.renderer.date.audemars_piguet

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect

import androidx.core.content.res.ResourcesCompat
import androidx.wear.watchface.DrawMode

import com.dallero.custom_luxury_watchface.R
import com.dallero.watchface.data.DialData
import com.dallero.watchface.renderer.date.Base

import java.time.ZonedDateTime

class RoyalOak(context: Context, dialData: DialData) : Base(context, dialData) {
    override var positionData = arrayOf(0.9f, 0.502f, 1f)

    /**
     * Set only in updateSurface; calling render before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var datePosition: FloatArray
    var dateWheelBackgroundPath: Path = Path()
    val dateWheelBackgroundPaint: Paint = Paint()
    val dateWheelPaint: Paint = Paint()

    init {
        dateWheelPaint.typeface = ResourcesCompat.getFont(context, R.font.neogram)
        dateWheelPaint.textAlign = Paint.Align.CENTER
        dateWheelPaint.textSize = 20f
    }

    override fun render(canvas: Canvas, zonedDateTime: ZonedDateTime, animationElapsedTime: Long) {
        canvas.drawPath(dateWheelBackgroundPath, dateWheelBackgroundPaint)
        canvas.drawText(day, datePosition[0], datePosition[1], dateWheelPaint)
    }

    override fun updateColors() {
        super.updateColors()
        dateWheelPaint.color = dialData.dateWheelColorSet[0]
        dateWheelBackgroundPaint.color = dialData.dateWheelColorSet[1]
    }

    override fun updateFaceRenderer(drawMode: DrawMode?) {
        super.updateFaceRenderer(drawMode)
        // This runs after updateColors because setting a Paint colour also resets its alpha. Muted
        // mode dims both paints to 100 of 255.
        if (this.drawMode == DrawMode.MUTE) {
            dateWheelBackgroundPaint.alpha = 100
            dateWheelPaint.alpha = 100
        } else {
            dateWheelBackgroundPaint.alpha = 255
            dateWheelPaint.alpha = 255
        }
        dateWheelBackgroundPaint.isAntiAlias = true
        dateWheelPaint.isAntiAlias = true
    }

    override fun updateSurface(bounds: Rect) {
        super.updateSurface(bounds)

        val textBounds = Rect()

        // Font size scales with dial width: a 450-pixel dial at size 1 gives 27-pixel text.
        dateWheelPaint.textSize = dialBounds.width() * dialData.dateWheelSize * 0.06f
        dateWheelPaint.getTextBounds("88", 0, 2, textBounds)

        // Text bounds are measured from the baseline, so centerY is negative. Subtracting it
        // lowers the baseline so that two digits sit vertically centred on the target point.
        datePosition =
            floatArrayOf(
                bounds.width() * dialData.dateWheelPosition[0], bounds.height() * dialData.dateWheelPosition[1] - textBounds.centerY()
            )
        dateWheelBackgroundPath = Path()
        // The box spans about twice the width of "88". It reaches two text heights above the
        // baseline and one below it.
        dateWheelBackgroundPath.addRect(datePosition[0] - textBounds.centerX() * 2, datePosition[1] - textBounds.height() * 2, datePosition[0] + textBounds.centerX() * 2, datePosition[1] + textBounds.height(), Path.Direction.CW)
        dateWheelBackgroundPath.close()

        updateFaceRenderer()
    }
}
