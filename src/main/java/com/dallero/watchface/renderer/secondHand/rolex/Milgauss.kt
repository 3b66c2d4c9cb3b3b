/*
 * Draws a sweeping seconds hand made of a zig-zag bar and a small arrow tip, both outlined under a
 * blurred black shadow. updateSurface sizes all geometry from the dial bounds and then calls
 * updateFaceRenderer, which sets the paints' alpha, anti-aliasing and the shadow radius from the
 * new centre. updateColors fills the paints from the inherited colour sets. render only reads this
 * state: it rotates the canvas by the current second and draws the prepared paths plus a hub and a
 * small centre dot, so updateSurface has to run before the hand lands in the right place.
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

class Milgauss(dialData: DialData) : RenderBase(dialData) {

    /**
     * Fraction of the half-width used for hand widths and hub size; at mCenterX = 200 it is about
     * 3.03 px.
     */
    private val SECONDS_HAND_SIZE = 0.01515f
    /**
     * Shadow blur as a fraction of the half-width; at mCenterX = 200 the blur radius is about 7.07
     * px.
     */
    private val SHADOW_RADIUS: Float = 0.035353f

    /**
     * Placeholder centre used until updateSurface replaces it with half the dial size.
     */
    private var mSecondHandLength: Float = 0.0f
    private var mCenterX = 100.0f
    private var mCenterY = 100.0f

    private var secondHandPath: Path = Path()
    /**
     * Zig-zag body of the hand, built pointing straight up (12 o'clock) and turned into place only
     * by the canvas rotation in render.
     */
    private var secondHandLightPath: Path = Path()
    private var secondHandArrowPath: Path = Path()

    private val mSecondPaint: Paint = Paint()
    private val mSecondShadowPaint: Paint = Paint()
    /**
     * Carries only the shadow layer; its strokes are drawn first so the coloured hand covers all
     * but the blurred edge.
     */
    private val shadowPaint: Paint = Paint()
    private val secondCirclePaint: Paint = Paint()

    override fun render(
    canvas: Canvas,
    zonedDateTime: ZonedDateTime,
    animationElapsedTime: Long) {

        // ambient mode shows the hand at a fixed position
        val animationSecond =
            if (drawMode == DrawMode.AMBIENT) 36.2f
            else zonedDateTime.second.toFloat() + zonedDateTime.nano.toFloat() / nsPerSecond

        // The elapsed time is a Long, so dividing by 1000 drops the milliseconds and only adds
        // whole seconds; 6 degrees per second makes 60 s a full turn, e.g. 36.2 s gives 217.2
        // degrees.
        val secondsRotation = (animationSecond + animationElapsedTime / 1000) * 6.0f

        // save/restore keeps the rotation from leaking into whatever is drawn after this hand.
        canvas.save()
        canvas.rotate(secondsRotation, mCenterX, mCenterY)

        canvas.drawPath(secondHandLightPath, shadowPaint)
        canvas.drawPath(secondHandArrowPath, shadowPaint)
        canvas.drawPath(secondHandLightPath, mSecondPaint)
        canvas.drawPath(secondHandArrowPath, mSecondPaint)

        // Hub radius is three hand widths: 200 * 0.01515 * 3 ≈ 9.09 px at mCenterX = 200.
        canvas.drawCircle(
            mCenterX,
            mCenterY,
            mCenterX * SECONDS_HAND_SIZE * 3f,
            secondCirclePaint
        )

        // Small centre dot of a third of a hand width (≈1.01 px at mCenterX = 200), drawn with the
        // inherited holePaint on top of the hub.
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

        // Muted mode dims the hand to about 40% opacity (100 of 255).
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

        // Skipped when the half-width is zero, so an empty dial leaves the previous shadow layer
        // in place.
        if(mCenterX != 0.0f) {
            shadowPaint.setShadowLayer(mCenterX * SHADOW_RADIUS , 0.0f, 0.0f, Color.BLACK)
        }
    }

    /**
     * update secondHand (scale, size, position, ...)
     */
    override fun updateSurface(bounds: Rect) {
        super.updateSurface(bounds)

        // Coordinates are taken relative to the dial bounds' own size, so the centre is half its
        // width and height.
        mCenterX = dialBounds.width() / 2.0f
        mCenterY = dialBounds.height() / 2.0f

        // The tip reaches 92% of the half-width from the centre: on a 400 px dial, length 184 and
        // tip at y = 16.
        mSecondHandLength = mCenterX * 0.92f

        secondHandPath = Path()
        secondHandPath.fillType = Path.FillType.EVEN_ODD
        secondHandPath.moveTo(mCenterX - mCenterX * SECONDS_HAND_SIZE, mCenterY * 1.3f)
        secondHandPath.lineTo(mCenterX - 1f, mCenterY - mSecondHandLength)
        secondHandPath.lineTo(mCenterX + 1f, mCenterY - mSecondHandLength)
        secondHandPath.lineTo(mCenterX + mCenterX * SECONDS_HAND_SIZE, mCenterY * 1.3f)

        secondHandLightPath = Path()
        secondHandLightPath.fillType = Path.FillType.EVEN_ODD
        // Starts at the tail, 30% of the half-height below the centre (y = 260 on a 400 px dial),
        // and zig-zags upward through kinks near 0.71 and 0.41 of mCenterY.
        secondHandLightPath.moveTo(mCenterX * 0.99f - mCenterX * SECONDS_HAND_SIZE / 1.5f, mCenterY * 1.3f)
        secondHandLightPath.lineTo(mCenterX, mCenterY * 0.71f)
        secondHandLightPath.lineTo(mCenterX - mCenterX * SECONDS_HAND_SIZE / 2.2f, mCenterY * 0.72f)
        secondHandLightPath.lineTo(mCenterX, mCenterY * 0.41f)
        secondHandLightPath.lineTo(mCenterX - mCenterX * SECONDS_HAND_SIZE / 1.4f, mCenterY * 0.42f)
        // Widest point at 0.16 of mCenterY; the left edge sits four hand widths out and the right
        // edge about 1.33, e.g. x from 187.88 to 204.04 at mCenterX = 200.
        secondHandLightPath.lineTo(mCenterX - mCenterX * SECONDS_HAND_SIZE / 0.25f, mCenterY * 0.16f)
        secondHandLightPath.lineTo(mCenterX + mCenterX * SECONDS_HAND_SIZE / 0.75f, mCenterY * 0.16f)
        secondHandLightPath.lineTo(mCenterX + mCenterX * SECONDS_HAND_SIZE / 2f, mCenterY * 0.41f)
        secondHandLightPath.lineTo(mCenterX + mCenterX * SECONDS_HAND_SIZE * 1.4f + mCenterX * SECONDS_HAND_SIZE / 2f, mCenterY * 0.4f)
        secondHandLightPath.lineTo(mCenterX, mCenterY * 0.71f - mCenterX * SECONDS_HAND_SIZE / 2f)
        secondHandLightPath.lineTo(mCenterX + mCenterX * SECONDS_HAND_SIZE * 2.2f + mCenterX * SECONDS_HAND_SIZE / 2f, mCenterY * 0.7f)
        // The contour is left open; filling closes it back to the tail start.
        secondHandLightPath.lineTo(mCenterX * 0.99f + mCenterX * SECONDS_HAND_SIZE / 1.5f, mCenterY * 1.3f)

        secondHandArrowPath = Path()
        secondHandArrowPath.fillType = Path.FillType.EVEN_ODD
        // Arc over the oval spanning 0.95–1.05 of mCenterX and 0.18–0.24 of mCenterY, from 220 to
        // 330 degrees, i.e. its upper edge; forceMoveTo starts a new contour instead of joining an
        // earlier point.
        secondHandArrowPath.arcTo(mCenterX * 0.95f, mCenterY * 0.18f, mCenterX * 1.05f, mCenterY * 0.24f, 220f, 110f, true)
        // Narrows to a 1 px tip at 0.09 of mCenterY (y = 18 at mCenterY = 200).
        secondHandArrowPath.lineTo(mCenterX + 0.5f, mCenterY * 0.09f)
        secondHandArrowPath.lineTo(mCenterX - 0.5f, mCenterY * 0.09f)
        secondHandArrowPath.close()

        // Reapplies alpha and the shadow radius now that mCenterX has its real value.
        updateFaceRenderer(null)
    }

}
