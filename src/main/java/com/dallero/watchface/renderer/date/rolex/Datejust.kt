/*
 * Renders the day of the month as centered text inside a filled rectangular window, placed at a
 * fraction of the surface size taken from the dial data. updateSurface derives the font size, the
 * anchor point and the background path. updateColors and updateFaceRenderer fix the paints'
 * colors, opacity and anti-aliasing. render just draws the stored path and text, so updateSurface
 * has to run first to initialise datePosition.
 */
package com.dallero.watchface.renderer.date.rolex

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

/** Rolex Datejust logic */
class Datejust(context: Context, dialData: DialData): Base(context, dialData) {
    private val dateWheelBackgroundPaint = Paint()
    private val dateWheelPaint = Paint()
    /**
     * Rebuilt from scratch on each surface change to fit the newly measured text.
     */
    private var dateWheelBackgroundPath = Path()
    /**
     * Holds the anchor x and baseline y used by drawText; it is lateinit until updateSurface runs.
     */
    private lateinit var datePosition: FloatArray
    
    override var positionData: Array<Float> = arrayOf(0.841F, 0.5F, 1F)

    init {
        dateWheelPaint.typeface = ResourcesCompat.getFont(context, R.font.neogram_extended_bold)
        dateWheelPaint.textAlign = Paint.Align.CENTER
        dateWheelPaint.textSize = 20F
    }

    /**
     * Renders the date
     * @param canvas Canvas - a canvas to render on
     * @param zonedDateTime ZonedDateTime - Date informations
     * @param animationElapsedTime Long - Time from the last ambient mode has been activated in ms
     */
    override fun render(canvas: Canvas, zonedDateTime: ZonedDateTime, animationElapsedTime: Long) {
        // Painting order puts the window behind the digits.
        canvas.drawPath(dateWheelBackgroundPath, dateWheelBackgroundPaint)
        canvas.drawText(day, datePosition[0], datePosition[1], dateWheelPaint)
    }

    /** Update the colors */
    override fun updateColors() {
        super.updateColors()
        // The first color is used for the text and the second for the window fill.
        dateWheelPaint.color = dialData.dateWheelColorSet[0]
        dateWheelBackgroundPaint.color = dialData.dateWheelColorSet[1]
    }

    /**
     * Updates the [com.dallero.custom_luxury_watchface.system.luxury.FaceRenderer] variables
     * @param newDrawMode DrawMode - New [DrawMode] to apply
     */
    override fun updateFaceRenderer(newDrawMode: DrawMode?) {
        super.updateFaceRenderer(newDrawMode)
        // MUTE lowers both paints to alpha 100 out of 255, and any other mode restores full
        // opacity of 255.
        if(drawMode == DrawMode.MUTE) {
            dateWheelBackgroundPaint.alpha = 100
            dateWheelPaint.alpha = 100
        }
        else {
            dateWheelBackgroundPaint.alpha = 255
            dateWheelPaint.alpha = 255
        }
        dateWheelBackgroundPaint.isAntiAlias = true
        dateWheelPaint.isAntiAlias = true
    }

    /**
     * Updates the [com.dallero.custom_luxury_watchface.system.luxury.FaceRenderer] surface
     * @param bounds Rect - New surface bounds
     */
    override fun updateSurface(bounds: Rect) {
        super.updateSurface(bounds)
        val rect = Rect()
        // The size is 1/16 of the dial width times dateWheelSize. For example, a 320 px dial with
        // size 1.5 gives 320 × 1.5 × 0.0625 = 30 px.
        dateWheelPaint.textSize = dialBounds.width() * dialData.dateWheelSize * 0.0625F
        dateWheelPaint.getTextBounds("88", 0, 2, rect)
        // x is a fraction of the surface width. y is a fraction of the height minus the negative
        // centerY of "88", which pushes the baseline down so the digits center vertically on that
        // point.
        datePosition = floatArrayOf(bounds.width() * dialData.dateWheelPosition[0],
            bounds.height() * dialData.dateWheelPosition[1] - rect.centerY())
        dateWheelBackgroundPath = Path()
        // The window is 4 × centerX of the "88" bounds wide. It runs from two text heights above
        // the baseline to one text height below it.
        dateWheelBackgroundPath.addRect(datePosition[0] - rect.centerX() * 2, datePosition[1] -
                rect.height() * 2, datePosition[0] + rect.centerX() * 2, datePosition[1] +
                rect.height(), Path.Direction.CW)
        dateWheelBackgroundPath.close()
        // Reapplies the alpha and anti-aliasing after the surface rebuild.
        updateFaceRenderer(null)
    }
}
