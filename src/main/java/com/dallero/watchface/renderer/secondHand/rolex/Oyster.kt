/*
 * Draws a tapered seconds hand, one half of it overdrawn in a second colour. updateSurface builds
 * the full outline and its two half-outlines from the dial size and then calls updateFaceRenderer,
 * which sets alpha, anti-aliasing and a black shadow on the main paint. updateColors assigns the
 * colours. render rotates the canvas by the current second, draws the hand, then draws one
 * half-outline chosen by which half of the minute the hand is in, followed by the hub and centre
 * dot.
 */
package com.dallero.watchface.renderer.secondHand.rolex

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect

import androidx.wear.watchface.DrawMode

import com.dallero.watchface.data.DialData
import com.dallero.watchface.renderer.secondHand.RenderBase
import com.dallero.watchface.renderer.secondHand.nsPerSecond

import java.time.ZonedDateTime

class Oyster(dialData: DialData) : RenderBase(dialData) {

    private val SECONDS_HAND_SIZE = 0.01515f
    private val SHADOW_RADIUS: Float = 0.035353f

    private var mSecondHandLength: Float = 0.0f
    private var mCenterX = 100.0f
    private var mCenterY = 100.0f

    private var secondHandPath: Path = Path()
    /**
     * Two half-outlines of the hand, indexed 0 and 1 and chosen in render; they are built once in
     * updateSurface and replaced on every resize.
     */
    private val secondHandShadowPath: Array<Path> = Array(2) { Path() }

    private val mSecondPaint: Paint = Paint()
    private val mSecondShadowPaint: Paint = Paint()
    private val secondCirclePaint: Paint = Paint()

    override fun render(
        canvas: Canvas,
        zonedDateTime: ZonedDateTime,
        animationElapsedTime: Long) {

        // ambient mode shows the hand at a fixed position
        val animationSecond =
            if (drawMode == DrawMode.AMBIENT) 36.2f
            else zonedDateTime.second.toFloat() + zonedDateTime.nano.toFloat() / nsPerSecond

        // The elapsed Long is divided with integer division, so only whole seconds are added.
        val currentSecond = animationSecond + animationElapsedTime / 1000

        canvas.save()
        // 6 degrees per second, so 15 s points to 3 o'clock (90 degrees).
        canvas.rotate(currentSecond * 6.0f, mCenterX, mCenterY)

        canvas.drawPath(secondHandPath, mSecondPaint)

        // the shaded half of the hand depends on which half of the dial it is in
        when {

            // Any value of 30 or more takes path 1; e.g. at 15 s (90 degrees) path 0 and at 45 s
            // (270 degrees) path 1 both end up on the side facing the bottom of the screen.
            currentSecond < 30f -> canvas.drawPath(
                secondHandShadowPath[0],
                mSecondShadowPaint
            )

            else -> canvas.drawPath(
                secondHandShadowPath[1],
                mSecondShadowPaint
            )

        }

        // Hub of three hand widths, about 9.09 px at mCenterX = 200, then a centre dot of a third
        // of a hand width drawn with the inherited holePaint.
        canvas.drawCircle(
            mCenterX,
            mCenterY,
            mCenterX * SECONDS_HAND_SIZE * 3f,
            secondCirclePaint
        )

        canvas.drawCircle(
            mCenterX,
            mCenterY,
            mCenterX * SECONDS_HAND_SIZE / 3f,
            holePaint
        )

        canvas.restore()
    }

    /**
     * Update secondHand colors
     */
    override fun updateColors() {
        super.updateColors()
        mSecondPaint.color = colorSet[0]
        mSecondShadowPaint.color = colorSet[1]

        secondCirclePaint.color = baseColorSet[0]
    }

    /**
     * update renderer: here we set the alpha for the draw mode (mute or not), anti-aliasing and the hand shadow
     */
    override fun updateFaceRenderer(newDrawMode: DrawMode?) {
        super.updateFaceRenderer(newDrawMode)

        if(drawMode == DrawMode.MUTE) {

            mSecondPaint.alpha = 100
            mSecondShadowPaint.alpha = 100
            secondCirclePaint.alpha = 100

        } else {

            mSecondPaint.alpha = 255
            mSecondShadowPaint.alpha = 255
            secondCirclePaint.alpha = 255

        }

        mSecondShadowPaint.isAntiAlias = true
        mSecondPaint.isAntiAlias = true
        secondCirclePaint.isAntiAlias = true

        // The shadow goes on the main hand paint, so the full outline casts a blur of mCenterX *
        // 0.035353 (≈7.07 px at 200); a zero half-width skips it and keeps the old layer.
        if(mCenterX != 0.0f) {
            mSecondPaint.setShadowLayer(mCenterX * SHADOW_RADIUS , 0.0f, 0.0f, Color.BLACK)
        }
    }

    /**
     * update secondHand (scale, size, position, ...)
     */
    override fun updateSurface(bounds: Rect) {
        super.updateSurface(bounds)

        // Centre taken from the dial bounds' own size, not their offset.
        mCenterX = dialBounds.width() / 2.0f
        mCenterY = dialBounds.height() / 2.0f

        // On a 400 px dial: length 184, tip at y = 16, tail at y = 260 and base half-width ≈3.03
        // px.
        mSecondHandLength = mCenterX * 0.92f

        secondHandPath = Path()
        secondHandPath.fillType = Path.FillType.EVEN_ODD
        secondHandPath.moveTo(mCenterX - mCenterX * SECONDS_HAND_SIZE, mCenterY * 1.3f)
        // The tip is a fixed 2 px wide regardless of dial size; each half-outline below keeps 1 px
        // of it.
        secondHandPath.lineTo(mCenterX - 1f, mCenterY - mSecondHandLength)
        secondHandPath.lineTo(mCenterX + 1f, mCenterY - mSecondHandLength)
        secondHandPath.lineTo(mCenterX + mCenterX * SECONDS_HAND_SIZE, mCenterY * 1.3f)

        // Path 0 fills the right half of the hand.
        secondHandShadowPath[0] = Path()
        secondHandShadowPath[0].fillType = Path.FillType.EVEN_ODD
        secondHandShadowPath[0].moveTo(mCenterX, mCenterY * 1.3f)
        secondHandShadowPath[0].lineTo(mCenterX, mCenterY - mSecondHandLength)
        secondHandShadowPath[0].lineTo(mCenterX + 1f, mCenterY - mSecondHandLength)
        secondHandShadowPath[0].lineTo(mCenterX + mCenterX * SECONDS_HAND_SIZE, mCenterY * 1.3f)

        // Path 1 fills the left half.
        secondHandShadowPath[1] = Path()
        secondHandShadowPath[1].fillType = Path.FillType.EVEN_ODD
        secondHandShadowPath[1].moveTo(mCenterX - mCenterX * SECONDS_HAND_SIZE, mCenterY * 1.3f)
        secondHandShadowPath[1].lineTo(mCenterX - 1f, mCenterY - mSecondHandLength)
        secondHandShadowPath[1].lineTo(mCenterX, mCenterY - mSecondHandLength)
        secondHandShadowPath[1].lineTo(mCenterX, mCenterY * 1.3f)
        secondHandShadowPath[1].close()

        // Recomputes the shadow radius from the new centre now that the geometry is rebuilt.
        updateFaceRenderer(null)
    }

}
