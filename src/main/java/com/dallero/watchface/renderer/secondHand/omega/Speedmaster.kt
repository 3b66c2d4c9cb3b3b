/*
 * Draws an arrow-shaped second hand whose shaft flares into a diamond partway up, with a
 * luminescent diamond inlay, a center hub and a small hole, all over a soft black shadow.
 * updateSurface sets the center, hand length and borderSize from dialBounds and rebuilds both
 * paths. It then calls updateFaceRenderer so the shadow radius matches the new size. render
 * rotates the canvas and replays the paths, so before updateSurface runs the paths are empty and
 * the center is 100,100. updateColors and updateFaceRenderer set the paints' colors, alpha and
 * anti-aliasing.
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

class Speedmaster(dialData: DialData) : RenderBase(dialData) {
    /**
     * Width unit relative to mCenterX: 2.8 px when mCenterX is 200; the path offsets and hub radii
     * are multiples of it.
     */
    val SECONDS_HAND_SIZE = 0.014f
    val SHADOW_RADIUS = 0.03f
    var mSecondHandLength: Float = 0f
    /**
     * Inset that pulls in the inlay's side points and lowers the shaft's shoulder points; it is
     * mCenterX·0.014·1.2, so 3.36 px at mCenterX 200.
     */
    var borderSize: Float = 0f
    var mCenterX: Float = 100.0f
    var mCenterY: Float = 100.0f
    var arrowCover: Path = Path()
    var secondHandPath: Path = Path()
    val mSecondPaint: Paint = Paint()
    val mSecondShadowPaint: Paint = Paint()
    val shadowPaint = Paint()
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
                seconds = zonedDateTime.second.toFloat() + (zonedDateTime.nano / nsPerSecond)
            }

            // animationElapsedTime / 1000 is Long division, so only whole seconds are added; at 6
            // degrees per second, 15.5 s plus 2500 ms gives (15.5 + 2) * 6 = 105 degrees.
            val secondsRotation: Float = (seconds + (animationElapsedTime/1000)) * 6f

            // The hub shadow needs no rotation because it is a circle centered on the pivot.
            canvas.drawCircle(
                mCenterX,
                mCenterY,
                mCenterX * SECONDS_HAND_SIZE * 2.8f,
                shadowPaint
            )

            canvas.save()
            canvas.rotate(secondsRotation, mCenterX, mCenterY)
            // The shadow goes down first so the fill drawn next hides it under the hand and only
            // the blurred edge shows.
            canvas.drawPath(secondHandPath, shadowPaint)

            canvas.drawPath(secondHandPath, mSecondPaint)
            // The inlay is drawn over the hand's fill, then outlined in black.
            canvas.drawPath(arrowCover, coverPaint)
            canvas.drawPath(arrowCover, coverPaintStroke)

            canvas.drawCircle(
                mCenterX,
                mCenterY,
                mCenterX * SECONDS_HAND_SIZE * 2.8f,
                mSecondPaint
            )
            // The radius is SECONDS_HAND_SIZE·mCenterX/3, about 0.93 px at mCenterX 200, against a
            // hub radius of 7.84 px.
            canvas.drawCircle(
                mCenterX,
                mCenterY,
                SECONDS_HAND_SIZE * mCenterX / 3,
                holePaint
            )
            canvas.restore()

        }
    }
    override fun updateColors(){
        super.updateColors()
        mSecondPaint.color = colorSet[0]
        mSecondShadowPaint.color = colorSet[1]
        coverPaint.color = luminescenceColorSet[0]
        coverPaintStroke.color = Color.BLACK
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
        coverPaint.isAntiAlias = true
        coverPaintStroke.isAntiAlias = true

        // A zero center skips the shadow layer; at mCenterX 200 the blur is 6 px.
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
        // The tip ends 184 px from the center when mCenterX is 200.
        mSecondHandLength = mCenterX * 0.92f
        borderSize = mCenterX * SECONDS_HAND_SIZE * 1.2f


        // Creates second hand arrows Path
        secondHandPath = Path()
        secondHandPath.fillType = Path.FillType.EVEN_ODD

        // Tail point on the center line at 1.23·mCenterY, widening to two units at 1.19·mCenterY
        // and one unit at the center, then tapering up the shaft.
        secondHandPath.moveTo(mCenterX, mCenterY * 1.23f)
        secondHandPath.lineTo(mCenterX - (mCenterX * SECONDS_HAND_SIZE * 2), mCenterY * 1.19f)
        secondHandPath.lineTo(mCenterX - (mCenterX * SECONDS_HAND_SIZE), mCenterY)
        // The shoulder sits borderSize below 0.55 of the length, so the flare starts just under
        // the inlay's lower vertex.
        secondHandPath.lineTo(mCenterX - (mCenterX * SECONDS_HAND_SIZE * 0.7f), mCenterY - (mSecondHandLength * 0.55f) + borderSize)
        // Flares to 3.6 units at 0.6 of the length (10.08 px at mCenterX 200), back in to 0.6
        // units at 0.75, then a 2 px wide point at the full length; the right side mirrors this.
        secondHandPath.lineTo(mCenterX - (mCenterX * SECONDS_HAND_SIZE * 3.6f), mCenterY - (mSecondHandLength * 0.6f))

        secondHandPath.lineTo(mCenterX - (mCenterX * SECONDS_HAND_SIZE * 0.6f), mCenterY - (mSecondHandLength * 0.75f))

        secondHandPath.lineTo(mCenterX - 1, mCenterY - mSecondHandLength)
        secondHandPath.lineTo(mCenterX + 1, mCenterY - mSecondHandLength)

        secondHandPath.lineTo(mCenterX + (mCenterX * SECONDS_HAND_SIZE * 0.6f), mCenterY - (0.75f * mSecondHandLength))
        secondHandPath.lineTo(mCenterX + (mCenterX * SECONDS_HAND_SIZE * 3.6f), mCenterY - (0.6f * mSecondHandLength))

        secondHandPath.lineTo(mCenterX + (mCenterX * SECONDS_HAND_SIZE * 0.7f), mCenterY - (mSecondHandLength * 0.55f) + borderSize)
        secondHandPath.lineTo(mCenterX + (mCenterX * SECONDS_HAND_SIZE), mCenterY)
        secondHandPath.lineTo(mCenterX + (mCenterX * SECONDS_HAND_SIZE * 2), mCenterY * 1.19f)


        // A diamond from 0.55 to 0.72 of the hand length with its side points pulled in by
        // borderSize.
        arrowCover = Path()
        arrowCover.moveTo(mCenterX, mCenterY - (mSecondHandLength * 0.55f))

        arrowCover.lineTo(mCenterX - (mCenterX * SECONDS_HAND_SIZE * 3.6f) + borderSize, mCenterY - (mSecondHandLength * 0.60f))
        arrowCover.lineTo(mCenterX , mCenterY - (mSecondHandLength * 0.72f))
        // The side half-width is 3.6 units minus borderSize: 10.08 − 3.36 = 6.72 px at mCenterX
        // 200, so a rim of hand color shows around the inlay.
        arrowCover.lineTo(mCenterX + (mCenterX * SECONDS_HAND_SIZE * 3.6f) - borderSize, mCenterY - (0.6f * mSecondHandLength))

        // Closing back to the lower vertex lets the stroke outline all four sides.
        arrowCover.close()

        // Runs after the rebuild so the shadow radius uses the new mCenterX.
        updateFaceRenderer(null)
        }
}
