/*
 * Draws a second hand with a lengthwise two-tone finish and a capped centre boss. updateSurface
 * builds the full tapered hand, its left and right halves and two concentric circles from the dial
 * size. updateColors picks the hand, shade and boss colours, and updateFaceRenderer sets opacity
 * and shadow. render rotates the canvas to the current second and layers the hand, one shaded
 * half, the boss and a black hole in that order.
 */
package com.dallero.watchface.renderer.secondHand.audemars_piguet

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

class RoyalOak(dialData: DialData) : RenderBase(dialData) {

    private var mCenterX = 100f
    private var mCenterY = 100f
    private var mSecondHandLength = 0f

    private val mSecondPaint = Paint()
    private val mSecondShadowPaint = Paint()
    private val secondCirclePaint = Paint()

    private var secondHandPath = Path()
    private val secondHandShadowPath: Array<Path> = Array(2) {  Path() }
    private val circlesPaths: Array<Path> = Array(2) {  Path() }


    private val SECONDS_HAND_SIZE = 0.018f
    private val SHADOW_RADIUS = 0.035353f

    override fun updateColors() {
        super.updateColors()

        // Setting a colour also sets the paint's alpha from that colour. The mute opacity from
        // updateFaceRenderer therefore holds only when it runs after this, as in init followed by
        // updateSurface.
        mSecondPaint.color = colorSet[0]
        mSecondShadowPaint.color = colorSet[1]
        secondCirclePaint.color = baseColorSet[0]
    }

    override fun updateFaceRenderer(newDrawMode: DrawMode?) {
        super.updateFaceRenderer(newDrawMode)
        secondCirclePaint.run {
            // All three hand paints share one opacity, 100 in mute mode and 255 otherwise, while
            // holePaint keeps full alpha.
            val opacity =  if(drawMode == DrawMode.MUTE) {
                100
            } else 255

            alpha = opacity
            mSecondShadowPaint.alpha = opacity
            mSecondPaint.alpha = opacity
        }

        mSecondShadowPaint.run {
            isAntiAlias = true
        }
        mSecondPaint.isAntiAlias = true
        secondCirclePaint.isAntiAlias = true

        mSecondPaint.run {
            // Only the main hand gets the blur, and it is skipped while the centre is zero. At 400
            // px the radius is about 7 px.
            if(mCenterX != 0f) {
                setShadowLayer(
                    SHADOW_RADIUS * mCenterX,
                    0f, 0f,
                    Color.BLACK
                )
            }
        }
    }

    override fun updateSurface(bounds: Rect) {
        super.updateSurface(bounds)
        mCenterX = dialBounds.width() / 2f
        mCenterY = dialBounds.height() / 2f

        mSecondHandLength = mCenterX * 0.95f

        // On a 400 px dial the base is at y 276 and 7.2 px wide, and the tip is 2 px wide at y 10.
        secondHandPath = Path().apply {
            fillType = Path.FillType.EVEN_ODD
            moveTo(mCenterX - (mCenterX * SECONDS_HAND_SIZE), mCenterY *1.38f)
            lineTo(mCenterX - 1, mCenterY - mSecondHandLength)
            lineTo(mCenterX + 1, mCenterY - mSecondHandLength)
            lineTo(mCenterX + (mCenterX * SECONDS_HAND_SIZE), mCenterY *1.38f)
            close()
        }

        // This is the right half of the hand, from the centre line to its right edge, and the next
        // path mirrors it on the left.
        secondHandShadowPath[0] = Path().apply {
            fillType = Path.FillType.EVEN_ODD
            moveTo(mCenterX, mCenterY * 1.38f)
            lineTo(mCenterX, mCenterY - mSecondHandLength)
            lineTo(mCenterX + 1, mCenterY - mSecondHandLength)
            lineTo(mCenterX + (mCenterX * SECONDS_HAND_SIZE), mCenterY *1.38f)
            close()
        }

        secondHandShadowPath[1] = Path().apply {
            fillType = Path.FillType.EVEN_ODD
            moveTo(mCenterX - (mCenterX * SECONDS_HAND_SIZE), mCenterY *1.38f)
            lineTo(mCenterX - 1, mCenterY - mSecondHandLength)
            lineTo(mCenterX, mCenterY - mSecondHandLength)
            lineTo(mCenterX, mCenterY *1.38f)
            close()
        }

        // The boss radius is twice the hand half-width, 7.2 px on a 400 px dial, and the inner
        // hole is a quarter of that, 1.8 px.
        circlesPaths[0] = Path().apply {
            addCircle(
                mCenterX,
                mCenterY,
                SECONDS_HAND_SIZE * mCenterX * 2f,
                Path.Direction.CW
            )
        }
        circlesPaths[1] = Path().apply {
            addCircle(
                mCenterX,
                mCenterY,
                SECONDS_HAND_SIZE * mCenterX / 2,
                Path.Direction.CW
            )
        }

        // This repeats so the shadow uses the new centre, because super.updateSurface called
        // updateFaceRenderer before mCenterX changed.
        updateFaceRenderer(null)
    }


    override fun render(canvas: Canvas, zonedDateTime: ZonedDateTime, animationElapsedTime: Long) {
        // Elapsed milliseconds are added as whole seconds. At 40.25 s the rotation is 241.5
        // degrees.
        val secondOfDay = (if (drawMode == DrawMode.AMBIENT) {
            /* In ambient mode, the second hand stays at a fixed position. */
            globalData.secondHandAmbientPosition
        } else {
            zonedDateTime.second.toFloat() + (zonedDateTime.nano.toFloat() / nsPerSecond)
        }) + (animationElapsedTime / 1000)
        val secondsRotation = secondOfDay * 6f

        /* Save the canvas state before we can begin to rotate it. */
        canvas.save()
        canvas.rotate(secondsRotation, mCenterX, mCenterY)

        canvas.drawPath(secondHandPath, mSecondPaint)

        /* The shaded half of the hand switches sides at the half minute. */
        mSecondShadowPaint.let { paint ->
            if(secondOfDay < 30)
                canvas.drawPath(secondHandShadowPath[0], paint)
            else
                canvas.drawPath(secondHandShadowPath[1], paint)
        }

        // These are drawn after the hand so the boss and hole cover its base at the centre.
        canvas.drawPath(circlesPaths[0], secondCirclePaint)
        canvas.drawPath(circlesPaths[1], holePaint)

        /* Restore the canvas' original orientation. */
        canvas.restore()
    }
}
