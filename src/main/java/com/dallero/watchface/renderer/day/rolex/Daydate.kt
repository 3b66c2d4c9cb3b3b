/*
 * Draws a day-of-week label along a curved path on top of a filled band between two arcs.
 * updateSurface sizes the text from the dial width and dialData.dayWheelSize, measures a sample
 * word to size the band, and rebuilds both paths. render only draws the stored paths, so nothing
 * appears until updateSurface has run.
 */
package com.dallero.watchface.renderer.day.rolex

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Rect

import com.dallero.watchface.data.DialData
import com.dallero.watchface.renderer.day.Base

import java.time.ZonedDateTime

class Daydate(context: Context, _dialData: DialData) : Base(context, _dialData) {
    override var positionData: Array<Float> = arrayOf(0.5f, 0.1f, 1f)
    private var dayWheelBackgroundPath = Path()
    private var curveCircle = Path()

    override fun render(canvas: Canvas, zonedDateTime: ZonedDateTime, animationElapsedTime: Long) {
        canvas.drawPath(dayWheelBackgroundPath, dayWheelBackgroundPaint)

        // The text circle is built with its axes swapped so that, after this 90° turn about the
        // center, it lands under the band: on a 400 px square dial with position (0.5, 0.1), its
        // center ends up at (200, 200) on screen with radius 160, so its top is at y = 40.
        canvas.rotate(90f, dialBounds.centerX().toFloat(), dialBounds.centerY().toFloat())
        canvas.drawTextOnPath(day, curveCircle, 0f, 0f, dayTextPaint)
        // Undoes the turn so later drawing on this canvas is not rotated.
        canvas.rotate(-90f, dialBounds.centerX().toFloat(), dialBounds.centerY().toFloat())
    }

    override fun updateSurface(bounds: Rect) {
        super.updateSurface(bounds)

        val labelTextBounds = Rect()
        dayTextPaint.run {
            val currentTextScaleX = textScaleX
            val currentLetterSpacing = letterSpacing
            textSize = 0.045f * dialBounds.width() * dialData.dayWheelSize

            // Scale and spacing are neutral only while measuring, then restored, so the band width
            // follows the plain glyph width at the new size.
            textScaleX = 1f
            letterSpacing = 0f

            getTextBounds("WEDNESDAY", 0, 9, labelTextBounds)

            textScaleX = currentTextScaleX
            letterSpacing = currentLetterSpacing
        }

        dayWheelBackgroundPath = Path()
        dayWheelBackgroundPath.arcTo(
            (bounds.width() * dialData.dayWheelPosition[0]) - (labelTextBounds.exactCenterX() * 2),
            (bounds.height() * dialData.dayWheelPosition[1]) - labelTextBounds.height() * 2.5f,
            bounds.width() * dialData.dayWheelPosition[0] + (labelTextBounds.exactCenterX() * 2),
            (bounds.height() * dialData.dayWheelPosition[1]) + (bounds.centerY() * 0.8f),
            225f,
            90f,
            true
        )

        // Sweeping backward on a lower oval, joined by a line from the first arc's end, bounds the
        // band under the top arc when filled.
        dayWheelBackgroundPath.arcTo(
            (bounds.width() * dialData.dayWheelPosition[0]) - (labelTextBounds.exactCenterX() * 2),
            (bounds.height() * dialData.dayWheelPosition[1]) + labelTextBounds.height(),
            bounds.width() * dialData.dayWheelPosition[0] + (labelTextBounds.exactCenterX() * 2),
            (bounds.height() * dialData.dayWheelPosition[1]) + labelTextBounds.height() + (bounds.centerY()),
            305f,
            -70f,
            false
        )

        curveCircle = Path()
        curveCircle.addCircle(
            (dialBounds.height() * dialData.dayWheelPosition[1]) + (dialBounds.exactCenterY() * 0.8f),
            (dialBounds.width() * (1f - dialData.dayWheelPosition[0])),
            bounds.centerX() * 0.8f,
            Path.Direction.CW
        )

        updateFaceRenderer()
    }
}
