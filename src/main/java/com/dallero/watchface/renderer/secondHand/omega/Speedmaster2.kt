/*
 * Draws an arrow-tipped seconds hand with a diamond-shaped luminescent inlay on the arrow. The
 * hand outline, the inlay and the sizes they need are rebuilt in updateSurface from the dial
 * bounds, so that method must run before render shows the hand at its real size. updateSurface
 * then calls updateFaceRenderer, which sets the mute dimming, anti-aliasing and a shadow radius
 * that scales with the dial. render rotates the canvas about the dial centre by the seconds angle
 * and draws the shadow, the hand, the inlay and the centre cap.
 */
package com.dallero.watchface.renderer.secondHand.omega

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

class Speedmaster2(dialData: DialData) : RenderBase(dialData) {
    /**
     * Fraction of mCenterX that every width of the hand is scaled from, combined with a per-point
     * multiplier.
     */
    private val SECONDS_HAND_SIZE = 0.014f //size of the arrow
    /**
     * Fraction of mCenterX used as the blur radius of the shadow; with mCenterX = 200 the radius
     * is 6 px.
     */
    private val SHADOW_RADIUS = 0.03f //size of the shadow

    /**
     * Placeholder centre used until updateSurface replaces it with half the dial bounds.
     */
    private var mCenterX = 100F
    private var mCenterY = 100F

    // Visual elements used to draw the seconds hand.
    private var mSecondHandLength: Float = 0F
    private var secondHandPath: Path = Path()

    // Colors of the seconds hand, dimmed in mute mode.
    private val mSecondPaint: Paint = Paint()
    private val mSecondShadowPaint: Paint= Paint()

    private var arrowCover: Path = Path()
    private val coverPaint: Paint = Paint()
    private val coverPaintStroke: Paint = Paint()
    private var borderSize = 0F

    private val shadowPaint = Paint()

    init {
        coverPaint.style = Paint.Style.FILL

        coverPaintStroke.strokeWidth = 1f
        coverPaintStroke.style = Paint.Style.STROKE
    }

    override fun render(
        canvas: Canvas,
        zonedDateTime: ZonedDateTime,
        animationElapsedTime: Long
    ) {
        // When the ambient setting hides the hands, nothing is drawn, including the centre cap.
        if (drawMode == DrawMode.AMBIENT && globalData.areHandsHiddenInAmbientModeDynamic) {
            return
        }

        // These calculations reflect the rotation in degrees per unit of time, e.g.,
        // 360 / 60 = 6 and 360 / 12 = 30.
        val secondsRotation = (if (drawMode == DrawMode.AMBIENT) {
                // Fixed ambient position: 36.2 × 6 gives 217.2 degrees when no animation time has
                // elapsed.
                36.2f
            } else {
                // For example, second 15 plus the nano term gives a value a little above 15, which
                // multiplies to about 90 degrees. animationElapsedTime / 1000 is Long division, so
                // the animation adds only whole seconds: 2500 ms adds 2, which is 12 degrees.
                zonedDateTime.second.toFloat() + zonedDateTime.nano / nsPerSecond
            } + animationElapsedTime / 1000) * 6f

        // Shadow disc under the hub, drawn before rotating because a circle at the pivot is
        // unaffected by rotation. The same-sized circle drawn later in mSecondPaint covers it, so
        // only the blurred halo stays visible.
        canvas.drawCircle(
            mCenterX,
            mCenterY,
            mCenterX * SECONDS_HAND_SIZE * 2.5f,
            shadowPaint
        )
        // shadow the hand
        canvas.save()
        canvas.rotate(
            secondsRotation,
            mCenterX,
            mCenterY
        )
        // The path is drawn twice: first with shadowPaint, whose shadow layer casts the blur, then
        // in the hand colour over it.
        canvas.drawPath(secondHandPath, shadowPaint)
        canvas.drawPath(secondHandPath, mSecondPaint)
        // draw the luminescent cover
        canvas.drawPath(arrowCover, coverPaint)
        // Thin black stroke that outlines the filled inlay.
        canvas.drawPath(arrowCover, coverPaintStroke)
        canvas.drawCircle(
            mCenterX,
            mCenterY,
            mCenterX * SECONDS_HAND_SIZE * 2.5f,
            mSecondPaint
        )
        // draw the center axis
        canvas.drawCircle(
            mCenterX,
            mCenterY,
            mCenterX * SECONDS_HAND_SIZE / 3,
            holePaint
        )
        // Pairs with the save before the rotation, so later drawing on this canvas is not rotated.
        canvas.restore()
    }

    override fun updateColors() {
        super.updateColors()

        // Setting a Paint colour also sets its alpha, so the mute dimming in updateFaceRenderer
        // has to be applied after this call.
        mSecondPaint.color = colorSet[0]
        mSecondShadowPaint.color = colorSet[1]
        coverPaint.color = luminescenceColorSet[0]
        coverPaintStroke.color = Color.BLACK
    }

    override fun updateFaceRenderer(_drawMode: DrawMode?) {
        super.updateFaceRenderer(_drawMode)

        // Mute mode dims only the hand fill. The inlay, its outline and the shadow keep full
        // opacity.
        if (drawMode == DrawMode.MUTE) {
            mSecondPaint.alpha = 100
        } else {
            mSecondPaint.alpha = 255 // reset to max opacity
        }
        mSecondShadowPaint.isAntiAlias = true
        mSecondPaint.isAntiAlias = true
        shadowPaint.isAntiAlias = true
        coverPaint.isAntiAlias = true
        coverPaintStroke.isAntiAlias = true
        // A zero centre would give a zero shadow radius, which removes the shadow layer instead of
        // setting it.
        if (mCenterX != 0f) {
            shadowPaint.setShadowLayer(mCenterX * SHADOW_RADIUS, 0f, 0f, Color.BLACK)
        }
    }

    override fun updateSurface(bounds: Rect) {
        super.updateSurface(bounds)
        // The centre is relative to dialBounds, not the full surface rect.
        mCenterX = dialBounds.width() / 2f
        mCenterY = dialBounds.height() / 2f

        // With mCenterX = mCenterY = 200, the length is 184 and borderSize is 3.36.
        mSecondHandLength = 0.92f * mCenterX // center to the tip of the second hand
        borderSize = mCenterX * SECONDS_HAND_SIZE * 1.2f // shoulder offset and inset of the cover

        // compute base arrows
        secondHandPath = Path().also { it.fillType = Path.FillType.EVEN_ODD }
        // bottom left
        secondHandPath.moveTo(
            mCenterX - mCenterX * SECONDS_HAND_SIZE * 2f,
            mCenterY * 1.23f
        )
        // top left
        secondHandPath.lineTo(
            mCenterX - mCenterX * SECONDS_HAND_SIZE * 0.7f,
            mCenterY - mSecondHandLength * 0.55f + borderSize
        )
        // left arrow
        secondHandPath.lineTo(
            mCenterX - mCenterX * SECONDS_HAND_SIZE * 3.6f,
            mCenterY - mSecondHandLength * 0.6f
        )
        // left arrow edge
        secondHandPath.lineTo(
            mCenterX - mCenterX * SECONDS_HAND_SIZE * 0.4f,
            mCenterY - mSecondHandLength * 0.75f
        )
        // tip
        secondHandPath.lineTo(
            mCenterX - 1F,
            mCenterY - mSecondHandLength
        )
        secondHandPath.lineTo(
            mCenterX + 1F,
            mCenterY - mSecondHandLength
        )
        // right arrow edge
        secondHandPath.lineTo(
            mCenterX + mCenterX * SECONDS_HAND_SIZE * 0.4f,
            mCenterY - mSecondHandLength * 0.75f
        )
        // right arrow
        secondHandPath.lineTo(
            mCenterX + mCenterX * SECONDS_HAND_SIZE * 3.6f,
            mCenterY - mSecondHandLength * 0.6f
        )
        // top right
        secondHandPath.lineTo(
            mCenterX + mCenterX * SECONDS_HAND_SIZE * 0.7f,
            mCenterY - mSecondHandLength * 0.55f + borderSize
        )
        // bottom right
        secondHandPath.lineTo(mCenterX + mCenterX * SECONDS_HAND_SIZE * 2F, mCenterY * 1.23f)
        // With the numbers above, the outline runs from a tail 46 px below centre (half-width 5.6)
        // to shoulders at y ≈ 102, barbs ±10.08 at y = 89.6, and a 2 px wide tip at y = 16.
        secondHandPath.close()

        // compile the arrow cover
        arrowCover = Path()

        // bottom point
        arrowCover.moveTo(
            mCenterX,
            mCenterY - mSecondHandLength * 0.55F
        )

        // left point
        arrowCover.lineTo(
            mCenterX - mCenterX * SECONDS_HAND_SIZE * 3.6f + borderSize,
            mCenterY - mSecondHandLength * 0.60F
        )

        // top point
        arrowCover.lineTo(
            mCenterX,
            mCenterY - mSecondHandLength * 0.72F
        )
        // right point
        arrowCover.lineTo(
            mCenterX + mCenterX * SECONDS_HAND_SIZE * 3.6f - borderSize,
            mCenterY - mSecondHandLength * 0.60F
        )
        // The inlay diamond spans y 98.8 to 67.52. Its side points sit borderSize (3.36) inside
        // the barbs, at x ≈ 193.28 and 206.72.
        arrowCover.close()

        // Re-run after resizing so the shadow radius follows the new mCenterX.
        updateFaceRenderer(null)
    }
}
