/*
 * Draws an animated second hand, made of a tapered needle, a tail disk, a ring and a hub, on top
 * of the dial. updateSurface builds every path in dial coordinates from the half width and height
 * of dialBounds. It then calls updateFaceRenderer, which sets alpha, anti-aliasing and the shadow
 * radius. updateColors fills the paints from the inherited colour sets. render rotates the canvas
 * about the centre and draws shadow layers, then coloured layers, then the cover and hub.
 * updateSurface has to run before render, or the paths stay empty and the centre keeps its
 * placeholder of 100.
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

class Submariner(dialData: DialData) : RenderBase(dialData) {

    /**
     * Both sizes are fractions of mCenterX, so the hand scales with the dial; the half-width of
     * the needle is SECONDS_HAND_SIZE times mCenterX.
     */
    val SECONDS_HAND_SIZE = 0.00615f
    val SHADOW_RADIUS = 0.035353f

    var mCenterX = 100f
    var mCenterY = 100f
    var mSecondHandLength = 0f
    var secondCircle = Path()
    var secondCircle2 = Path()
    var secondCircle2Cover = Path()
    var secondHandPath = Path()

    override fun render(canvas: Canvas, zonedDateTime: ZonedDateTime, animationElapsedTime: Long) {

        // The second hand is not drawn in ambient mode
        if (drawMode == DrawMode.AMBIENT) {
            return
        } else {

            val second = if (drawMode == DrawMode.AMBIENT) {
                36.2f
            } else {
                zonedDateTime.second + (zonedDateTime.nano / nsPerSecond)
            }

            // Six degrees per second. animationElapsedTime / 1000 is Long division, so it adds
            // only whole seconds: at second 15.5 with 2500 ms elapsed, the angle is (15.5 + 2) * 6
            // = 105 degrees.
            val secondsRotation =
                (second + animationElapsedTime / 1000) * 6f

            // The hub shadow is drawn before canvas.save, because a circle at the pivot looks the
            // same at any rotation.
            canvas.drawCircle(
                mCenterX, mCenterY, mCenterX * SECONDS_HAND_SIZE * 7,
                shadowPaint
            )

            canvas.save()
            canvas.rotate(secondsRotation, mCenterX, mCenterY)

            // All shadows go down first so that the coloured shapes cover them.
            canvas.drawPath(secondHandPath, shadowPaint)
            canvas.drawPath(secondCircle, shadowPaint)
            canvas.drawPath(secondCircle2, shadowPaint)

            canvas.drawPath(secondHandPath, mSecondPaint)
            canvas.drawPath(secondCircle, mSecondPaint)
            canvas.drawPath(secondCircle2, mSecondPaint)

            // The luminous fill and its black outline sit inside secondCircle2, which leaves a
            // thin ring of hand colour around them.
            canvas.drawPath(secondCircle2Cover, coverPaint)
            canvas.drawPath(secondCircle2Cover, coverPaintStroke)

            canvas.drawCircle(
                mCenterX, mCenterY, mCenterX * SECONDS_HAND_SIZE * 7,
                secondCirclePaint
            )
            canvas.drawCircle(
                mCenterX, mCenterY, mCenterX * SECONDS_HAND_SIZE / 3,
                holePaint
            )

            canvas.restore()
        }
    }

    val mSecondPaint = Paint()
    val mSecondShadowPaint = Paint()
    val shadowPaint = Paint()
    val coverPaintStroke = Paint()
    val coverPaint = Paint()
    val secondCirclePaint = Paint()

    init {
        coverPaint.style = Paint.Style.FILL
        coverPaintStroke.strokeWidth = 1f
        coverPaintStroke.style = Paint.Style.STROKE
    }

    override fun updateColors() {
        super.updateColors()
        mSecondPaint.color = colorSet[0]
        mSecondShadowPaint.color = colorSet[1]
        coverPaint.color = luminescenceColorSet[0]
        coverPaintStroke.color = Color.BLACK
        secondCirclePaint.color = baseColorSet[0]

    }

    override fun updateFaceRenderer(newDrawMode: DrawMode?) {
        super.updateFaceRenderer(newDrawMode)

        // MUTE dims the needle and the hub to alpha 100 out of 255; every other mode restores full
        // opacity.
        if (drawMode == DrawMode.MUTE) {
            mSecondPaint.alpha = 100
            secondCirclePaint.alpha = 100
        } else {
            mSecondPaint.alpha = 255
            secondCirclePaint.alpha = 255
        }

        mSecondShadowPaint.isAntiAlias = true
        mSecondPaint.isAntiAlias = true
        shadowPaint.isAntiAlias = true
        coverPaint.isAntiAlias = true
        coverPaintStroke.isAntiAlias = true
        secondCirclePaint.isAntiAlias = true

        // The shadow blur grows with the dial. For example, mCenterX = 200 gives a radius of about
        // 7.07.
        if (mCenterX != 0f) {
            shadowPaint.setShadowLayer(
                mCenterX * SHADOW_RADIUS,
                0f,
                0f,
                Color.BLACK
            )
        }
    }

    override fun updateSurface(bounds: Rect) {
        super.updateSurface(bounds)

        // The centre is measured from dialBounds' own size, so the paths use coordinates local to
        // the dial.
        mCenterX = dialBounds.width() / 2f
        mCenterY = dialBounds.height() / 2f

        mSecondHandLength = mCenterX * 0.92f

        secondHandPath = Path()
        // The needle runs from its tail at 1.35 × mCenterY up to 56 % of the hand length at full
        // half-width, then tapers to a 2 px tip. The open outline is closed implicitly when
        // filled.
        secondHandPath.fillType = Path.FillType.EVEN_ODD

        secondHandPath.moveTo(
            mCenterX - 1 * SECONDS_HAND_SIZE * mCenterX,
            mCenterY * 1.35f
        )
        secondHandPath.lineTo(mCenterX - 1 * SECONDS_HAND_SIZE * mCenterX, mCenterY - mSecondHandLength * 0.56f)
        secondHandPath.lineTo(mCenterX - 1, mCenterY - mSecondHandLength)
        secondHandPath.lineTo(mCenterX + 1, mCenterY - mSecondHandLength)
        secondHandPath.lineTo(mCenterX + 1 * SECONDS_HAND_SIZE * mCenterX, mCenterY - mSecondHandLength * 0.56f)
        secondHandPath.lineTo(
            mCenterX + 1 * SECONDS_HAND_SIZE * mCenterX,
            mCenterY * 1.35f
        )

        // The needle is copied here so that its tail disk, with radius 3 % of mCenterX, is drawn
        // as part of the same shape.
        secondCircle = Path(secondHandPath)
        secondCircle.addCircle(mCenterX, mCenterY * 1.35f, mCenterX * 0.03f, Path.Direction.CW)

        secondCircle2 = Path()
        secondCircle2.addCircle(mCenterX, mCenterY - mSecondHandLength * 0.56f, mCenterX * 0.05f, Path.Direction.CW)

        secondCircle2Cover = Path()
        // For mCenterX = 200, the outer ring radius is 10 and the cover radius is about 10 − 3.03
        // ≈ 6.97, so the visible rim is roughly 3 px wide.
        secondCircle2Cover.addCircle(
            mCenterX,
            mCenterY - mSecondHandLength * 0.56f,
            mCenterX * 0.05f - (SECONDS_HAND_SIZE * 4.927317f) * mCenterX * 0.5f,
            Path.Direction.CW
        )

        // This is called again so that the shadow radius uses the new mCenterX.
        updateFaceRenderer(null)
    }
}
