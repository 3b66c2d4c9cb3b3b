/*
 * Draws the hour and minute hands of a watch face as thin tapered polygons, each with a shaded
 * half triangle on one side and a filled cap over the center. updateSurface must run before
 * render: it sizes all geometry from the dial bounds and builds every path pointing straight up
 * from the center, then calls updateFaceRenderer to set alpha, anti-aliasing and size-scaled
 * shadow layers. render rotates the canvas for each hand and picks which half to shade from the
 * time. updateColors fills the paints from the base class's color sets.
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

class Celleni(dialData: DialData) : RenderBase(dialData) {

    /**
     * These are fractions of mCenterX (half the dial width), not pixels, so the hands scale with
     * the dial.
     */
    private val SHADOW_RADIUS = 0.042353f
    private val HOUR_STROKE_WIDTH = 0.042353f
    private val MINUTE_STROKE_WIDTH = 0.038303f

    /**
     * Holds 100f until updateSurface runs, and every path is built around these coordinates.
     */
    private var mCenterX: Float = 100f
    private var mCenterY: Float = 100f

    private var minuteHandPath: Path = Path()

    private var hourHandPath: Path = Path()

    /**
     * Index 0 is the left half of the hand (mirrored edge side) and index 1 is the right half; the
     * minute array follows the same layout.
     */
    private val hourHandShadowPath = arrayOf(Path(), Path())
    private val minuteHandShadowPath = arrayOf(Path(), Path())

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
        // Outside ambient mode the nanoseconds are folded in, for example 12 s plus 500,000,000 ns
        // gives 12.5, so the minute hand moves smoothly.
        val secFloat = if(drawMode!=DrawMode.AMBIENT) zonedDateTime.second + (zonedDateTime.nano / 1000000000.0f) else 36.2f
        // In ambient mode only whole minutes are used, so the minute hand jumps once per minute.
        val minFloat = if(drawMode!=DrawMode.AMBIENT) zonedDateTime.minute + secFloat/60 else zonedDateTime.minute.toFloat()

        // 6 degrees per minute and half a degree per minute for the hour hand; at 3:30,
        // hoursRotation = 3*30 + 15 = 105 and minutesRotation = 180.
        val minutesRotation = minFloat * 6f
        val hourHandOffset = minFloat / 2f
        val hoursRotation = (zonedDateTime.hour % 12) * 30f + hourHandOffset

        canvas.save()
        // The paths point to 12 o'clock, so this clockwise rotation about the center places the
        // hour hand.
        canvas.rotate(hoursRotation, mCenterX, mCenterY)
        canvas.drawPath(hourHandPath, mHourPaint)
        // Hours 6 to 11 shade the left half and hours 0 to 5 the right half; for 14:00, 14 % 12 =
        // 2, so the right half is shaded.
        if((zonedDateTime.hour % 12).toFloat()>5f){
            canvas.drawPath(hourHandShadowPath[0], mHourShadowPaint)
        } else{
            canvas.drawPath(hourHandShadowPath[1], mHourShadowPaint)
        }
        // The canvas is already turned by hoursRotation, so rotating by the difference lands on
        // minutesRotation.
        canvas.rotate(minutesRotation - hoursRotation, mCenterX, mCenterY)
        canvas.drawPath(minuteHandPath, mMinutePaint)

        // A minute value of exactly 30 still takes the right-half branch.
        if(minFloat>30){
            canvas.drawPath(minuteHandShadowPath[0], mMinuteShadowPaint)
        } else{
            canvas.drawPath(minuteHandShadowPath[1], mMinuteShadowPaint)
        }

        // The cap radius is 0.038303 * 1.7 ≈ 0.065 of mCenterX, and it is drawn after both hands
        // so it covers their bases.
        canvas.drawCircle(mCenterX, mCenterY, MINUTE_STROKE_WIDTH * mCenterX*1.7f, mMinuteCirclePaint)

        // One restore undoes both rotations made since the save.
        canvas.restore()
    }

    override fun updateColors() {
        super.updateColors()

        // Both hands share colorSet[0] for their fill and colorSet[1] for their shaded half.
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
        // In MUTE mode only the two hand fills drop to alpha 100 of 255; the shade and cap paints
        // keep their alpha.
        if (drawMode ==DrawMode.MUTE){
            mHourPaint.alpha = 100
            mMinutePaint.alpha = 100
        } else{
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

        // The blur radius grows with the dial; a radius of 0 would clear the shadow layer instead
        // of setting one.
        if(mCenterX!=0f){
            mHourPaint.setShadowLayer(SHADOW_RADIUS * mCenterX, 0f, 0f, Color.BLACK)
            mMinutePaint.setShadowLayer(SHADOW_RADIUS * mCenterX, 0f, 0f, Color.BLACK)
        }
    }

    override fun updateSurface(bounds: Rect) {
        super.updateSurface(bounds)
        // dialBounds comes from the base class and is read after super.updateSurface.
        mCenterX = dialBounds.width() / 2f
        mCenterY = dialBounds.height() / 2f
        // For a 400 px dial, mCenterX = 200, so the minute hand is 158 px long, the hour hand 110
        // px, and the shoulders sit 36 px from the center.
        val minuteLength = mCenterX * 0.79f
        val hourLength = mCenterX * 0.55f
        val topCutHour = mCenterX * 0.18f
        val topCutMinute = mCenterX * 0.18f
        val topEdgeLengthHour = 1.15f
        val topEdgeLengthMinute = 1.15f

        // HOUR ROTATED HANDS
        hourHandPath = Path().also { it.fillType = Path.FillType.EVEN_ODD }.also { p ->
            p.moveTo(mCenterX, mCenterY)
            // The shoulder offset is 0.042353 / 1.15 * 200 ≈ 7.4 px each side on a 400 px dial,
            // tapering to a 2 px wide tip (±1).
            p.lineTo(edgeOffset(mCenterX, HOUR_STROKE_WIDTH, topEdgeLengthHour, mCenterX), mCenterY - topCutHour)
            p.lineTo(mCenterX + 1, mCenterY - hourLength)
            p.lineTo(mCenterX - 1, mCenterY - hourLength)
            p.lineTo(mirroredEdgeOffset(mCenterX, HOUR_STROKE_WIDTH, topEdgeLengthHour, mCenterX), mCenterY - topCutHour)
            p.close()
        }
        // HOUR ROTATED HANDS SHADOW
        hourHandShadowPath[0] = Path().also { it.fillType = Path.FillType.EVEN_ODD }.also { p ->
            p.moveTo(mCenterX, mCenterY)
            p.lineTo(mirroredEdgeOffset(mCenterX, HOUR_STROKE_WIDTH, topEdgeLengthHour, mCenterX), mCenterY - topCutHour)
            p.lineTo(mCenterX - 1, mCenterY - hourLength)
            p.lineTo(mCenterX, mCenterY - hourLength)
            p.close()
        }
        // Same triangle on the right side.
        hourHandShadowPath[1] = Path().also { it.fillType = Path.FillType.EVEN_ODD }.also { p ->
            p.moveTo(mCenterX, mCenterY)
            p.lineTo(edgeOffset(mCenterX, HOUR_STROKE_WIDTH, topEdgeLengthHour, mCenterX), mCenterY - topCutHour)
            p.lineTo(mCenterX + 1, mCenterY - hourLength)
            p.lineTo(mCenterX, mCenterY - hourLength)
            p.close()
        }

        // MINUTE ROTATED HANDS
        minuteHandPath = Path().also { it.fillType = Path.FillType.EVEN_ODD }.also { p ->
            p.moveTo(mCenterX, mCenterY)
            // The minute shoulders are narrower: 0.038303 / 1.15 * 200 ≈ 6.7 px each side on a 400
            // px dial.
            p.lineTo(edgeOffset(mCenterX, MINUTE_STROKE_WIDTH, topEdgeLengthMinute, mCenterX), mCenterY - topCutMinute)
            p.lineTo(mCenterX + 1, mCenterY - minuteLength)
            p.lineTo(mCenterX - 1, mCenterY - minuteLength)
            p.lineTo(mirroredEdgeOffset(mCenterX, MINUTE_STROKE_WIDTH, topEdgeLengthMinute, mCenterX), mCenterY - topCutMinute)
            p.close()
        }
        // MINUTE ROTATED HANDS SHADOW
        minuteHandShadowPath[0] = Path().also { it.fillType = Path.FillType.EVEN_ODD }.also { p ->
            p.moveTo(mCenterX, mCenterY)
            p.lineTo(mirroredEdgeOffset(mCenterX, MINUTE_STROKE_WIDTH, topEdgeLengthMinute, mCenterX), mCenterY - topCutMinute)
            p.lineTo(mCenterX - 1, mCenterY - minuteLength)
            p.lineTo(mCenterX, mCenterY - minuteLength)
            p.close()
        }
        minuteHandShadowPath[1] = Path().also { it.fillType = Path.FillType.EVEN_ODD }.also { p ->
            p.moveTo(mCenterX, mCenterY)
            p.lineTo(edgeOffset(mCenterX, MINUTE_STROKE_WIDTH, topEdgeLengthMinute, mCenterX), mCenterY - topCutMinute)
            p.lineTo(mCenterX + 1, mCenterY - minuteLength)
            p.lineTo(mCenterX, mCenterY - minuteLength)
            p.close()
        }
        // Reapplies paint setup now that mCenterX has its real value, so the shadow radius matches
        // the new size.
        updateFaceRenderer(null)
    }
    // Right-hand edge point of a hand near its base
    private fun edgeOffset(x: Float, edge: Float, factor: Float, edge2: Float): Float =
        (x + edge / factor * edge2)
    // Left-hand edge point of a hand near its base
    private fun mirroredEdgeOffset(x: Float, edge: Float, factor: Float, edge2: Float): Float =
        (x - edge / factor * edge2)

}
