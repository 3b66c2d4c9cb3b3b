/*
 * Draws a rotating second hand with a red tapered tip, a ringed circle partway up the shaft, and a
 * center hub with a hole, all over a soft black shadow. updateSurface derives the dial center and
 * hand length from dialBounds and rebuilds every path in that frame. It then calls
 * updateFaceRenderer so the shadow radius follows the new size. render only replays those paths
 * under a rotation, so until updateSurface has run the paths are empty and the center sits at
 * 100,100. updateColors and updateFaceRenderer set the paints' colors, alpha and anti-aliasing.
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

class SeamasterRed(dialData: DialData) : RenderBase(dialData) {
    /**
     * Width unit relative to mCenterX: the shaft half-width is mCenterX times this, so 1.23 px
     * when mCenterX is 200; the tail, hub and hole radii are multiples of it.
     */
    val SECONDS_HAND_SIZE = 0.00615f
    /**
     * Shadow blur radius as a fraction of mCenterX; at mCenterX 200 the blur is about 7.07 px.
     */
    val SHADOW_RADIUS = 0.035353f
    var mSecondHandLength: Float = 0f
    var mCenterX: Float = 100.0f
    var mCenterY: Float = 100.0f
    var secondCircle: Path = Path()
    var secondCircleCover: Path = Path()
    var secondHandPath: Path = Path()
    var secondHandRedPath: Path = Path()
    val mSecondPaint: Paint = Paint()
    val mSecondShadowPaint: Paint = Paint()
    val shadowPaint = Paint()
    val mSecondRedPaint = Paint()
    val coverPaintStroke = Paint()
    val coverPaint = Paint()

    init {
        coverPaint.style = Paint.Style.FILL
        coverPaintStroke.strokeWidth = 1f
        coverPaintStroke.style = Paint.Style.STROKE
    }

    override fun render(canvas: Canvas, zonedDateTime: ZonedDateTime, animationElapsedTime: Long) {
        // In ambient mode no hand is drawn: with the flag set the ambient background is painted
        // over dialBounds, and without it nothing is drawn at all.
        if (drawMode == DrawMode.AMBIENT)
            if(globalData.CURRENT_SECONDS_HAND_AMBIENT)
                canvas.drawRect(dialBounds, backgroundAmbientPaint)
            else return
        else {
            val seconds: Float
            if(drawMode == DrawMode.AMBIENT) seconds = 36.2f
            else{
                // The fraction of a second comes from the nano field divided by nsPerSecond, so
                // the angle moves between whole seconds.
                seconds = zonedDateTime.second.toFloat() + (zonedDateTime.nano / nsPerSecond)
            }

            // animationElapsedTime / 1000 is Long division, so only whole seconds of it are added;
            // 6 degrees per second gives one turn per minute. Example: 15.5 s with 2500 ms elapsed
            // gives (15.5 + 2) * 6 = 105 degrees.
            val secondsRotation: Float = (seconds + (animationElapsedTime/1000)) * 6f

            // The hub shadow is drawn before the rotation because a circle at the pivot looks the
            // same at any angle.
            canvas.drawCircle(
                mCenterX,
                mCenterY,
                mCenterX * SECONDS_HAND_SIZE * 5.5f,
                shadowPaint
            )

            canvas.save()
            canvas.rotate(secondsRotation, mCenterX, mCenterY)
            // All shadows go down first, so the colored fills drawn next cover the shadow under
            // each shape and only the blurred edge shows.
            canvas.drawPath(secondHandPath, shadowPaint)
            canvas.drawPath(secondHandRedPath, shadowPaint)
            canvas.drawPath(secondCircle, shadowPaint)

            canvas.drawPath(secondHandRedPath, mSecondRedPaint)

            canvas.drawPath(secondHandPath, mSecondPaint)
            canvas.drawPath(secondCircle, mSecondPaint)
            // The cover is smaller than secondCircle, so a ring of mSecondPaint stays visible
            // around the luminescent fill, which gets a 1 px black outline.
            canvas.drawPath(secondCircleCover, coverPaint)
            canvas.drawPath(secondCircleCover, coverPaintStroke)

            canvas.drawCircle(
                mCenterX,
                mCenterY,
                mCenterX * SECONDS_HAND_SIZE * 5.5f,
                mSecondPaint
            )
            // The hole is drawn last so it sits on top of the hub.
            canvas.drawCircle(
                mCenterX,
                mCenterY,
                SECONDS_HAND_SIZE * mCenterX / 1.5f,
                holePaint
            )
            // Undoes the rotation so later drawing on this canvas is not turned.
            canvas.restore()

        }
    }
    override fun updateColors(){
        super.updateColors()
        mSecondPaint.color = colorSet[0]
        mSecondShadowPaint.color = colorSet[1]
        coverPaint.color = luminescenceColorSet[0]
        coverPaintStroke.color = Color.BLACK
        mSecondRedPaint.color = Color.RED
    }

    override fun updateFaceRenderer(_drawMode: DrawMode?) {
        super.updateFaceRenderer(_drawMode)
        // Alpha is set in both branches on each call, so leaving MUTE restores full opacity.
        if(drawMode == DrawMode.MUTE){
            mSecondPaint.alpha = 100
        }
        else{
            mSecondPaint.alpha = 255
        }
        if(drawMode == DrawMode.AMBIENT)
            if(globalData.CURRENT_SECONDS_HAND_AMBIENT){
                mSecondPaint.strokeWidth = 1F
            }

        mSecondShadowPaint.isAntiAlias = true
        mSecondPaint.isAntiAlias = true
        shadowPaint.isAntiAlias = true
        mSecondRedPaint.isAntiAlias = true
        coverPaint.isAntiAlias = true
        coverPaintStroke.isAntiAlias = true

        // With a zero center the existing shadow layer is left untouched.
        if(mCenterX != 0F)
            shadowPaint.setShadowLayer(
                mCenterX  * SHADOW_RADIUS,
                0f, 0f,
                Color.BLACK
            )
    }
    override fun updateSurface(bounds: Rect) {
        super.updateSurface(bounds)


        // Computes lengths of hands and center of dial
        mCenterX = dialBounds.width() / 2.0f
        mCenterY = dialBounds.height() / 2.0f
        // The tip ends at 92% of the half-width from the center: 184 px when mCenterX is 200.
        mSecondHandLength = mCenterX * 0.92f


        // Creates second hand arrows Path
        secondHandPath = Path()
        secondHandPath.fillType = Path.FillType.EVEN_ODD
        // Counterweight tail, three units to each side, between 1.35 and 1.15 times mCenterY, then
        // narrowing to the one-unit shaft that runs up to 0.6 of the hand length.
        secondHandPath.moveTo(mCenterX - (mCenterX * SECONDS_HAND_SIZE * 3), mCenterY * 1.35f)
        secondHandPath.lineTo(mCenterX - (mCenterX * SECONDS_HAND_SIZE * 3), mCenterY * 1.15f)
        secondHandPath.lineTo(mCenterX - (mCenterX * SECONDS_HAND_SIZE), mCenterY * 1.15f)
        secondHandPath.lineTo(mCenterX - (mCenterX * SECONDS_HAND_SIZE), mCenterY - (mSecondHandLength * 0.56f))
        secondHandPath.lineTo(mCenterX - (mCenterX * SECONDS_HAND_SIZE), mCenterX - (mSecondHandLength * 0.6f))
        secondHandPath.lineTo(mCenterX + (mCenterX * SECONDS_HAND_SIZE), mCenterX - (mSecondHandLength * 0.6f))
        secondHandPath.lineTo(mCenterX + (mCenterX * SECONDS_HAND_SIZE), mCenterY - (mSecondHandLength * 0.56f))
        secondHandPath.lineTo(mCenterX + (mCenterX * SECONDS_HAND_SIZE), mCenterY * 1.15f)
        secondHandPath.lineTo(mCenterX + (mCenterX * SECONDS_HAND_SIZE * 3), mCenterY * 1.15f)
        secondHandPath.lineTo(mCenterX + (mCenterX * SECONDS_HAND_SIZE * 3), mCenterY * 1.35f)

        // The red path is the tapered tip.
        secondHandRedPath = Path()
        // Starts at the shaft's top corners and narrows to a 2 px wide point at the full hand
        // length, covering 0.6 to 1.0 of the length.
        secondHandRedPath.moveTo(mCenterX - (mCenterX * SECONDS_HAND_SIZE * 1), mCenterX - (mSecondHandLength * 0.6f))
        secondHandRedPath.lineTo(mCenterX - 1, mCenterY - mSecondHandLength)
        secondHandRedPath.lineTo(mCenterX + 1, mCenterY - mSecondHandLength)
        secondHandRedPath.lineTo(mCenterX + (mCenterX * SECONDS_HAND_SIZE * 1), mCenterX - (0.6f * mSecondHandLength))

        secondCircle = Path()
        secondCircle.addCircle(mCenterX, mCenterX - (mSecondHandLength * 0.6f),  (mCenterX * 0.06f),Path.Direction.CW)

        secondCircleCover = Path()
        // The cover radius is 0.06·mCenterX minus about 0.01515·mCenterX: at mCenterX 200 that is
        // 12 − 3.03 ≈ 8.97 px, which leaves a ring about 3 px wide.
        secondCircleCover.addCircle(mCenterX, mCenterX - (mSecondHandLength * 0.6f),  (0.06f * mCenterX) - (SECONDS_HAND_SIZE * 4.927317f * mCenterX * 0.5f),Path.Direction.CW)

        // Runs after the rebuild so the shadow radius uses the new mCenterX.
        updateFaceRenderer(null)
    }
}
