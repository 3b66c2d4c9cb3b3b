/*
 * Draws the hour and minute hands of a dial, each with a shaded half. updateSurface builds every
 * hand path from the center and half-width of dialBounds, then calls updateFaceRenderer to set
 * alpha, anti-aliasing and shadow layers. updateColors fills the paints from colorSet. render
 * rotates the canvas to the hour angle, draws the hour hand and one of its shade halves, rotates
 * on to the minute angle for the minute hand, and finishes with a center disc. Until updateSurface
 * runs, the paths are empty and nothing visible is drawn.
 */
package com.dallero.watchface.renderer.hands.rolex

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import androidx.wear.watchface.DrawMode
import com.dallero.watchface.data.DialData
import com.dallero.watchface.renderer.hands.RenderBase
import java.time.ZonedDateTime

/** Rolex Datejust Watch face */
class Datejust(dialData: DialData) : RenderBase(dialData) {
    /**
     * Widths are fractions of mCenterX, so hands scale with the dial; with mCenterX 200 the hour
     * hand's half-width is about 7.07 px at the tip and 8.13 px at the tail.
     */
    val HOUR_STROKE_WIDTH = 0.035353f
    val MINUTE_STROKE_WIDTH = 0.030303f
    val SHADOW_RADIUS = 0.035353f

    /**
     * Replaced in updateSurface by half the width and height of dialBounds.
     */
    var mCenterX = 100f
    var mCenterY = 100f

    var sMinuteHandLength: Float = 0f
    var sHourHandLength: Float = 0f


    var minuteHandPath = Path()
    var hourHandPath = Path()

    /**
     * Index 0 is the left half, from the hand's left edge to its centerline; index 1 is the right
     * half.
     */
    val hourHandShadowPath = arrayOf(Path(), Path())
    val minuteHandShadowPath = arrayOf(Path(), Path())

    val mHourPaint = Paint()
    val mHourShadowPaint = Paint()
    val mMinutePaint = Paint()
    val mMinuteShadowPaint = Paint()
    val mMinuteHandCoverPaintStroke = Paint()
    val mMinuteCirclePaint = Paint()

    init {
        mMinuteHandCoverPaintStroke.strokeWidth = 1f
        mMinuteHandCoverPaintStroke.style = Paint.Style.STROKE

        mMinuteCirclePaint.style = Paint.Style.FILL
    }

    override fun render(canvas: Canvas, zonedDateTime: ZonedDateTime, animationElapsedTime: Long) {
        // Outside ambient mode the fraction of a second comes from nanos, so the minute hand moves
        // smoothly: at 10:20:30.5 second is 30.5 and minute is about 20.508.
        val second = when (drawMode == DrawMode.AMBIENT){
            true -> 36.2f
            else -> zonedDateTime.second + zonedDateTime.nano / 1e9f
        }

        val minute = when (drawMode == DrawMode.AMBIENT){
            true -> zonedDateTime.minute.toFloat()
            else -> zonedDateTime.minute + second / 60
        }

        // Six degrees per minute, clockwise from 12.
        val minutesRotation = minute  * 6f

        // The hour hand advances half a degree per minute; at 3:30 the angle is 30 × 3 + 15 = 105
        // degrees.
        val hourHandOffset = minute / 2f
        val hourHandAngle = 30 * (zonedDateTime.hour % 12) + hourHandOffset

        // ////////// DRAW //////////

        canvas.save()

        // draw the hour hand
        canvas.rotate(hourHandAngle, mCenterX, mCenterY)
        canvas.drawPath(hourHandPath, mHourPaint)

        // The choice depends on the whole hour only: hours 6 to 11 (and 18 to 23) shade the left
        // half, other hours the right.
        if (zonedDateTime.hour % 12 > 5){
            canvas.drawPath(hourHandShadowPath[0], mHourShadowPaint)
        } else {
            canvas.drawPath(hourHandShadowPath[1], mHourShadowPaint)
        }

        // draw the minute hand
        canvas.rotate(minutesRotation - hourHandAngle, mCenterX, mCenterY)
        canvas.drawPath(minuteHandPath, mMinutePaint)

        // Past the half hour the left half is shaded, otherwise the right half.
        if (minute > 30){
            canvas.drawPath(minuteHandShadowPath[0], mMinuteShadowPaint)
        } else {
            canvas.drawPath(minuteHandShadowPath[1], mMinuteShadowPaint)
        }

        // draw the central circle of the minute hand
        canvas.drawCircle(mCenterX, mCenterY, mCenterX * MINUTE_STROKE_WIDTH * 2.3f, mMinuteCirclePaint)

        // Undoes both rotations so later drawing on this canvas is unrotated; the disc above,
        // radius about 0.07 × mCenterX, is centered so the rotation does not affect it.
        canvas.restore()
    }

    override fun updateColors(){
        super.updateColors()

        // Hand bodies use colorSet[0], shades colorSet[1], the center disc colorSet[3].
        mHourPaint.color = colorSet[0]
        mHourShadowPaint.color = colorSet[1]
        mMinutePaint.color = colorSet [0]
        mMinuteShadowPaint.color = colorSet [1]
        mMinuteHandCoverPaintStroke.color = Color.BLACK
        mMinuteCirclePaint.color = colorSet [3]
    }

    override fun updateFaceRenderer(_drawMode: DrawMode?) {
        super.updateFaceRenderer(_drawMode)

        // Opacity for all hands in mute mode
        if (this.drawMode == DrawMode.MUTE){
            // Setting a Paint color also replaces its alpha, so this dimming holds only if it runs
            // after updateColors. Only the hand bodies are dimmed; the shade and disc paints keep
            // their alpha.
            mHourPaint.setAlpha(100)
            mMinutePaint.setAlpha(100)

        } else {
            mHourPaint.setAlpha(255)
            mMinutePaint.setAlpha(255)
        }

        mHourPaint.isAntiAlias = true;
        mHourShadowPaint.isAntiAlias = true;
        mMinuteShadowPaint.isAntiAlias = true;
        mMinuteCirclePaint.isAntiAlias = true;
        mMinuteHandCoverPaintStroke.isAntiAlias = true;
        mMinutePaint.isAntiAlias = true;

        // mCenterX starts at 100, so only a zero-width dialBounds skips this; with mCenterX 200
        // the glow radius is about 7.07 px.
        if (mCenterX != 0f) {
            mHourPaint.setShadowLayer(mCenterX * SHADOW_RADIUS, 0f, 0f, Color.BLACK);
            mMinutePaint.setShadowLayer(mCenterX * SHADOW_RADIUS, 0f, 0f, Color.BLACK);
        }
    }

    override fun updateSurface(bounds: Rect) {
        super.updateSurface(bounds)

        // Coordinates are taken from dialBounds, not from the bounds argument, so the center is
        // relative to the dial's own size.
        mCenterX = dialBounds.width() / 2f
        mCenterY = dialBounds.height() / 2f

        // Lengths are fixed to fit with watch face.
        sMinuteHandLength = mCenterX * 0.89f
        // The hour hand reaches 0.55 of mCenterX above center, the minute hand 0.89.
        sHourHandLength = mCenterX * 0.55f

        hourHandPath = Path()
        hourHandPath.fillType = Path.FillType.EVEN_ODD
        // Each hand is a trapezoid whose tail lies 20% of mCenterY below center and is 1.15 times
        // wider than the tip; with center 200,200 the tail is at y 240 and the hour tip at y 90.
        hourHandPath.moveTo(mCenterX + mCenterX * HOUR_STROKE_WIDTH * 1.15f, mCenterY * 1.2f)
        hourHandPath.lineTo(
            mCenterX + mCenterX * HOUR_STROKE_WIDTH,
            mCenterY - sHourHandLength
        )
        hourHandPath.lineTo(
            mCenterX - mCenterX * HOUR_STROKE_WIDTH,
            mCenterY - sHourHandLength
        )
        hourHandPath.lineTo(mCenterX - mCenterX * HOUR_STROKE_WIDTH * 1.15f, mCenterY * 1.2f)
        hourHandPath.close()

        // shadow
        hourHandShadowPath[0] = Path()
        hourHandShadowPath[0].fillType = Path.FillType.EVEN_ODD

        hourHandShadowPath[0].moveTo(mCenterX - mCenterX * HOUR_STROKE_WIDTH * 1.15f, mCenterY * 1.2f)

        hourHandShadowPath[0].lineTo(mCenterX - mCenterX * HOUR_STROKE_WIDTH, mCenterY - sHourHandLength)
        hourHandShadowPath[0].lineTo( mCenterX, mCenterY - sHourHandLength)
        hourHandShadowPath[0].lineTo( mCenterX, mCenterY * 1.2f)
        hourHandShadowPath[0].close()

        hourHandShadowPath[1] = Path()
        hourHandShadowPath[1].fillType = Path.FillType.EVEN_ODD

        hourHandShadowPath[1].moveTo(mCenterX, mCenterY * 1.2f)

        hourHandShadowPath[1].lineTo(mCenterX, mCenterY - sHourHandLength)
        hourHandShadowPath[1].lineTo(mCenterX + mCenterX * HOUR_STROKE_WIDTH, mCenterY - sHourHandLength)
        hourHandShadowPath[1].lineTo( mCenterX + mCenterX * HOUR_STROKE_WIDTH * 1.15f, mCenterY * 1.2f)
        hourHandShadowPath[1].close()

        minuteHandPath = Path()
        minuteHandPath.fillType = Path.FillType.EVEN_ODD
        // The outline is traced in the other direction from the hour hand; with an even-odd fill
        // and a single outline, direction does not change what is filled.
        minuteHandPath.moveTo(mCenterX - mCenterX * MINUTE_STROKE_WIDTH * 1.15f, mCenterY * 1.2f)
        minuteHandPath.lineTo(
            mCenterX - mCenterX * MINUTE_STROKE_WIDTH,
            mCenterY - sMinuteHandLength
        )
        minuteHandPath.lineTo(
            mCenterX + mCenterX * MINUTE_STROKE_WIDTH,
            mCenterY - sMinuteHandLength
        )
        minuteHandPath.lineTo(mCenterX + mCenterX * MINUTE_STROKE_WIDTH * 1.15f, mCenterY * 1.2f)
        minuteHandPath.close()

        // shadow
        minuteHandShadowPath[0] = Path()
        minuteHandShadowPath[0].fillType = Path.FillType.EVEN_ODD
        minuteHandShadowPath[0].moveTo(mCenterX - mCenterX * MINUTE_STROKE_WIDTH * 1.15f, mCenterY * 1.2f)


        minuteHandShadowPath[0].lineTo(mCenterX - mCenterX * MINUTE_STROKE_WIDTH, mCenterY - sMinuteHandLength)
        minuteHandShadowPath[0].lineTo(mCenterX, mCenterY - sMinuteHandLength)
        minuteHandShadowPath[0].lineTo(mCenterX, mCenterY * 1.2f)
        minuteHandShadowPath[0].close()

        minuteHandShadowPath[1] = Path()
        minuteHandShadowPath[1].fillType = Path.FillType.EVEN_ODD

        minuteHandShadowPath[1].moveTo(mCenterX, mCenterY * 1.2f)

        minuteHandShadowPath[1].lineTo(mCenterX, mCenterY - sMinuteHandLength)
        minuteHandShadowPath[1].lineTo(mCenterX + mCenterX * MINUTE_STROKE_WIDTH, mCenterY - sMinuteHandLength)
        minuteHandShadowPath[1].lineTo( mCenterX + mCenterX * MINUTE_STROKE_WIDTH * 1.15f, mCenterY * 1.2f)

        minuteHandShadowPath[1].close()


        // Reapplies alpha and shadow layers now that mCenterX reflects the new size, since the
        // glow radius depends on it.
        updateFaceRenderer(null)
    }
}
