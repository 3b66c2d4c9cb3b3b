/*
 * Draws the hour and minute hands of a watch face. Each hand is a pointed blade with one shaded
 * half, a luminous rectangular insert and a hub circle at the centre. updateSurface turns the dial
 * size into pixel geometry and rebuilds every Path, then calls updateFaceRenderer to refresh
 * alpha, anti-aliasing and shadow layers. updateColors copies the base class's color sets into the
 * paints. render only reads these paths and paints while rotating the canvas about the dial
 * centre, so the blades appear only after updateSurface has run.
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

/**
 * Hour and minute hands with pointed blades, a shaded half on each blade
 * and a rectangular luminous insert.
 */
public class Speedmaster(dialData: DialData) : RenderBase(dialData) {
    /**
     * Base values relative to the dial radius.
     */
    val HOUR_STROKE_WIDTH = 0.027f
    val MINUTE_STROKE_WIDTH = 0.022f
    /**
     * Blur radius for the black shadow layers, multiplied by mCenterX in updateFaceRenderer; a 200
     * px centre gives 5.4 px.
     */
    val SHADOW_RADIUS = 0.027f

    /**
     * Initial values until updateSurface sets them to half the dial bounds; all geometry and
     * shadow radii scale from mCenterX.
     */
    var mCenterX = 100.0f
    var mCenterY = 100.0f
    var sHourHandLength = 0f
    var sMinuteHandLength = 0f

    /**
     * updateSurface overwrites this with a pixel length (mCenterX * 0.05), the vertical distance
     * from a blade's shoulders to its tip.
     */
    var spikeLength = 0.9f

    var minuteHandPath = Path()
    var hourHandPath = Path()
    /**
     * Index 0 is the half-blade on the smaller-x side of the upright hand and index 1 the larger-x
     * side; render draws one per hand, and updateSurface replaces both elements.
     */
    val hourHandShadowPath: Array<Path> = arrayOf(Path(), Path())
    val minuteHandShadowPath: Array<Path> = arrayOf(Path(), Path())

    var hourHandDecorationPath = Path()
    var minuteHandDecorationPath = Path()
    val mHourPaint = Paint()
    val mHourShadowPaint = Paint()
    val mMinutePaint = Paint()
    val mMinuteShadowPaint = Paint()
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
        // Seconds with the nanosecond fraction added, so 12.5 s gives 12.5f and the minute hand
        // sweeps smoothly.
        var sweepSeconds = zonedDateTime.second + zonedDateTime.nano / 1_000_000_000f
        // In ambient mode the minute hand only moves on whole minutes.
        if (drawMode == DrawMode.AMBIENT) {
            sweepSeconds = 36.2f
        }
        var minuteHand = if (drawMode == DrawMode.AMBIENT) {
            zonedDateTime.minute.toFloat()
        } else {
            zonedDateTime.minute + sweepSeconds / 60.0f
        }
        // Minutes to degrees at 6 per minute, so 30.5 minutes becomes 183 degrees.
        minuteHand *= 6f

        val hours = (zonedDateTime.hour % 12).toFloat()
        // Twelve-hour position plus minute progress; at 3:30 minuteHand is 180, so hourHand is 90
        // + 15 = 105 degrees.
        val hourHand = 30 * hours + minuteHand / 12.0f
        // The two rotations below accumulate on the canvas, and restore at the end undoes both.
        canvas.save()

        //hour shadow
        canvas.drawCircle(
            mCenterX,
            mCenterY,
            HOUR_STROKE_WIDTH * mCenterX * 2.6f,
            shadowPaint
        )

        // Every path is built pointing straight up towards 12, so a clockwise rotation by the hand
        // angle about the centre puts it in place.
        canvas.rotate(hourHand, mCenterX, mCenterY)
        canvas.drawPath(hourHandPath, mHourPaint)
        // hours runs from 0 to 11; values 6 through 11 shade the smaller-x half and the rest shade
        // the larger-x half.
        if (hours > 5) {
            canvas.drawPath(hourHandShadowPath[0], mHourShadowPaint)
        } else {
            canvas.drawPath(hourHandShadowPath[1], mHourShadowPaint)
        }

        canvas.drawPath(hourHandDecorationPath, mHourHandCoverPaint)
        canvas.drawPath(hourHandDecorationPath, mHourHandCoverPaintStroke)

        // Drawn after the hour blade so the hub covers the blade's base; with a 200 px centre the
        // radius is 200 * 0.027 * 2.8 ≈ 15.1 px.
        canvas.drawCircle(mCenterX, mCenterY, mCenterX * HOUR_STROKE_WIDTH * 2.8f, mMinuteCirclePaint)


        //minute shadow
        canvas.drawCircle(
            mCenterX,
            mCenterY,
            MINUTE_STROKE_WIDTH * mCenterX * 2.7f,
            shadowPaint
        )

        // The canvas is already turned by hourHand, so only the difference is added; at 3:30 that
        // is 75 degrees, for a total of 180.
        canvas.rotate(minuteHand - hourHand, mCenterX, mCenterY)
        canvas.drawPath(minuteHandPath, mMinutePaint)
        // past the half hour (180 degrees)
        if (minuteHand > 180) {
            canvas.drawPath(minuteHandShadowPath[0], mMinuteShadowPaint)
        } else {
            canvas.drawPath(minuteHandShadowPath[1], mMinuteShadowPaint)
        }
        canvas.drawPath(minuteHandDecorationPath, mMinuteHandCoverPaint)
        canvas.drawPath(minuteHandDecorationPath, mMinuteHandCoverPaintStroke)


        // Drawn last, so the minute hub sits on top of both blades.
        canvas.drawCircle(mCenterX, mCenterY, mCenterX * MINUTE_STROKE_WIDTH * 2.7f, mMinuteCirclePaint)
        canvas.restore()

    }

    override fun updateColors() {
        super.updateColors()
        // colorSet index 0 colours the blades, 1 the shaded halves and 3 the hubs, while
        // luminescenceColorSet[0] fills both inserts.
        mHourPaint.color = colorSet[0]
        mHourShadowPaint.color = colorSet[1]
        mMinutePaint.color = colorSet[0]
        mMinuteHandCoverPaint.color = luminescenceColorSet[0]
        mMinuteShadowPaint.color = colorSet[1]
        mHourHandCoverPaintStroke.color = Color.BLACK
        mMinuteHandCoverPaintStroke.color = Color.BLACK
        mMinuteCirclePaint.color = colorSet[3]
        mHourHandCoverPaint.color = luminescenceColorSet[0]
    }

    override fun updateFaceRenderer(newDrawMode: DrawMode?) {
        super.updateFaceRenderer(newDrawMode)
        // MUTE dims only the two blade paints to alpha 100 out of 255; any other mode restores
        // full opacity.
        if (drawMode == DrawMode.MUTE) {
            mHourPaint.alpha = 100
            mMinutePaint.alpha = 100
        } else {
            mHourPaint.alpha = 255
            mMinutePaint.alpha = 255
        }
        mHourPaint.isAntiAlias = true
        mHourShadowPaint.isAntiAlias = true
        mMinuteShadowPaint.isAntiAlias = true
        mMinuteCirclePaint.isAntiAlias = true
        mMinuteHandCoverPaint.isAntiAlias = true
        mMinuteHandCoverPaintStroke.isAntiAlias = true
        mHourHandCoverPaintStroke.isAntiAlias = true
        mHourHandCoverPaint.isAntiAlias = true
        mMinutePaint.isAntiAlias = true
        shadowPaint.isAntiAlias = true

        // The shadow radius scales with the dial, 5.4 px at a 200 px centre, and the zero offsets
        // spread the shadow evenly around each shape.
        if (mCenterX != 0.0f) {
            mHourPaint.setShadowLayer(mCenterX * SHADOW_RADIUS, 0f, 0f, Color.BLACK)
            mMinutePaint.setShadowLayer(mCenterX * SHADOW_RADIUS, 0f, 0f, Color.BLACK)
            shadowPaint.setShadowLayer(mCenterX * SHADOW_RADIUS, 0f, 0f, Color.BLACK)
        }
    }

    override fun updateSurface(bounds: Rect) {
        super.updateSurface(bounds)
        // Measured from the dialBounds origin; a 400 x 400 dial gives mCenterX 200, minute length
        // 178, hour length 110 and spike 10.
        mCenterX = dialBounds.width() / 2.0f
        mCenterY = dialBounds.height() / 2.0f
        sMinuteHandLength = mCenterX * 0.89f
        sHourHandLength = mCenterX * 0.55f
        spikeLength = mCenterX * 0.05f


        //Hour
        // blade with a pointed tip:
        hourHandPath = Path()
        // The outline runs up the larger-x edge to the shoulder, across to the tip on the centre
        // line and down the other edge; at 200 px the half-width is 5.4, the shoulders sit at y
        // 100 and the tip at y 90.
        hourHandPath.fillType = Path.FillType.EVEN_ODD
        hourHandPath.moveTo(mCenterX + mCenterX * HOUR_STROKE_WIDTH, mCenterY)
        hourHandPath.lineTo(
            mCenterX + mCenterX * HOUR_STROKE_WIDTH,
            mCenterY - sHourHandLength + spikeLength
        )
        hourHandPath.lineTo(mCenterX, mCenterY - sHourHandLength)
        hourHandPath.lineTo(
            mCenterX - mCenterX * HOUR_STROKE_WIDTH,
            mCenterY - sHourHandLength + spikeLength
        )
        hourHandPath.lineTo(mCenterX - mCenterX * HOUR_STROKE_WIDTH, mCenterY)

        hourHandPath.close()
        // The smaller-x half goes from the edge at the centre up to the shoulder, over to the tip
        // and back down the centre line, and close joins it to the start.
        hourHandShadowPath[0] = Path()
        hourHandShadowPath[0].fillType = Path.FillType.EVEN_ODD
        hourHandShadowPath[0].moveTo(mCenterX - mCenterX * HOUR_STROKE_WIDTH, mCenterY)
        hourHandShadowPath[0].lineTo(
            mCenterX - mCenterX * HOUR_STROKE_WIDTH,
            mCenterY - sHourHandLength + spikeLength
        )
        hourHandShadowPath[0].lineTo(mCenterX, mCenterY - sHourHandLength)

        hourHandShadowPath[0].lineTo(mCenterX, mCenterY)
        hourHandShadowPath[0].close()
        // The mirror of index 0 on the larger-x side, sharing the centre line.
        hourHandShadowPath[1] = Path()
        hourHandShadowPath[1].fillType = Path.FillType.EVEN_ODD
        hourHandShadowPath[1].moveTo(mCenterX, mCenterY)
        hourHandShadowPath[1].lineTo(mCenterX, mCenterY - sHourHandLength)
        hourHandShadowPath[1].lineTo(
            mCenterX + mCenterX * HOUR_STROKE_WIDTH,
            mCenterY - sHourHandLength + spikeLength
        )
        hourHandShadowPath[1].lineTo(mCenterX + mCenterX * HOUR_STROKE_WIDTH, mCenterY)

        //rectangular cover for hour hand:
        hourHandShadowPath[1].close()
        hourHandDecorationPath = Path()
        // The insert is HOUR_STROKE_WIDTH * mCenterX wide in total, 5.4 px at a 200 px centre; its
        // vertical edges are at mCenterY * 0.85 = 170 and 0.08 * 200 + 90 = 106.
        hourHandDecorationPath.addRect(
            mCenterX - HOUR_STROKE_WIDTH * mCenterX * 0.5f,
            mCenterY * 0.85f,
            mCenterX + HOUR_STROKE_WIDTH * mCenterX * 0.5f,
            mCenterY * .08f + (mCenterY - sHourHandLength),
            Path.Direction.CW
        )


        //Minute
        // blade with a pointed tip:
        hourHandDecorationPath.close()
        // The same shape as the hour blade, using MINUTE_STROKE_WIDTH and sMinuteHandLength and
        // traced from the smaller-x edge; at 200 px the half-width is 4.4, the tip is at y 22 and
        // the shoulders at y 32.
        minuteHandPath = Path()
        minuteHandPath.fillType = Path.FillType.EVEN_ODD
        minuteHandPath.moveTo(mCenterX - mCenterX * MINUTE_STROKE_WIDTH, mCenterY)
        minuteHandPath.lineTo(
            mCenterX - mCenterX * MINUTE_STROKE_WIDTH,
            mCenterY - sMinuteHandLength + spikeLength
        )
        minuteHandPath.lineTo(mCenterX, mCenterY - sMinuteHandLength)
        minuteHandPath.lineTo(
            mCenterX + mCenterX * MINUTE_STROKE_WIDTH,
            mCenterY - sMinuteHandLength + spikeLength
        )
        minuteHandPath.lineTo(mCenterX + mCenterX * MINUTE_STROKE_WIDTH, mCenterY)

        minuteHandPath.close()
        minuteHandShadowPath[0] = Path()
        minuteHandShadowPath[0].fillType = Path.FillType.EVEN_ODD
        minuteHandShadowPath[0].moveTo(mCenterX - mCenterX * MINUTE_STROKE_WIDTH, mCenterY)
        minuteHandShadowPath[0].lineTo(
            mCenterX - mCenterX * MINUTE_STROKE_WIDTH,
            mCenterY - sMinuteHandLength + spikeLength
        )
        minuteHandShadowPath[0].lineTo(mCenterX, mCenterY - sMinuteHandLength)

        minuteHandShadowPath[0].lineTo(mCenterX, mCenterY)
        minuteHandShadowPath[0].close()
        minuteHandShadowPath[1] = Path()
        minuteHandShadowPath[1].fillType = Path.FillType.EVEN_ODD
        minuteHandShadowPath[1].moveTo(mCenterX, mCenterY)
        minuteHandShadowPath[1].lineTo(mCenterX, mCenterY - sMinuteHandLength)
        minuteHandShadowPath[1].lineTo(
            mCenterX + mCenterX * MINUTE_STROKE_WIDTH,
            mCenterY - sMinuteHandLength + spikeLength
        )
        minuteHandShadowPath[1].lineTo(mCenterX + mCenterX * MINUTE_STROKE_WIDTH, mCenterY)

        //rectangular cover for minute hand:
        minuteHandShadowPath[1].close()
        minuteHandDecorationPath = Path()
        // At 200 px the insert spans x 197.8 to 202.2, with vertical edges at y 170 and 16 + 22 =
        // 38.
        minuteHandDecorationPath.addRect(
            mCenterX - MINUTE_STROKE_WIDTH * mCenterX * 0.5f,
            mCenterY * 0.85f,
            mCenterX + MINUTE_STROKE_WIDTH * mCenterX * 0.5f,
            mCenterY * .08f + (mCenterY - sMinuteHandLength),
            Path.Direction.CCW
        )
        minuteHandDecorationPath.close()
        // Re-applies the paint settings with null as the new mode, so the shadow radii follow the
        // newly computed mCenterX.
        updateFaceRenderer(null)
    }
}
