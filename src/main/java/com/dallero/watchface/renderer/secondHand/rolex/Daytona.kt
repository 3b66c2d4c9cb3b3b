/*
 * Draws a thin, spear-tipped seconds hand with an oval counterweight on its tail, a coloured
 * centre disc and a hub hole. updateSurface sizes the hand from the dial bounds, builds its
 * outline and then calls updateFaceRenderer, which sets the mute dimming and a shadow on the hand
 * paint itself. render rotates the canvas about the dial centre by the seconds angle and draws all
 * the parts inside one save/restore. Unlike the ambient-hidden check in some hands, this one draws
 * in every mode.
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

class Daytona(dialData: DialData) : RenderBase(dialData) {
    /**
     * Fraction of mCenterX for the half-width of the shaft; the spike, counterweight and disc use
     * multiples of it.
     */
    private val SECONDS_HAND_SIZE = 0.0085427f //size of the arrow
    /**
     * Blur radius as a fraction of mCenterX; about 6.06 px when mCenterX is 200.
     */
    private val SHADOW_RADIUS = 0.030303f //size of the shadow

    private var mCenterX = 100F
    private var mCenterY = 100F

    // Visual elements used to draw the seconds hand.
    private var mSecondHandLength: Float = 0F
    /**
     * Height of the spearhead, measured down from the tip.
     */
    private var secondSpikeSize: Float = 0F
    private var secondHand2Path: Path = Path()

    // Colors of the seconds hand, dimmed in mute mode.
    private val mSecondPaint: Paint = Paint()
    private val mSecondShadowPaint: Paint= Paint()

    private val secondCirclePaint: Paint = Paint()

    override fun render(
        canvas: Canvas,
        zonedDateTime: ZonedDateTime,
        animationElapsedTime: Long
    ) {
        // These calculations reflect the rotation in degrees per unit of time, e.g.,
        // 360 / 60 = 6 and 360 / 12 = 30.
        val secondsRotation = (if (drawMode == DrawMode.AMBIENT) {
                // Fixed ambient angle: 36.2 × 6 = 217.2 degrees plus any whole elapsed animation
                // seconds (Long division by 1000).
                36.2f
            } else {
                zonedDateTime.second.toFloat() + zonedDateTime.nano / nsPerSecond
            } + animationElapsedTime / 1000) * 6f

        canvas.save()
        // Rotating the canvas lets the hand be built once, pointing straight up, in updateSurface.
        canvas.rotate(
            secondsRotation,
            mCenterX,
            mCenterY
        )
        // The shadow layer is on mSecondPaint, so the hand and counterweight both cast a shadow.
        canvas.drawPath(secondHand2Path, mSecondPaint)
        // draw the counterweight
        canvas.drawOval(
            mCenterX - mCenterX * SECONDS_HAND_SIZE * 2,
            1.25f * mCenterY,
            mCenterX + mCenterX * SECONDS_HAND_SIZE * 2,
            mCenterY * 1.36f,
            mSecondPaint
        )
        // draw the center circle
        canvas.drawCircle(
            mCenterX,
            mCenterY,
            mCenterX * SECONDS_HAND_SIZE * 5,
            secondCirclePaint
        )
        // Hub hole, one fifteenth of the centre disc radius: about 0.57 px against 8.54 px when
        // mCenterX is 200.
        canvas.drawCircle(
            mCenterX,
            mCenterY,
            mCenterX * SECONDS_HAND_SIZE / 3,
            holePaint
        )
        canvas.restore()
    }

    override fun updateColors() {
        super.updateColors()

        mSecondPaint.color = colorSet[0]
        mSecondShadowPaint.color = colorSet[1]
        // The centre disc takes the base colour rather than the hand colour.
        secondCirclePaint.color= baseColorSet[0]
    }

    override fun updateFaceRenderer(_drawMode: DrawMode?) {
        super.updateFaceRenderer(_drawMode)

        // Assigning alpha after the colours are set keeps the dimming; updateColors resets it,
        // because setting a colour also sets alpha.
        if (drawMode == DrawMode.MUTE) {
            mSecondPaint.alpha = 100
            secondCirclePaint.alpha = 100
        } else {
            mSecondPaint.alpha = 255 // reset to max opacity
            secondCirclePaint.alpha = 255 // reset to max opacity
        }
        mSecondShadowPaint.isAntiAlias = true
        mSecondPaint.isAntiAlias = true
        secondCirclePaint.isAntiAlias = true
        // Skipped for a zero centre, since a zero radius would remove the shadow layer.
        if (mCenterX != 0f) {
            mSecondPaint.setShadowLayer(mCenterX * SHADOW_RADIUS, 0f, 0f, Color.BLACK)
        }
    }

    override fun updateSurface(bounds: Rect) {
        super.updateSurface(bounds)
        mCenterX = dialBounds.width() / 2f
        mCenterY = dialBounds.height() / 2f

        mSecondHandLength = 0.98f * mCenterX // center to the tip of the second hand
        // With mCenterX = mCenterY = 200, the length is 196 and the spike is 25.48.
        secondSpikeSize = mSecondHandLength * 0.13f // length of the spike at the tip

        // compute the hand
        secondHand2Path = Path().also { it.fillType = Path.FillType.EVEN_ODD }
        // bottom left
        secondHand2Path.moveTo(
            mCenterX - mCenterX * SECONDS_HAND_SIZE,
            mCenterY * 1.3f
        )
        // top left
        secondHand2Path.lineTo(
            mCenterX - mCenterX * SECONDS_HAND_SIZE,
            mCenterY - mSecondHandLength + secondSpikeSize
        )
        // left spike
        secondHand2Path.lineTo(
            mCenterX - mCenterX * SECONDS_HAND_SIZE * 4,
            mCenterY - mSecondHandLength + secondSpikeSize
        )
        // tip
        secondHand2Path.lineTo(
            mCenterX,
            mCenterY - mSecondHandLength
        )
        // right spike
        secondHand2Path.lineTo(
            mCenterX + mCenterX * SECONDS_HAND_SIZE * 4,
            mCenterY - mSecondHandLength + secondSpikeSize
        )
        // top right
        secondHand2Path.lineTo(
            mCenterX + mCenterX * SECONDS_HAND_SIZE,
            mCenterY - mSecondHandLength + secondSpikeSize
        )
        // bottom right
        secondHand2Path.lineTo(
            mCenterX + mCenterX * SECONDS_HAND_SIZE,
            mCenterY * 1.3f
        )
        // Traced with those numbers: the shaft is ±1.71 wide and runs from y = 260 up to 29.48,
        // where the barbs reach ±6.83 and meet at the tip at y = 4. The tail end lies inside the
        // counterweight oval, which spans y 250 to 272.
        secondHand2Path.close()

        // Re-applied after resizing so the shadow radius matches the new centre.
        updateFaceRenderer(null)
    }
}
