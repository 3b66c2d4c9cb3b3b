/*
 * Draws a watch face's hour and minute hands: a pointed hour hand with a ring and luminous inlays,
 * and a tapered minute hand with a luminous strip. updateSurface builds every Path in pixels from
 * the dial bounds, then calls updateFaceRenderer, which sets alpha and anti-aliasing and sizes the
 * blurred shadow from the new center. updateColors fills the paints from colorSet and
 * luminescenceColorSet. render only reads these shared paths and paints, rotating the canvas about
 * the center once per hand. So updateSurface has to run before render shows hands of the right
 * size.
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

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/**
 * Hand decoration for a Rolex Watch.
 */
class Submariner(dialData: DialData) : RenderBase(dialData) {
    /**
     * Fractions of mCenterX; HOUR_STROKE_WIDTH sets the minute hand's half-width and the hour
     * hand's shoulder, MINUTE_STROKE_WIDTH the hour hand's shaft. With mCenterX = 200 they give
     * 7.07 px and 6.06 px.
     */
    private val HOUR_STROKE_WIDTH = 0.035353f
    private val MINUTE_STROKE_WIDTH = 0.030303f
    private val SHADOW_RADIUS = 0.035353f

    /**
     * Set by updateSurface to 0.55 and 0.89 of mCenterX, which is 110 px and 178 px when mCenterX
     * = 200.
     */
    private var sHourHandLength = 0f
    private var sMinuteHandLength = 0f

    // Used to find the center of the canvas.
    private var mCenterX = 100f
    /**
     * Holds 100 until updateSurface replaces both with half the dial's width and height.
     */
    private var mCenterY = 100f

    /**
     * All paths are replaced in updateSurface; render never changes them.
     */
    private var minuteHandPath = Path()
    private var hourHandPath = Path()

    // There is a pair of Paints for the hour and minute hands. The set has the main paint and
    // a paint for drawing shadows.
    private val mHourPaint = Paint()
    private val mHourShadowPaint = Paint()
    private val mMinutePaint = Paint()
    private val mMinuteShadowPaint = Paint()
    /**
     * Used to draw a copy of each hand first, so the shadow layer set in updateFaceRenderer
     * appears as a halo under the coloured fill drawn on top.
     */
    private val shadowPaint = Paint()
    private val mHourHandCoverPaint = Paint()
    private val mMinuteHandCoverPaint = Paint()
    private val mHourHandCoverPaintStroke = Paint()
    private val mHourHandShadowPaintCircle = Paint()
    private val mMinuteHandCoverPaintStroke = Paint()
    private val hourCirclePaint = Paint()

    private var hourCirclePath = Path()
    private var hourDecorationPath = Path()
    private var hourDecorationPath2 = Path()
    private var hourDecorationCirclePath = Path()
    private var hourDecorationCirclePath2 = Path()
    private var hourDecorationCirclePath3 = Path()

    /**
     * For the hour hand, index 0 is the right half of the outline, 1 the left half, 2 the right
     * half of the ring and 3 its left half; for the minute hand, 0 is the left half and 1 the
     * right half.
     */
    private val hourShadowPath = Array(4) {Path()}
    private val minuteShadowPath = Array(4) {Path()}

    /**
     * Cover paints fill, and their stroke twins add a 1 px outline that updateColors makes black.
     */
    init {
        mMinuteHandCoverPaint.style = Paint.Style.FILL
        mMinuteHandCoverPaintStroke.strokeWidth = 1f
        mMinuteHandCoverPaintStroke.style = Paint.Style.STROKE
        mHourHandCoverPaint.style = Paint.Style.FILL
        mHourHandCoverPaintStroke.strokeWidth = 1f
        mHourHandCoverPaintStroke.style = Paint.Style.STROKE
    }

    /**
     * Rotation is in degrees clockwise from twelve o'clock, which is how the paths point before
     * rotation. At 3:30:00 in interactive mode, minutesRotation is 30, the minute hand turns 180
     * and the hour hand 30 / 2 + 3 · 30 = 105.
     */
    override fun render(canvas: Canvas, zonedDateTime: ZonedDateTime, animationElapsedTime: Long) {
        // Ambient mode uses a fixed seconds value and whole minutes, so the hands only move once a
        // minute.
        val seconds = if (drawMode == DrawMode.AMBIENT) {
            36.2f
        } else {
            zonedDateTime.second.toFloat() + zonedDateTime.nano.toFloat() / 1_000_000_000
        }

        val minutesRotation: Float =
            if (drawMode == DrawMode.AMBIENT) {
                zonedDateTime.minute.toFloat()
            } else {
                zonedDateTime.minute + seconds / 60
            }

        val minuteHandRotation = minutesRotation * 6f

        // Each minute moves the hour hand half a degree, and hour % 12 adds 30 degrees per hour.
        val hourRotation = minutesRotation / 2f + (zonedDateTime.hour % 12) * 30

        canvas.save()

        // The shadow copies go first so the coloured fill covers their inner part.
        canvas.rotate(hourRotation, mCenterX, mCenterY)
        canvas.drawPath(hourHandPath, shadowPaint)
        canvas.drawPath(hourCirclePath, shadowPaint)
        canvas.drawPath(hourHandPath, mHourPaint)
        canvas.drawPath(hourCirclePath, hourCirclePaint)
        // Hours 6 to 11 shade the left half of the hand and ring, hours 0 to 5 the right half.
        if ((zonedDateTime.hour % 12)>5) {
            canvas.drawPath(hourShadowPath[1], mHourShadowPaint)
            canvas.drawPath(hourShadowPath[3], mHourHandShadowPaintCircle)
        }else {
            canvas.drawPath(hourShadowPath[0], mHourShadowPaint)
            canvas.drawPath(hourShadowPath[2], mHourHandShadowPaintCircle)
        }
        // Each luminous inlay is filled and then outlined with the same path.
        canvas.drawPath(hourDecorationPath, mMinuteHandCoverPaint)
        canvas.drawPath(hourDecorationPath, mMinuteHandCoverPaintStroke)
        canvas.drawPath(hourDecorationPath2, mMinuteHandCoverPaint)
        canvas.drawPath(hourDecorationPath2, mMinuteHandCoverPaintStroke)
        canvas.drawPath(hourDecorationCirclePath, mMinuteHandCoverPaint)
        canvas.drawPath(hourDecorationCirclePath, mMinuteHandCoverPaintStroke)
        canvas.drawPath(hourDecorationCirclePath2, mMinuteHandCoverPaint)
        canvas.drawPath(hourDecorationCirclePath2, mMinuteHandCoverPaintStroke)
        canvas.drawPath(hourDecorationCirclePath3, mMinuteHandCoverPaint)
        canvas.drawPath(hourDecorationCirclePath3, mMinuteHandCoverPaintStroke)

        /* Rotate the minute hand. */
        canvas.rotate(minuteHandRotation - hourRotation, mCenterX, mCenterY)
        canvas.drawCircle(
            mCenterX, mCenterY, mCenterX * MINUTE_STROKE_WIDTH * 2,shadowPaint
        )
        canvas.drawPath(minuteHandPath, shadowPaint)

        canvas.drawPath(minuteHandPath, mMinutePaint)
        // After half past, the left half is shaded; up to and including 30 minutes, the right
        // half.
        if (minutesRotation>30) {
            canvas.drawPath(minuteShadowPath[0], mMinuteShadowPaint)
        }else {
            canvas.drawPath(minuteShadowPath[1], mMinuteShadowPaint)
        }

        /* Luminescent cover of the minute hand. */
        canvas.drawRect(
            mCenterX -
                mCenterX * HOUR_STROKE_WIDTH * 0.6f,
            mCenterX * 0.88f,
                mCenterX +
                mCenterX * HOUR_STROKE_WIDTH * 0.6f,
            mCenterY - sMinuteHandLength * 0.79f,
            mMinuteHandCoverPaint
        )
        // The same strip again in black outline. With mCenterX = mCenterY = 200 it runs between y
        // = 176 and y ≈ 59.4 and is about 8.5 px wide.
        canvas.drawRect(
            mCenterX -
                    mCenterX * HOUR_STROKE_WIDTH * 0.6f,
            mCenterX * 0.88f,
            mCenterX +
                    mCenterX * HOUR_STROKE_WIDTH * 0.6f,
            mCenterY - sMinuteHandLength * 0.79f,
            mMinuteHandCoverPaintStroke
        )

        // Drawn last so the 12.12 px center cap (at mCenterX = 200) covers the inner ends of both
        // hands.
        canvas.drawCircle(
            mCenterX, mCenterY, mCenterX * MINUTE_STROKE_WIDTH * 2,
            mMinutePaint
        )

        /* Restore the canvas' original orientation. */
        canvas.restore()
    }

    /**
     * Indices 0 to 3 of colorSet must exist: 0 is the hand body, 1 the shaded half, 2 the shaded
     * half of the ring and 3 the ring.
     */
    override fun updateColors() {
        super.updateColors()
        mHourPaint.color = colorSet[0]
        mHourShadowPaint.color = colorSet[1]

        mMinutePaint.color = colorSet[0]

        mMinuteHandCoverPaint.color=luminescenceColorSet[0]

        mMinuteShadowPaint.color = colorSet[1]

        mHourHandCoverPaintStroke.color=Color.BLACK
        mMinuteHandCoverPaintStroke.color=Color.BLACK
        mHourHandCoverPaint.color=luminescenceColorSet[0]
        mHourHandShadowPaintCircle.color =colorSet[2]
        hourCirclePaint.color=colorSet[3]
    }

    /**
     * MUTE dims only the two main hand paints to alpha 100; the shadow and inlay paints stay as
     * they are.
     */
    override fun updateFaceRenderer(_drawMode: DrawMode?) {
        super.updateFaceRenderer(_drawMode)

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
        mHourHandShadowPaintCircle.isAntiAlias=true

        mMinuteHandCoverPaint.isAntiAlias=true
        mMinuteHandCoverPaintStroke.isAntiAlias=true
        mHourHandCoverPaintStroke.isAntiAlias=true
        mHourHandCoverPaint.isAntiAlias=true
        mMinutePaint.isAntiAlias=true
        mHourHandShadowPaintCircle.isAntiAlias=true
        shadowPaint.isAntiAlias = true
        // The blur radius scales with the dial, 7.07 px at mCenterX = 200. It is skipped while
        // mCenterX is 0, which would give a zero radius.
        if(this.mCenterX != 0f) shadowPaint.setShadowLayer(
                1 * this.mCenterX * SHADOW_RADIUS, 0.0f, 0.0f,
                Color.BLACK)
    }

    /**
     * dialBounds is read after super.updateSurface. Every hand path below points straight up from
     * the center.
     */
    override fun updateSurface(bounds: Rect) {
        super.updateSurface(bounds)
        mCenterX = dialBounds.width() / 2f
        mCenterY = dialBounds.height() / 2f

        /*
             * Calculate lengths of different hands based on canvas size,
             * so they look consistent across watch options.
             */
        sMinuteHandLength = mCenterX * 0.89f
        sHourHandLength = mCenterX * 0.55f

        // Outline: a shaft of half-width 0.0303·mCenterX up to 0.75 of the hour length, a wider
        // shoulder, then a point at the full length. With mCenterX = 200 the shoulder is at y =
        // 117.5 and the tip at y = 90. The path stays open, and filling closes it back along the
        // center.
        hourHandPath = Path()
        hourHandPath.fillType = Path.FillType.EVEN_ODD
        hourHandPath.moveTo(mCenterX + mCenterX * MINUTE_STROKE_WIDTH,mCenterY)
        hourHandPath.lineTo(
            mCenterX + mCenterX * MINUTE_STROKE_WIDTH,
            mCenterY - sHourHandLength*0.75f
        )
        hourHandPath.lineTo(
            mCenterX + mCenterX * HOUR_STROKE_WIDTH,
            mCenterY - sHourHandLength*0.75f
        )

        hourHandPath.lineTo(
            mCenterX,
            mCenterY - sHourHandLength
        )

        hourHandPath.lineTo(
            mCenterX - mCenterX * HOUR_STROKE_WIDTH,
            mCenterY - sHourHandLength*0.75f
        )

        hourHandPath.lineTo(
            mCenterX - mCenterX * MINUTE_STROKE_WIDTH,
            mCenterY - sHourHandLength*0.75f
        )

        hourHandPath.lineTo(
            mCenterX - mCenterX * MINUTE_STROKE_WIDTH,mCenterY)

        // Ring centered 0.6 of the hour length above center with radius 0.09·mCenterX. Its
        // vertical position is computed from mCenterX. At 200 it is centered at y = 134 with
        // radius 18.
        hourCirclePath = Path()
        hourCirclePath.addCircle(
            mCenterX,
            mCenterX - sHourHandLength*0.6f,
            mCenterX * 0.09f,
            Path.Direction.CW)

        // Luminous strip up the shaft from the center to the ring's lower edge, capped by a
        // shallow arc in an oval about 2.25 px tall.
        hourDecorationPath = Path()
        hourDecorationPath.moveTo(
            mCenterX - mCenterX * MINUTE_STROKE_WIDTH * 0.6f,
            mCenterY)
        hourDecorationPath.arcTo(mCenterX - mCenterX * MINUTE_STROKE_WIDTH * 0.6f,
            mCenterX - sHourHandLength*0.6f + mCenterX * 0.09f - MINUTE_STROKE_WIDTH * mCenterX * 0.3f,
            mCenterX + mCenterX * MINUTE_STROKE_WIDTH * 0.6f,
        mCenterX - sHourHandLength*0.6f + mCenterX * 0.09f + MINUTE_STROKE_WIDTH * mCenterX * 0.075f,
            180f,-180f,false)
        hourDecorationPath.lineTo(
            mCenterX + mCenterX * MINUTE_STROKE_WIDTH * 0.6f,
            mCenterY)
        // Luminous triangle from the ring's top edge toward the tip. It stops 2·0.0303·mCenterX
        // short of the tip (y ≈ 102 at mCenterX = 200), then an arc along the ring's top closes
        // it.
        hourDecorationPath2 = Path()
        hourDecorationPath2.moveTo(
            mCenterX + mCenterX * MINUTE_STROKE_WIDTH * 0.55f,
            mCenterX - sHourHandLength*0.6f - mCenterX * 0.09f
            + MINUTE_STROKE_WIDTH * mCenterX * 0.075f
            )
        hourDecorationPath2.lineTo(
            mCenterX ,
            mCenterY - sHourHandLength + MINUTE_STROKE_WIDTH * mCenterX * 2f)
        hourDecorationPath2.lineTo(
            mCenterX - mCenterX * MINUTE_STROKE_WIDTH * 0.55f,
            mCenterX - sHourHandLength*0.6f - mCenterX * 0.09f
            + MINUTE_STROKE_WIDTH * mCenterX * 0.075f
            )
        hourDecorationPath2.arcTo(
            mCenterX - mCenterX * MINUTE_STROKE_WIDTH * 0.55f,
            mCenterX - sHourHandLength*0.6f - mCenterX * 0.09f
            - MINUTE_STROKE_WIDTH * mCenterX * 0.075f,
            mCenterX + mCenterX * MINUTE_STROKE_WIDTH * 0.55f,
            mCenterX - sHourHandLength*0.6f - mCenterX * 0.09f + MINUTE_STROKE_WIDTH * mCenterX * 0.075f,
            -180f,180f,false)
        hourDecorationPath2.close()

        // Offsets of a point on a circle of the given radius, at the given angle in degrees.
        fun offsetX(radius: Double, degrees: Double) = (radius * cos(degrees * PI / 180)).toFloat()
        fun offsetY(radius: Double, degrees: Double) = (radius * sin(degrees * PI / 180)).toFloat()

        // Inner corner distance of the three ring segments, about 2.1 px at mCenterX = 200.
        // circleRadius is the ring radius less the inlay half-width, 18 − 3.33 ≈ 14.67 px.
        val rayon = mCenterX * MINUTE_STROKE_WIDTH * 0.45f/1.3
        val hourDecorationCircleaa = mCenterX * 0.09f - mCenterX * MINUTE_STROKE_WIDTH * 0.55f
        val circleRadius = hourDecorationCircleaa.toDouble()
        val hourDecorationCirclePathAngle = 7f

        // Each of the three segments runs from a point on the inner circle to a point near the
        // center, then to another point on the circle, and returns along an arc of 120 − 4·7 = 92
        // degrees.
        hourDecorationCirclePath = Path()
        hourDecorationCirclePath.moveTo(
            mCenterX + offsetX(circleRadius, 30.0 + hourDecorationCirclePathAngle),
            mCenterX - sHourHandLength*0.6f - offsetY(circleRadius, 30.0 + hourDecorationCirclePathAngle))
        hourDecorationCirclePath.lineTo(
            offsetY(rayon, 0.0) + mCenterX,
            mCenterX - sHourHandLength*0.6f - offsetX(rayon, 0.0))
        hourDecorationCirclePath.lineTo(
            mCenterX - offsetX(circleRadius, 30.0 + hourDecorationCirclePathAngle),
            mCenterX - sHourHandLength*0.6f - offsetY(circleRadius, 30.0 + hourDecorationCirclePathAngle))
        hourDecorationCirclePath.arcTo(mCenterX - hourDecorationCircleaa,
            mCenterX - sHourHandLength*0.6f - hourDecorationCircleaa,
            mCenterX + hourDecorationCircleaa,
            mCenterX - sHourHandLength*0.6f + hourDecorationCircleaa,
            227f,
            120f - 4 * hourDecorationCirclePathAngle,
            false)
        hourDecorationCirclePath.close()

        hourDecorationCirclePath2 = Path()
        hourDecorationCirclePath2.moveTo(
            mCenterX + offsetX(circleRadius, 30.0 - hourDecorationCirclePathAngle),
            mCenterX - sHourHandLength*0.6f - offsetY(circleRadius, 30.0 - hourDecorationCirclePathAngle))
        hourDecorationCirclePath2.lineTo(
            mCenterX - offsetX(rayon, 200.0),
            mCenterX - sHourHandLength*0.6f - offsetY(rayon, 200.0))
        hourDecorationCirclePath2.lineTo(
            mCenterX - offsetX(circleRadius, 270.0 - hourDecorationCirclePathAngle),
            mCenterX - sHourHandLength*0.6f - offsetY(circleRadius, 270.0 - hourDecorationCirclePathAngle))
        // A negative sweep traces this arc the other way round, so it still meets the segment's
        // first point.
        hourDecorationCirclePath2.arcTo(mCenterX - hourDecorationCircleaa,
            mCenterX - sHourHandLength*0.6f - hourDecorationCircleaa,
            mCenterX + hourDecorationCircleaa,
            mCenterX - sHourHandLength*0.6f + hourDecorationCircleaa,
            60f + hourDecorationCirclePathAngle,
            4 * hourDecorationCirclePathAngle - 120f,
            false)

        hourDecorationCirclePath3 = Path()
        hourDecorationCirclePath3.moveTo(
            mCenterX + offsetX(circleRadius, 150.0 + hourDecorationCirclePathAngle),
            mCenterX - sHourHandLength*0.6f - offsetY(circleRadius, 150.0 + hourDecorationCirclePathAngle))
        hourDecorationCirclePath3.lineTo(
            mCenterX - offsetX(rayon, 330.0),
            mCenterX - sHourHandLength*0.6f - offsetY(rayon, 330.0))
        hourDecorationCirclePath3.lineTo(
            mCenterX - offsetX(circleRadius, 270.0 + hourDecorationCirclePathAngle),
            mCenterX - sHourHandLength*0.6f - offsetY(circleRadius, 270.0 + hourDecorationCirclePathAngle))
        hourDecorationCirclePath3.arcTo(mCenterX - hourDecorationCircleaa,
            mCenterX - sHourHandLength*0.6f - hourDecorationCircleaa,
            mCenterX + hourDecorationCircleaa,
            mCenterX - sHourHandLength*0.6f + hourDecorationCircleaa,
            90f + hourDecorationCirclePathAngle,
            120f - 4 * hourDecorationCirclePathAngle,
            false)

        // Right half of the hour outline, closed back along the vertical center line.
        hourShadowPath[0] = Path()

        hourShadowPath[0].moveTo(
            mCenterX + mCenterX * MINUTE_STROKE_WIDTH,mCenterY)
        hourShadowPath[0].lineTo(
            mCenterX + mCenterX * MINUTE_STROKE_WIDTH,
            mCenterY - sHourHandLength*0.75f
        )
        hourShadowPath[0].lineTo(
            mCenterX + mCenterX * HOUR_STROKE_WIDTH,
            mCenterY - sHourHandLength*0.75f
        )
        hourShadowPath[0].lineTo(
            mCenterX,
            mCenterY - sHourHandLength
        )
        hourShadowPath[0].lineTo(
            mCenterX,
            mCenterY
        )
        // arcTo on an empty path starts at the arc's start. Starting at −90 (top) and sweeping 180
        // degrees clockwise covers the right semicircle of the ring.
        hourShadowPath[2] = Path()
        hourShadowPath[2].arcTo(mCenterX - mCenterX * 0.09f,
            mCenterX - sHourHandLength*0.6f - mCenterX * 0.09f,
            mCenterX + mCenterX * 0.09f,
            mCenterX - sHourHandLength*0.6f + mCenterX * 0.09f,
            -90f,180f,false)

        // Mirror of index 0, from the center up to the tip and down the left edge.
        hourShadowPath[1] = Path()
        hourShadowPath[1].moveTo(
            mCenterX,
            mCenterY)
        hourShadowPath[1].lineTo(
            mCenterX,
            mCenterY - sHourHandLength)
        hourShadowPath[1].lineTo(
            mCenterX - mCenterX * HOUR_STROKE_WIDTH,
            mCenterY - sHourHandLength*0.75f
        )
        hourShadowPath[1].lineTo(
            mCenterX - mCenterX * MINUTE_STROKE_WIDTH,
            mCenterY - sHourHandLength*0.75f
        )
        hourShadowPath[1].lineTo(
            mCenterX - mCenterX * MINUTE_STROKE_WIDTH,
            mCenterY)
        // Starting at 90 (bottom) and sweeping 180 degrees covers the left semicircle.
        hourShadowPath[3] = Path()
        hourShadowPath[3].arcTo(mCenterX - mCenterX * 0.09f,
            mCenterX - sHourHandLength*0.6f - mCenterX * 0.09f,
            mCenterX + mCenterX * 0.09f,
            mCenterX - sHourHandLength*0.6f + mCenterX * 0.09f,
            90f,180f,false)

        // Starts 2 px wide at the center and widens to full width at 0.9·mCenterY. It runs
        // parallel up to 0.8 of the minute length, then tapers to the tip. With mCenterX = 200 the
        // shoulder is at y ≈ 57.6 and the tip at y = 22.
        minuteHandPath = Path()
        minuteHandPath.fillType = Path.FillType.EVEN_ODD
        minuteHandPath.moveTo(
            mCenterX - 1,
            mCenterY
        )
        minuteHandPath.lineTo(mCenterX - mCenterX * HOUR_STROKE_WIDTH, mCenterY * 0.9f)
        minuteHandPath.lineTo(
            mCenterX - mCenterX * HOUR_STROKE_WIDTH,
            mCenterY - sMinuteHandLength * 0.8f
        )
        minuteHandPath.lineTo(
            mCenterX,
            mCenterY - sMinuteHandLength
        )
        minuteHandPath.lineTo(
            mCenterX + mCenterX * HOUR_STROKE_WIDTH,
            mCenterY - sMinuteHandLength * 0.8f
        )
        minuteHandPath.lineTo(
            mCenterX + mCenterX * HOUR_STROKE_WIDTH, mCenterY * 0.9f
        )
        minuteHandPath.lineTo(
            mCenterX + 1,
            mCenterY
        )

        // Left half of the minute hand, left open; filling closes it from the tip back to the
        // center.
        minuteShadowPath[0] = Path()
        minuteShadowPath[0].moveTo(
            mCenterX - 1,
            mCenterY
        )
        minuteShadowPath[0].lineTo(mCenterX - mCenterX * HOUR_STROKE_WIDTH, mCenterY * 0.9f)
        minuteShadowPath[0].lineTo(
            mCenterX - mCenterX * HOUR_STROKE_WIDTH,
            mCenterY - sMinuteHandLength * 0.8f
        )

        minuteShadowPath[0].lineTo(
            mCenterX,
            mCenterY - sMinuteHandLength
        )

        // Right half, traced from the tip down to the center.
        minuteShadowPath[1]= Path()
        minuteShadowPath[1].moveTo(
            mCenterX,
            mCenterY - sMinuteHandLength
        )
        minuteShadowPath[1].lineTo(
            mCenterX + mCenterX * HOUR_STROKE_WIDTH,
            mCenterY - sMinuteHandLength * 0.8f
        )
        minuteShadowPath[1].lineTo(
            mCenterX + mCenterX * HOUR_STROKE_WIDTH, mCenterY * 0.9f
        )

        minuteShadowPath[1].lineTo(
            mCenterX + 1,
            mCenterY
        )
        minuteShadowPath[1].close()

        // Update the initial state of the paints.
        updateFaceRenderer(null)
    }
}
