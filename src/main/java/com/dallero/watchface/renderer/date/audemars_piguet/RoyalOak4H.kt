/*
 * Draws the day of the month like the plain date window, but turned 45 degrees. The background
 * rectangle is built around the origin, and render moves the canvas to the computed point and
 * rotates it before drawing. Paint sizing, colours and muting follow the same steps, and
 * updateSurface must run before render.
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

class RoyalOak4H(context: Context, dialData: DialData) : Base(context, dialData) {
    override var positionData = arrayOf(0.9f, 0.502f, 1f)

    /**
     * Holds the baseline centre that serves as the rotation origin; set in updateSurface.
     */
    lateinit var datePosition: FloatArray
    var dateWheelBackgroundPath : Path = Path()
    val dateWheelBackgroundPaint: Paint = Paint()
    val dateWheelPaint: Paint = Paint()

    init {
        dateWheelPaint.typeface = ResourcesCompat.getFont(context, R.font.neogram)
        dateWheelPaint.textAlign = Paint.Align.CENTER
        dateWheelPaint.textSize = 20f
    }

    override fun render(canvas: Canvas, zonedDateTime: ZonedDateTime, animationElapsedTime: Long) {
        // save and restore keep the translation and rotation from carrying over into later drawing
        // on the same canvas.
        canvas.save()
        canvas.translate(datePosition[0], datePosition[1])
        // Positive degrees turn clockwise on an Android canvas, so the text and box turn about the
        // baseline centre of the text.
        canvas.rotate(45F)
        canvas.drawPath(dateWheelBackgroundPath, dateWheelBackgroundPaint)
        canvas.drawText(day, 0F, 0F, dateWheelPaint)
        canvas.restore()
    }

    override fun updateColors() {
        super.updateColors()
        dateWheelPaint.color = dialData.dateWheelColorSet[0]
        dateWheelBackgroundPaint.color = dialData.dateWheelColorSet[1]
    }

    override fun updateFaceRenderer(drawMode: DrawMode?) {
        super.updateFaceRenderer(drawMode)
        // This follows updateColors, since setting a Paint colour resets its alpha. Muted mode
        // dims both paints to 100 of 255.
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

        // A 400-pixel dial at size 1 gives 24-pixel text.
        dateWheelPaint.textSize = dialBounds.width() * dialData.dateWheelSize * 0.06f
        dateWheelPaint.getTextBounds("88", 0, 2, textBounds)

        datePosition =
            floatArrayOf(
                bounds.width() * dialData.dateWheelPosition[0], bounds.height() * dialData.dateWheelPosition[1] - textBounds.centerY()
            )
        dateWheelBackgroundPath = Path()
        // Coordinates are relative to the baseline centre. The box reaches two text heights above
        // it, one below, and about one "88" width to each side.
        dateWheelBackgroundPath.addRect(
            (-textBounds.centerX()*2).toFloat(), (-textBounds.height()*2).toFloat(),
            (textBounds.centerX()*2).toFloat(), textBounds.height().toFloat(), Path.Direction.CW)
        dateWheelBackgroundPath.close()

        updateFaceRenderer()
    }
}
