/*
 * Draws a plain white tapered second hand. updateSurface sizes the hand from the dial bounds and
 * builds its path once, and updateFaceRenderer sets opacity and a shadow scaled to that size.
 * render only rotates the canvas about the centre and fills the cached path, so updateSurface must
 * run before render.
 */
package com.dallero.watchface.renderer.secondHand

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect

import androidx.wear.watchface.DrawMode

import com.dallero.watchface.data.DialData

import java.time.ZonedDateTime

class DefaultRender(dialData: DialData) : RenderBase(dialData) {

    private var mCenterX = 100f
    private var mCenterY = 100f
    private var mSecondHandLength = 0f

    private val mSecondPaint = Paint()

    private var secondHandPath = Path()

    private val SECONDS_HAND_SIZE = 0.01515f
    private val SHADOW_RADIUS = 0.035353f

    override fun updateFaceRenderer(newDrawMode: DrawMode?) {
        super.updateFaceRenderer(newDrawMode)

        mSecondPaint.run {
            if(drawMode == DrawMode.MUTE) {
                alpha = 100
            } else {
                alpha = 255
            }
            isAntiAlias =  true
            // This is skipped while the centre is zero, as with empty bounds. On a 400 px dial the
            // blur radius is 0.035353 × 200 ≈ 7 px.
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

        mSecondHandLength = mCenterX * 0.92f

        // The base sits below the centre at 1.3 × mCenterY, and the tip is 2 px wide at mCenterY
        // minus the length. For 400 px that runs from y 260 to y 16, with a base about 6 px wide.
        secondHandPath = Path().apply {
            fillType = Path.FillType.EVEN_ODD
            moveTo(mCenterX - (mCenterX * SECONDS_HAND_SIZE), mCenterY *1.3f)
            lineTo(mCenterX - 1, mCenterY - mSecondHandLength)
            lineTo(mCenterX + 1, mCenterY - mSecondHandLength)
            lineTo(mCenterX + (mCenterX * SECONDS_HAND_SIZE), mCenterY *1.3f)
            close()
        }
        // This runs again because super.updateSurface already called updateFaceRenderer with the
        // old centre, which would leave the shadow radius one surface behind.
        updateFaceRenderer(null)
    }

    override fun render(canvas: Canvas, zonedDateTime: ZonedDateTime, animationElapsedTime: Long) {
        // Elapsed milliseconds are divided as whole numbers, so 2500 ms adds 2 seconds. At 15.5 s
        // the hand turns 15.5 × 6 = 93 degrees.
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


        /* Restore the canvas' original orientation. */
        canvas.restore()
    }

    override fun updateColors() {
        super.updateColors()

        mSecondPaint.color = Color.WHITE
    }

}
