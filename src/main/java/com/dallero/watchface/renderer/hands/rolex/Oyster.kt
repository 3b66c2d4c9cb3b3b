/*
 * Draws the hour and minute hands of an analog dial onto a canvas. updateSurface rebuilds every
 * hand path from the dial bounds and then calls updateFaceRenderer, which sets alpha,
 * anti-aliasing and a shadow scaled to the dial size. updateColors fills the paints from colorSet
 * and luminescenceColorSet. render rotates the canvas about the center and draws each hand's body,
 * one shaded half, and a decoration strip. All paths are built pointing at 12 o'clock, so render
 * shows correct geometry only after updateSurface has run; until then the center is 100,100 and
 * the paths are empty.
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

class Oyster(dialData: DialData) : RenderBase(dialData){
    private var sHourHandLength = 0.0f
    private var sMinuteHandLength = 0.0f
    /**
     * Widths are fractions of mCenterX (half the dial width). On a 400px dial the center is 200,
     * so the hour hand's half-width at the tip is about 7.07px and at the base, times 1.15, about
     * 8.13px.
     */
    private val HOUR_STROKE_WIDTH = 0.035353F
    private val MINUTE_STROKE_WIDTH = 0.030303F
    /**
     * The shadow blur radius is also a fraction of mCenterX; for a center of 200 this gives about
     * 7.07px.
     */
    private val SHADOW_RADIUS = 0.035353F
    /**
     * These defaults hold only until updateSurface replaces them from dialBounds.
     */
    private var mCenterX = 100f
    private var mCenterY = 100f
    private var minuteHandPath: Path = Path()
    private var hourHandPath: Path = Path()
    /**
     * Index 0 is the left half of the hand and index 1 is the right half, in unrotated hand
     * coordinates.
     */
    private val hourHandShadowPath: Array<Path> = Array(2) {Path()}
    private val minuteHandShadowPath: Array<Path> = Array(2) {Path()}
    private var hourHandDecorationPath: Path = Path()
    private var minuteHandDecorationPath: Path = Path()

    private val mHourPaint: Paint = Paint()
    private val mHourShadowPaint: Paint = Paint()
    private val mMinutePaint: Paint = Paint()
    private val mMinuteShadowPaint: Paint = Paint()
    private val mHourHandCoverPaint: Paint = Paint()
    private val mMinuteHandCoverPaint: Paint = Paint()
    private val mHourHandCoverPaintStroke: Paint = Paint()
    private val mMinuteHandCoverPaintStroke: Paint = Paint()
    private val mMinuteCirclePaint: Paint = Paint()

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
        // Draw the hands.
        val seconds =
            if (drawMode == DrawMode.AMBIENT) 36.2F else zonedDateTime.second +
                (zonedDateTime.nano / 1_000_000_000f)
        // For 10:20:30 outside ambient mode, minutes is 20.5 and minutesRotation is 123°. deg is
        // 10.25, so hourRotation is 10.25 + 300 = 310.25°. In ambient mode, minutes is the whole
        // minute only.
        val minutes =
            if (drawMode == DrawMode.AMBIENT) zonedDateTime.minute.toFloat() else zonedDateTime.minute + seconds / 60
        val minutesRotation =minutes * 6f
        val deg = minutes/2f
        // The % 12 folds 24-hour values, so hour 22 counts as 10.
        val hourRotation = (deg + 30 * (zonedDateTime.hour % 12))

        canvas.save()
        //hour
        canvas.rotate(hourRotation,mCenterX,  mCenterY)
        canvas.drawPath(hourHandPath,mHourPaint)
        // Hours 6 to 11 shade the left half and hours 0 to 5 shade the right half. The canvas is
        // already rotated, so the half is chosen in hand coordinates.
        if (zonedDateTime.hour % 12 > 5) canvas.drawPath(hourHandShadowPath[0], mHourShadowPaint)
        else canvas.drawPath(hourHandShadowPath[1], mHourShadowPaint)
        canvas.drawPath(hourHandDecorationPath, mHourHandCoverPaint)
        canvas.drawPath(hourHandDecorationPath, mHourHandCoverPaintStroke)

        //minutes
        canvas.rotate(minutesRotation - hourRotation,mCenterX,  mCenterY)
        canvas.drawPath(minuteHandPath,mMinutePaint)
        // Past minute 30 the left half is shaded; otherwise the right half is.
        if (minutes > 30.0) canvas.drawPath(minuteHandShadowPath[0], mMinuteShadowPaint)
        else canvas.drawPath(minuteHandShadowPath[1], mMinuteShadowPaint)
        canvas.drawPath(minuteHandDecorationPath, mMinuteHandCoverPaint)
        canvas.drawPath(minuteHandDecorationPath, mMinuteHandCoverPaintStroke)
        // The cap is drawn last, so it covers the pivot of both hands. Its radius for a center of
        // 200 is 0.030303 × 200 × 2.3 ≈ 13.9px.
        canvas.drawCircle(mCenterX,mCenterY,MINUTE_STROKE_WIDTH * mCenterX * 2.3f,mMinuteCirclePaint)

        // Undoes both rotations so that any later drawing on this canvas is not rotated.
        canvas.restore()
    }

    override fun updateColors() {
        super.updateColors()

        // Both hand bodies use colorSet[0], the shaded halves use colorSet[1], and the center cap
        // uses colorSet[3]. Both decoration strips take luminescenceColorSet[0] with a black
        // outline.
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
    override fun updateFaceRenderer(_drawMode: DrawMode?) {
        super.updateFaceRenderer(_drawMode)

        when {
            // In MUTE mode only the hand bodies drop to alpha 100 of 255. The shaded halves,
            // decorations and cap keep their alpha.
            drawMode == DrawMode.MUTE -> {
                mMinutePaint.alpha = 100
                mHourPaint.alpha = 100
            }
            else -> {
                mMinutePaint.alpha = 255
                mHourPaint.alpha = 255
            }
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
        // The shadow is set only once a nonzero center exists, since its radius comes from
        // mCenterX. It is a black blur with no offset, applied only to the two body paints.
        if (mCenterX != 0f){
            val sh = mCenterX * SHADOW_RADIUS
            mHourPaint.setShadowLayer(sh,0f, 0f, Color.BLACK)
            mMinutePaint.setShadowLayer(sh,0f, 0f, Color.BLACK)
        }
    }

    override fun updateSurface(bounds: Rect) {
        super.updateSurface(bounds)
        // The center is measured from the dial's own origin, with half its width and half its
        // height.
        mCenterX = dialBounds.width() / 2f
        mCenterY = dialBounds.height() / 2f

        // On a 400px dial the minute hand reaches 178px from the center and the hour hand reaches
        // 110px.
        sMinuteHandLength = 0.89f * mCenterX
        sHourHandLength = 0.55f * mCenterX

        //hour hand
        hourHandPath = Path()
        hourHandPath.fillType = Path.FillType.EVEN_ODD
        // The base sits at mCenterY × 1.2, which is 40px past the pivot for a center of 200. This
        // gives a short tail, wider at the base (×1.15) than at the tip.
        hourHandPath.moveTo(mCenterX + HOUR_STROKE_WIDTH * mCenterX * 1.15f,mCenterY * 1.2f)
        hourHandPath.lineTo(mCenterX + HOUR_STROKE_WIDTH * mCenterX,mCenterY - sHourHandLength)
        hourHandPath.lineTo(mCenterX - HOUR_STROKE_WIDTH * mCenterX,mCenterY - sHourHandLength)
        hourHandPath.lineTo(mCenterX - HOUR_STROKE_WIDTH * mCenterX * 1.15f,mCenterY * 1.2f)
        hourHandPath.close()

        hourHandShadowPath[0] = Path()
        hourHandShadowPath[0].fillType = Path.FillType.EVEN_ODD
        // The left half runs from the left edge to the center line. Index 1 below mirrors it on
        // the right, and together they cover the full hand outline.
        hourHandShadowPath[0].moveTo(mCenterX - HOUR_STROKE_WIDTH * mCenterX * 1.15f,mCenterY * 1.2f)
        hourHandShadowPath[0].lineTo(mCenterX - HOUR_STROKE_WIDTH * mCenterX,mCenterY - sHourHandLength)
        hourHandShadowPath[0].lineTo(mCenterX, mCenterY - sHourHandLength)
        hourHandShadowPath[0].lineTo(mCenterX, mCenterY * 1.2f)
        hourHandShadowPath[0].close()

        hourHandShadowPath[1] = Path()
        hourHandShadowPath[1].fillType = Path.FillType.EVEN_ODD
        hourHandShadowPath[1].moveTo(mCenterX, mCenterY * 1.2f)
        hourHandShadowPath[1].lineTo(mCenterX, mCenterY - sHourHandLength)
        hourHandShadowPath[1].lineTo(mCenterX + HOUR_STROKE_WIDTH * mCenterX,mCenterY - sHourHandLength)
        hourHandShadowPath[1].lineTo(mCenterX + HOUR_STROKE_WIDTH * mCenterX * 1.15f,mCenterY * 1.2f)
        hourHandShadowPath[1].close()

        hourHandDecorationPath = Path()
        // The strip spans from mCenterY × 0.7 down to the tip plus mCenterY × 0.08. For a center
        // of 200 and an hour length of 110, that is y 140 to 106, with a half-width of about
        // 4.24px.
        hourHandDecorationPath.addRect(mCenterX  - (mCenterX * HOUR_STROKE_WIDTH * 0.6f) ,mCenterY * 0.7f,mCenterX + (mCenterX * HOUR_STROKE_WIDTH * 0.6f),mCenterY-sHourHandLength + mCenterY * 0.08f,Path.Direction.CW)
        hourHandDecorationPath.close()

        //minute Hand
        minuteHandPath = Path()
        minuteHandPath.fillType = Path.FillType.EVEN_ODD
        minuteHandPath.moveTo(mCenterX - MINUTE_STROKE_WIDTH * mCenterX * 1.15f,mCenterY * 1.2f)
        minuteHandPath.lineTo(mCenterX  - MINUTE_STROKE_WIDTH * mCenterX,mCenterY - sMinuteHandLength)
        minuteHandPath.lineTo(mCenterX + MINUTE_STROKE_WIDTH * mCenterX,mCenterY - sMinuteHandLength)
        minuteHandPath.lineTo(mCenterX + MINUTE_STROKE_WIDTH * mCenterX * 1.15f,mCenterY * 1.2f)
        minuteHandPath.close()

        minuteHandShadowPath[0] = Path()
        minuteHandShadowPath[0].fillType = Path.FillType.EVEN_ODD
        minuteHandShadowPath[0].moveTo(mCenterX - MINUTE_STROKE_WIDTH * mCenterX * 1.15f,mCenterY * 1.2f)
        minuteHandShadowPath[0].lineTo(mCenterX - MINUTE_STROKE_WIDTH * mCenterX,mCenterY - sMinuteHandLength)
        minuteHandShadowPath[0].lineTo(mCenterX, mCenterY - sMinuteHandLength)
        minuteHandShadowPath[0].lineTo(mCenterX, mCenterY * 1.2f)
        minuteHandShadowPath[0].close()

        minuteHandShadowPath[1] = Path()
        minuteHandShadowPath[1].fillType = Path.FillType.EVEN_ODD
        minuteHandShadowPath[1].moveTo(mCenterX, mCenterY * 1.2f)
        minuteHandShadowPath[1].lineTo(mCenterX, mCenterY - sMinuteHandLength)
        minuteHandShadowPath[1].lineTo(mCenterX + MINUTE_STROKE_WIDTH * mCenterX,mCenterY - sMinuteHandLength)
        minuteHandShadowPath[1].lineTo(mCenterX + MINUTE_STROKE_WIDTH * mCenterX * 1.15f,mCenterY * 1.2f)
        minuteHandShadowPath[1].close()

        minuteHandDecorationPath = Path()
        // The same strip recipe is applied with the minute length. For a center of 200 it reaches
        // up to y = 200 − 178 + 16 = 38.
        minuteHandDecorationPath.addRect(mCenterX  - (mCenterX * MINUTE_STROKE_WIDTH * 0.6f) ,mCenterY * 0.7f,mCenterX + (mCenterX * MINUTE_STROKE_WIDTH * 0.6f),mCenterY-sMinuteHandLength + mCenterY * 0.08f,Path.Direction.CCW)

        minuteHandDecorationPath.close()

        // Reapplies the paint settings now that mCenterX is known, so the shadow radius follows
        // the new dial size.
        updateFaceRenderer(null)
    }
}
