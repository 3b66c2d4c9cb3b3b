/*
 * Draws a rectangular border of strokeColor, strokeWidth pixels wide, fully inside the drawable's
 * bounds. Changing either property calls invalidateSelf, so the host view redraws with the new
 * value. The drawable has no size of its own and fills whatever bounds it is given.
 */
package com.dallero.custom_luxury_watchface

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

/**
 * A border around the bounds, strokeWidth pixels wide inside them; a width of 0 draws nothing.
 * MainActivity animates it to show an import's result.
 */
class StrokeColorDrawable : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val rect = RectF()

    var strokeColor: Int = Color.TRANSPARENT
        set(value) {
            field = value
            invalidateSelf()
        }

    var strokeWidth: Float = 0.0f
        set(value) {
            field = value
            invalidateSelf()
        }

    override fun draw(canvas: Canvas) {
        // A zero or negative width returns before the paint is touched, so a border animated down
        // to 0 disappears.
        if (strokeWidth <= 0.0f)
            return
        paint.color = strokeColor
        paint.strokeWidth = strokeWidth
        rect.set(bounds)
        // Paint centres a stroke on the rectangle's edge, so insetting by half the width keeps it
        // inside the bounds: width 8 on bounds 0..100 gives a rect of 4..96, and the stroke covers
        // 0..8 and 92..100.
        rect.inset(strokeWidth / 2, strokeWidth / 2)
        canvas.drawRect(rect, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    /**
     * Reported as translucent because only the border is painted and the colour may carry alpha.
     */
    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
