/*
 * Draws the hour and minute hands of a watch face. updateSurface builds each hand's pointed
 * outline and inner strip rectangle from the dial size, updateColors and updateFaceRenderer set
 * the paints' colors, opacity, antialiasing and shadows, and render rotates the canvas each frame
 * to place the hands. The paths stay empty and the center stays at its initial value until
 * updateSurface runs. render draws everything inside one save/restore pair, applying the hour
 * rotation first and then only the extra turn needed for the minute hand.
 */
package com.dallero.watchface.renderer.hands.omega

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import androidx.wear.watchface.DrawMode
import com.dallero.watchface.data.DialData
import com.dallero.watchface.renderer.hands.RenderBase
import java.time.ZonedDateTime

class Moonswatch (dialData: DialData): RenderBase(dialData){
    /**
     * Hand half-widths and shadow radius are fractions of mCenterX; with mCenterX = 225 the hour
     * hand is about 6 px either side of center.
     */
    val HOUR_STROKE_WIDTH = 0.027f
    val MINUTE_STROKE_WIDTH = 0.022f
    val SHADOW_RADIUS = 0.027f
    var sMinuteHandLength = 0f
    var sHourHandLength = 0f

    var mCenterX = 100f
    var mCenterY = 100f
    var spikeLength = 0.9f
    var minuteHandPath = Path()
    var hourHandPath = Path()
    var hourHandDecorationPath = Path()
    var minuteHandDecorationPath = Path()
    val mHourPaint = Paint()
    val mMinutePaint = Paint()
    val shadowPaint = Paint()
    val mHourHandCoverPaint = Paint()
    val mMinuteHandCoverPaint = Paint()
    val mHourHandCoverPaintStroke = Paint()
    val mMinuteHandCoverPaintStroke = Paint()
    val mMinuteCirclePaint = Paint()

    init {
        mMinuteHandCoverPaint.style = Paint.Style.FILL
        mMinuteHandCoverPaintStroke.strokeWidth = 1f
        mMinuteHandCoverPaintStroke.style = Paint.Style.STROKE
        mMinuteCirclePaint.style = Paint.Style.FILL

        mHourHandCoverPaint.style = Paint.Style.FILL
        mHourHandCoverPaintStroke.strokeWidth = 1f
        mHourHandCoverPaintStroke.style = Paint.Style.STROKE

    }

    override fun render(canvas: Canvas, zonedDateTime: ZonedDateTime, animationElapsedTime: Long) {

        // Ambient mode shows a fixed seconds value so the minute hand does not creep
        val seconds = when(drawMode){
            DrawMode.AMBIENT->{
                36.2f
            }
            else->{
                // Adds the fractional second from nanoseconds, so 12 s plus 500,000,000 ns gives
                // 12.5, letting the minute hand sweep smoothly.
                zonedDateTime.second + zonedDateTime.nano / 1_000_000_000f
            }
        }

        val minutes = when(drawMode){
            DrawMode.AMBIENT->{
                // In ambient mode minutes stays a whole number, so the minute hand steps once per
                // minute.
                zonedDateTime.minute.toFloat()
            }
            else->{
                zonedDateTime.minute.toFloat() +
                        ((seconds) / 60)
            }
        }

        // The minute hand turns 6 degrees per minute and the hour hand 30 degrees per hour plus
        // half a degree per minute; at 3:30 that is 180 and 105.
        val minuteRotation = minutes * 6f
        val hourRotation = ((zonedDateTime.hour % 12) * 30) + (minutes / 2)
        canvas.apply {
            save()
            // This shadow disc is drawn before any rotation, so it sits under the hub beneath the
            // hour hand.
            drawCircle(
                mCenterX,
                mCenterY,
                mCenterX * HOUR_STROKE_WIDTH * 2.6f,
                shadowPaint
            )
            rotate(hourRotation, mCenterX, mCenterY)
            drawPath(hourHandPath, mHourPaint)
            drawPath(hourHandDecorationPath, mHourHandCoverPaint)
            drawPath(hourHandDecorationPath, mHourHandCoverPaintStroke)

            drawCircle(
                mCenterX,
                mCenterY,
                mCenterX * HOUR_STROKE_WIDTH * 2.8f,
                mMinuteCirclePaint
            )


            drawCircle(
                mCenterX,
                mCenterY,
                mCenterX * MINUTE_STROKE_WIDTH * 2.7f,
                shadowPaint
            )
            // Canvas rotations add up, so subtracting hourRotation leaves the net angle at
            // minuteRotation; at 3:30 this turns a further 75 degrees.
            rotate(minuteRotation - hourRotation, mCenterX, mCenterY)

            drawPath(minuteHandPath, mMinutePaint)
            drawPath(minuteHandDecorationPath, mMinuteHandCoverPaint)
            drawPath(minuteHandDecorationPath, mMinuteHandCoverPaintStroke)

            // The hub cap is drawn last so it covers the base of the minute hand.
            drawCircle(
                mCenterX,
                mCenterY,
                mCenterX * MINUTE_STROKE_WIDTH * 2.7f,
                mMinuteCirclePaint
            )

            // restore undoes both rotations so later drawing on this canvas is unaffected.
            restore()
        }
    }

    override fun updateColors() {
        super.updateColors()

        mHourPaint.color = colorSet[0]
        mMinutePaint.color = colorSet[0]
        mMinuteHandCoverPaint.color = luminescenceColorSet[0]
        mHourHandCoverPaintStroke.color = Color.BLACK
        mMinuteHandCoverPaintStroke.color = Color.BLACK
        mMinuteCirclePaint.color = colorSet[3]
        mHourHandCoverPaint.color = luminescenceColorSet[0]
    }

    override fun updateFaceRenderer(_drawMode: DrawMode?) {
        super.updateFaceRenderer(_drawMode)

        // In MUTE mode the hand bodies drop to alpha 100 of 255.
        when (drawMode) {
            DrawMode.MUTE -> {
                mHourPaint.alpha = 100
                mMinutePaint.alpha = 100
            }
            else -> {    //All other modes are full opacity
                mHourPaint.alpha = 255
                mMinutePaint.alpha = 255
            }
        }

        mHourPaint.isAntiAlias = true
        mMinuteCirclePaint.isAntiAlias = true
        mMinuteHandCoverPaint.isAntiAlias = true
        mMinuteHandCoverPaintStroke.isAntiAlias = true
        mHourHandCoverPaintStroke.isAntiAlias = true
        mHourHandCoverPaint.isAntiAlias = true
        mMinutePaint.isAntiAlias = true
        shadowPaint.isAntiAlias = true
        // The shadow radius scales with mCenterX, and Android treats a zero radius as removing the
        // shadow layer, so it is set only once the center is known.
        if (mCenterX!= 0f){
            mHourPaint.setShadowLayer(SHADOW_RADIUS * mCenterX, 0f, 0f, Color.BLACK);
            mMinutePaint.setShadowLayer(SHADOW_RADIUS * mCenterX, 0f, 0f, Color.BLACK);
            shadowPaint.setShadowLayer(SHADOW_RADIUS * mCenterX, 0f, 0f, Color.BLACK);
        }
    }

    override fun updateSurface(bounds: Rect) {
        super.updateSurface(bounds)
        // The center is taken from dialBounds, which the base class sets in updateSurface, so
        // super must run first.
        mCenterX = dialBounds.width() / 2f
        mCenterY = dialBounds.height() / 2f

        /*
         * Calculate lengths of different hands based on watch screen size.
         */

        sMinuteHandLength = mCenterX * 0.89f
        sHourHandLength = mCenterX * 0.55f
        // Each hand's straight sides stop spikeLength short of the tip, and the last segment
        // narrows to a point.
        spikeLength = mCenterX * 0.05f

        hourHandPath = Path()
        hourHandPath.fillType = Path.FillType.EVEN_ODD
        // The outline runs up the right edge, over the tip and down the left edge, then close
        // joins it back across the base.
        hourHandPath.moveTo(mCenterX + HOUR_STROKE_WIDTH * mCenterX, mCenterY)
        hourHandPath.lineTo(mCenterX + HOUR_STROKE_WIDTH * mCenterX,
            mCenterY - sHourHandLength + spikeLength)
        hourHandPath.lineTo(mCenterX, mCenterY - sHourHandLength)
        hourHandPath.lineTo(mCenterX - HOUR_STROKE_WIDTH * mCenterX,
            mCenterY - sHourHandLength + spikeLength)
        hourHandPath.lineTo(mCenterX - HOUR_STROKE_WIDTH * mCenterX, mCenterY)
        hourHandPath.close()
        hourHandDecorationPath = Path()
        // The inner strip is half the hand's width, running from 0.85 of mCenterY up to 0.08 of
        // mCenterY below the tip; with a 225 center that is y 191 to 119.
        hourHandDecorationPath.addRect(
            mCenterX - HOUR_STROKE_WIDTH * mCenterX * 0.5f,
            mCenterY * 0.85f,
            mCenterX + HOUR_STROKE_WIDTH * mCenterX * 0.5f,
            mCenterY * 0.08f + (mCenterY - sHourHandLength),
            Path.Direction.CW
        )
        hourHandDecorationPath.close()

        minuteHandPath = Path()
        minuteHandPath.fillType = Path.FillType.EVEN_ODD
        minuteHandPath.moveTo(mCenterX - MINUTE_STROKE_WIDTH * mCenterX,
            mCenterY)
        minuteHandPath.lineTo(mCenterX - MINUTE_STROKE_WIDTH * mCenterX,
            mCenterY - sMinuteHandLength + spikeLength)
        minuteHandPath.lineTo(mCenterX, mCenterY - sMinuteHandLength)
        minuteHandPath.lineTo(mCenterX + MINUTE_STROKE_WIDTH * mCenterX,
            mCenterY - sMinuteHandLength + spikeLength)
        minuteHandPath.lineTo(mCenterX + MINUTE_STROKE_WIDTH * mCenterX,
            mCenterY)
        minuteHandPath.close()
        minuteHandDecorationPath = Path()
        minuteHandDecorationPath.addRect(
            mCenterX - MINUTE_STROKE_WIDTH * mCenterX * 0.5f,
            mCenterY * 0.85f,
            mCenterX + MINUTE_STROKE_WIDTH * mCenterX * 0.5f,
            mCenterY * 0.08f + (mCenterY - sMinuteHandLength),
            Path.Direction.CCW
        )
        minuteHandDecorationPath.close()

        // Shadows depend on the new mCenterX, so the renderer settings are reapplied after each
        // resize.
        updateFaceRenderer(null)
    }
}
