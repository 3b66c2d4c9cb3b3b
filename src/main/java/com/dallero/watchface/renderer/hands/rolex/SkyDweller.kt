/*
 * Draws the hour and minute hands of a watch face from paths built in an unrotated frame, where
 * each hand points straight up from the dial centre; each frame rotates the canvas to place them.
 * updateSurface takes the centre and hand lengths from the dial bounds, rebuilds every path, then
 * calls updateFaceRenderer, which sets antialiasing, the mute alpha and a centre-scaled black
 * shadow layer. updateColors fills the paints from the base class colour sets. render rotates to
 * the hour angle, then turns on by the difference to reach the minute angle, drawing each hand's
 * body, one shadowed half and an outlined inlay, and ends with a centre cap. The paths start
 * empty, so updateSurface has to run before anything visible is drawn.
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

class SkyDweller(dialData: DialData) : RenderBase(dialData) {
    /**
     * These are fractions multiplied by mCenterX; with mCenterX 200 the hour tip half-width is
     * about 7.07 px and the minute tip half-width about 6.06 px.
     */
    private val HOUR_STROKE_WIDTH: Float = 0.035353f
    private val MINUTE_STROKE_WIDTH: Float = 0.030303f
    private val SHADOW_RADIUS: Float = 0.035353f


    /**
     * These are placeholders until updateSurface sets them to half the dial width and height. At
     * 100, a shadow radius applied before any surface change is about 3.54 px.
     */
    private var mCenterX: Float = 100f
    private var mCenterY: Float = 100f

    /**
     * updateSurface sets these to 0.55 and 0.89 of mCenterX but subtracts them from mCenterY, so
     * on a non-square dial the width sets the length and the height sets the position.
     */
    private var sHourHandLength = 0f
    private var sMinuteHandLength = 0f


    /**
     * These are public read-only references that updateSurface replaces with new Path objects, so
     * a caller holding an old Path keeps the old size.
     */
    var minuteHandPath = Path()
        private set
    var hourHandPath = Path()
        private set
    /**
     * Index 0 is the left half of each hand and index 1 the right half, seen with the hand at
     * twelve; the arrays stay fixed while updateSurface swaps in new Path objects.
     */
    val hourHandShadowPath = arrayOf(Path(), Path())
    val minuteHandShadowPath = arrayOf(Path(), Path())

    /**
     * The rectangular inlay on each hand is filled in the luminescence colour and then outlined.
     */
    var hourHandDecorationPath = Path()
        private set
    var minuteHandDecorationPath = Path()
        private set

    private val mHourPaint: Paint = Paint()
    private val mHourShadowPaint: Paint = Paint()
    private val mMinutePaint: Paint = Paint()
    private val mMinuteShadowPaint: Paint = Paint()
    private val mHourHandCoverPaint: Paint = Paint()
    private val mMinuteHandCoverPaint: Paint = Paint()
    private val mHourHandCoverPaintStroke: Paint = Paint()
    private val mMinuteHandCoverPaintStroke: Paint = Paint()
    private val mMinuteCirclePaint: Paint = Paint()

    /**
     * Only styles and outline widths are fixed here; colours come from updateColors, and
     * antialiasing and alpha from updateFaceRenderer. The 1 px outline does not scale with the
     * dial.
     */
    init {
        mMinuteHandCoverPaint.style = Paint.Style.FILL

        mMinuteHandCoverPaintStroke.strokeWidth = 1f
        mMinuteHandCoverPaintStroke.style = Paint.Style.STROKE

        mMinuteCirclePaint.style=Paint.Style.FILL


        mHourHandCoverPaint.style = Paint.Style.FILL

        mHourHandCoverPaintStroke.strokeWidth = 1f
        mHourHandCoverPaintStroke.style = Paint.Style.STROKE


    }

    /**
     * Everything happens inside one save/restore block. The second rotate is added on top of the
     * first, so the net turn for the minute hand equals minutesRotation.
     */
    override fun render(canvas: Canvas, zonedDateTime: ZonedDateTime, animationElapsedTime: Long) {
        val secondsSecondHand =
            if (drawMode == DrawMode.AMBIENT) 36.2f else (zonedDateTime.second + zonedDateTime.nano / 1e9f)

        // Outside ambient, minutes carries fractional seconds, so the minute hand sweeps. In
        // ambient it uses whole minutes only, so the hand steps once a minute.
        val minutes =
            if (drawMode == DrawMode.AMBIENT) zonedDateTime.minute.toFloat() else secondsSecondHand / 60 + zonedDateTime.minute
        // Six degrees per minute: 30.5 minutes gives 183 degrees.
        val minutesRotation = minutes * 6f

        // This is (hour % 12) * 30 plus half a degree per minute; at 15:30 it is 3 * 30 + 30 / 2 =
        // 105 degrees.
        val hoursRotation = zonedDateTime.hour%12 * 30 + (minutes / 2)


        canvas.save()
        canvas.rotate(
            hoursRotation,
            mCenterX,
            this.mCenterY
        )
        canvas.drawPath(hourHandPath, mHourPaint)

        // the shadow falls on the side of the hand facing away from the light
        if((zonedDateTime.hour%12).toFloat()>5){
            // Hours 6 to 11 and 18 to 23 take the left half, hours 0 to 5 the right. The switch
            // happens on whole hours, so 5:59 still uses the right half.
            canvas.drawPath(hourHandShadowPath[0], mHourShadowPaint)
        }
        else{
            canvas.drawPath(hourHandShadowPath[1], mHourShadowPaint)
        }

        // The fill comes first, so the 1 px black stroke drawn next sits on top of it.
        canvas.drawPath(hourHandDecorationPath,mHourHandCoverPaint)
        canvas.drawPath(hourHandDecorationPath,mHourHandCoverPaintStroke)

        // The canvas already sits at hoursRotation, so adding the difference lands on the minute
        // angle; at 3:30 that is 180 - 105 = 75 degrees more.
        canvas.rotate(
            minutesRotation - hoursRotation,
             this.mCenterX,
            this.mCenterY
        )
        // Drawing after the hour hand puts the minute hand and its shadow over it wherever the two
        // overlap.
        canvas.drawPath(minuteHandPath, mMinutePaint)


        // Past 30.0 the left half is used; exactly 30.0 still takes the right half.
        if(minutes>30){
            canvas.drawPath(minuteHandShadowPath[0], mMinuteShadowPaint)
        }
        else{
            canvas.drawPath(minuteHandShadowPath[1], mMinuteShadowPaint)
        }

        canvas.drawPath(minuteHandDecorationPath,mMinuteHandCoverPaint)
        canvas.drawPath(minuteHandDecorationPath,mMinuteHandCoverPaintStroke)


        // The cap is drawn last to cover both hand bases. Its radius is mCenterX * 0.030303 * 2.3,
        // about 13.9 px when mCenterX is 200.
        canvas.drawCircle(this.mCenterX, this.mCenterY, this.mCenterX * MINUTE_STROKE_WIDTH*2.3f, mMinuteCirclePaint)


        // This undoes both rotations at once for whatever draws next.
        canvas.restore()
    }

    /**
     * Both hand bodies use colorSet[0], both shadows colorSet[1], the cap colorSet[3] and both
     * inlays luminescenceColorSet[0].
     */
    override fun updateColors() {
        super.updateColors()

        // Setting a Paint colour also sets its alpha, so running this after updateFaceRenderer
        // replaces the mute alpha with the colour's own alpha.
        this.mHourPaint.color = this.colorSet[0]
        this.mHourShadowPaint.color = this.colorSet[1]

        this.mMinutePaint.color = colorSet[0]
        this.mMinuteHandCoverPaint.color=luminescenceColorSet[0]
        this.mMinuteShadowPaint.color = this.colorSet[1]


        this.mHourHandCoverPaintStroke.color= Color.BLACK
        this.mMinuteHandCoverPaintStroke.color= Color.BLACK


        this.mMinuteCirclePaint.color=colorSet[3]

        this.mHourHandCoverPaint.color=luminescenceColorSet[0]

    }

    /**
     * Sets per-mode paint state. updateSurface calls this with null after rebuilding the paths, so
     * the shadow radius follows the new centre.
     */
    override fun updateFaceRenderer(_drawMode: DrawMode?) {
        super.updateFaceRenderer(_drawMode)

        // In MUTE only the hand bodies drop to alpha 100 of 255, about 39% opacity; shadows,
        // inlays and the cap are unchanged.
        if (this.drawMode == DrawMode.MUTE) {
            mHourPaint.alpha=100
            mMinutePaint.alpha=100
        }
        else{
            mHourPaint.alpha=255
            mMinutePaint.alpha=255
        }

        //set hour hand paint and shadows
        mHourPaint.isAntiAlias = true
        mHourShadowPaint.isAntiAlias = true
        mMinuteShadowPaint.isAntiAlias = true

        mMinuteCirclePaint.isAntiAlias = true

        mMinuteHandCoverPaint.isAntiAlias= true

        mMinuteHandCoverPaintStroke.isAntiAlias = true

        mHourHandCoverPaintStroke.isAntiAlias = true

        mHourHandCoverPaint.isAntiAlias = true

        //set minute hand

        mMinutePaint.isAntiAlias = true

        // The shadow radius scales with mCenterX (200 gives about 7.07 px) and has no offset, so
        // the blur spreads evenly around each hand. A zero centre would give radius 0, which would
        // clear the layer instead, so that case is skipped.
        if (this.mCenterX != 0f){
            mHourPaint.setShadowLayer(this.mCenterX * this.SHADOW_RADIUS, 0f, 0f, Color.BLACK)
            mMinutePaint.setShadowLayer(this.mCenterX * this.SHADOW_RADIUS, 0f, 0f, Color.BLACK)
        }


    }

    /**
     * on surface change reset shape sizes and content paint according to new size and new center point
     * @param bounds the new size of the surface
     */
    override fun updateSurface(bounds: Rect) {
        super.updateSurface(bounds)

        // The centre comes from dialBounds rather than the bounds argument, measured from the
        // dial's own origin.
        this.mCenterX = dialBounds.width() / 2f
        this.mCenterY = dialBounds.height() / 2f

        // With mCenterX 200 the minute tip sits 178 px above the pivot and the hour tip 110 px.
        this.sMinuteHandLength = this.mCenterX * 0.89f
        this.sHourHandLength = this.mCenterX * 0.55f

        //create a path for a classic rectangle hour hand with a simple inner rectangle
        this.hourHandPath = Path()
        // EVEN_ODD turns the rectangle added inside the outline into a hole, leaving a window
        // through the hand.
        this.hourHandPath.fillType = Path.FillType.EVEN_ODD
        // The outline is a trapezoid from a tail at 1.2 * mCenterY, below the pivot, up to the
        // tip. On a 400 by 400 dial the tail is at y 240 with half-width about 8.13 px and the tip
        // at y 90 with half-width about 7.07 px.
        this.hourHandPath.moveTo(this.mCenterX + this.mCenterX * this.HOUR_STROKE_WIDTH * 1.15f, this.mCenterY*1.2f)
        this.hourHandPath.lineTo(this.mCenterX + (this.mCenterX * this.HOUR_STROKE_WIDTH),  this.mCenterY-sHourHandLength)
        this.hourHandPath.lineTo(this.mCenterX - (this.mCenterX * this.HOUR_STROKE_WIDTH),   this.mCenterY-sHourHandLength)
        this.hourHandPath.lineTo(this.mCenterX - this.mCenterX * this.HOUR_STROKE_WIDTH * 1.15f, this.mCenterY*1.2f)
        this.hourHandPath.close()
        // The hole spans 0.64 to 0.81 of mCenterY (y 128 to 162 for 200), with half-width 0.6 of
        // the stroke width.
        this.hourHandPath.addRect(
            this.mCenterX - this.mCenterX * this.HOUR_STROKE_WIDTH * 0.6f,
            this.mCenterY * 0.62f+this.mCenterY * 0.02f,
            this.mCenterX + this.mCenterX * this.HOUR_STROKE_WIDTH * 0.6f,
            this.mCenterY * 0.81f, Path.Direction.CW
        )

        // left half of the hour hand, used as shadow
        this.hourHandShadowPath[0] = Path()
        // The path runs up the left edge to the tip, down the centre line to the hole, round the
        // hole's left side, back to the centre line and down to the tail. The shadow thus covers
        // the left half without filling the hole.
        this.hourHandShadowPath[0].fillType = Path.FillType.EVEN_ODD
        this.hourHandShadowPath[0].moveTo(this.mCenterX - this.mCenterX * this.HOUR_STROKE_WIDTH * 1.15f, this.mCenterY*1.2f)
        this.hourHandShadowPath[0].lineTo(this.mCenterX - (this.mCenterX * this.HOUR_STROKE_WIDTH), this.mCenterY-sHourHandLength)
        this.hourHandShadowPath[0].lineTo(this.mCenterX,  this.mCenterY-sHourHandLength)
        this.hourHandShadowPath[0].lineTo(
            this.mCenterX,
            this.mCenterY * 0.62f + this.mCenterY * 0.02f
        )
        this.hourHandShadowPath[0].lineTo(
            this.mCenterX - this.mCenterX * this.HOUR_STROKE_WIDTH * 0.6f,
            this.mCenterY * 0.62f + this.mCenterY * 0.02f
        )
        this.hourHandShadowPath[0].lineTo(
            this.mCenterX - this.mCenterX * this.HOUR_STROKE_WIDTH * 0.6f,
            this.mCenterY * 0.81f
        )
        this.hourHandShadowPath[0].lineTo(
            this.mCenterX,
            this.mCenterY * 0.81f
            )
        this.hourHandShadowPath[0].lineTo(this.mCenterX, this.mCenterY*1.2f)
        this.hourHandShadowPath[0].close()

        // right half of the hour hand, used as shadow
        this.hourHandShadowPath[1] = Path()
        this.hourHandShadowPath[1].fillType = Path.FillType.EVEN_ODD
        // This mirrors the left half, running from the tail up the centre line, round the hole's
        // right side to the tip, then down the right edge.
        this.hourHandShadowPath[1].moveTo(this.mCenterX,  this.mCenterY*1.2f)
        this.hourHandShadowPath[1].lineTo(this.mCenterX,  this.mCenterY*0.81f)
        this.hourHandShadowPath[1].lineTo(this.mCenterX + this.mCenterX * HOUR_STROKE_WIDTH * 0.6f,  this.mCenterY*0.81f)
        this.hourHandShadowPath[1].lineTo(
            this.mCenterX + this.mCenterX * HOUR_STROKE_WIDTH * 0.6f,
            this.mCenterY * 0.62f + this.mCenterY * 0.02f
        )
        this.hourHandShadowPath[1].lineTo(
            this.mCenterX,
            this.mCenterY * 0.62f + this.mCenterY * 0.02f
        )
        this.hourHandShadowPath[1].lineTo(
            this.mCenterX,
            this.mCenterY-sHourHandLength
        )
        this.hourHandShadowPath[1].lineTo(
            this.mCenterX + this.mCenterX * this.HOUR_STROKE_WIDTH,
            this.mCenterY-sHourHandLength
        )
        this.hourHandShadowPath[1].lineTo(this.mCenterX + this.mCenterX * this.HOUR_STROKE_WIDTH * 1.15f,  this.mCenterY*1.2f)
        this.hourHandShadowPath[1].close()

        // The inlay runs from 0.62 * mCenterY up to 0.04 * mCenterY below the tip (y 124 to 98 for
        // 200). It is as wide as the hole and leaves a 0.02 * mCenterY gap above it.
        this.hourHandDecorationPath = Path()
        this.hourHandDecorationPath.addRect(this.mCenterX - this.mCenterX * this.HOUR_STROKE_WIDTH * 0.6f,
            this.mCenterY * 0.62f,
            this.mCenterX + this.mCenterX * this.HOUR_STROKE_WIDTH * 0.6f,
            this.mCenterY-sHourHandLength + this.mCenterY * 0.04f,
            Path.Direction.CW)
        this.hourHandDecorationPath.close()

        // This uses the same construction as the hour hand with minute width and length. The hole
        // covers the same y range, so both holes line up when the hands overlap.
        this.minuteHandPath = Path()
        this.minuteHandPath.fillType = Path.FillType.EVEN_ODD
        this.minuteHandPath.moveTo(this.mCenterX - this.mCenterX * this.MINUTE_STROKE_WIDTH * 1.15f, this.mCenterY*1.2f)
        this.minuteHandPath.lineTo(this.mCenterX - (this.mCenterX * this.MINUTE_STROKE_WIDTH),  this.mCenterY-this.sMinuteHandLength)
        this.minuteHandPath.lineTo(this.mCenterX + (this.mCenterX * this.MINUTE_STROKE_WIDTH),  this.mCenterY-this.sMinuteHandLength)
        this.minuteHandPath.lineTo(this.mCenterX + this.mCenterX * this.MINUTE_STROKE_WIDTH * 1.15f, this.mCenterY*1.2f)
        this.minuteHandPath.close()
        this.minuteHandPath.addRect(
            this.mCenterX - this.mCenterX * this.MINUTE_STROKE_WIDTH * 0.6f,
            this.mCenterY * 0.02f + this.mCenterY * 0.62f,
            this.mCenterX + this.mCenterX * this.MINUTE_STROKE_WIDTH * 0.6f,
            this.mCenterY * 0.81f, Path.Direction.CW
        )


        // left half of the minute hand, used as shadow
        this.minuteHandShadowPath[0] = Path()
        // The shadow halves are traced exactly like the hour hand's, with minute dimensions.
        this.minuteHandShadowPath[0].fillType = Path.FillType.EVEN_ODD
        this.minuteHandShadowPath[0].moveTo(this.mCenterX - this.mCenterX * this.MINUTE_STROKE_WIDTH * 1.15f, this.mCenterY*1.2f)
        this.minuteHandShadowPath[0].lineTo(this.mCenterX - (this.mCenterX * this.MINUTE_STROKE_WIDTH), this.mCenterY-sMinuteHandLength)
        this.minuteHandShadowPath[0].lineTo(this.mCenterX,  this.mCenterY-sMinuteHandLength)
        this.minuteHandShadowPath[0].lineTo(
            this.mCenterX,
            this.mCenterY * 0.62f + this.mCenterY * 0.02f
        )
        this.minuteHandShadowPath[0].lineTo(
            this.mCenterX - this.mCenterX * this.MINUTE_STROKE_WIDTH * 0.6f,
            this.mCenterY * 0.62f + this.mCenterY * 0.02f
        )
        this.minuteHandShadowPath[0].lineTo(
            this.mCenterX - this.mCenterX * this.MINUTE_STROKE_WIDTH * 0.6f,
            this.mCenterY * 0.81f
        )
        this.minuteHandShadowPath[0].lineTo(
            this.mCenterX,
            this.mCenterY * 0.81f
        )
        this.minuteHandShadowPath[0].lineTo(this.mCenterX, this.mCenterY*1.2f)
        this.minuteHandShadowPath[0].close()

        // right half of the minute hand, used as shadow
        this.minuteHandShadowPath[1] = Path()
        this.minuteHandShadowPath[1].fillType = Path.FillType.EVEN_ODD
        this.minuteHandShadowPath[1].moveTo(this.mCenterX,  this.mCenterY*1.2f)
        this.minuteHandShadowPath[1].lineTo(this.mCenterX,  this.mCenterY*0.81f)
        this.minuteHandShadowPath[1].lineTo(this.mCenterX + this.mCenterX * MINUTE_STROKE_WIDTH * 0.6f,  this.mCenterY*0.81f)
        this.minuteHandShadowPath[1].lineTo(
            this.mCenterX + this.mCenterX * MINUTE_STROKE_WIDTH * 0.6f,
            this.mCenterY * 0.62f + this.mCenterY * 0.02f
        )
        this.minuteHandShadowPath[1].lineTo(
            this.mCenterX,
            this.mCenterY * 0.62f + this.mCenterY * 0.02f
        )
        this.minuteHandShadowPath[1].lineTo(
            this.mCenterX,
            this.mCenterY-sMinuteHandLength
        )
        this.minuteHandShadowPath[1].lineTo(
            this.mCenterX + this.mCenterX * this.MINUTE_STROKE_WIDTH,
            this.mCenterY-sMinuteHandLength
        )
        this.minuteHandShadowPath[1].lineTo(this.mCenterX + this.mCenterX * this.MINUTE_STROKE_WIDTH * 1.15f,  this.mCenterY*1.2f)
        this.minuteHandShadowPath[1].close()

        this.minuteHandDecorationPath = Path()
        // The minute inlay runs from 0.62 * mCenterY up to 0.08 * mCenterY below the tip, y 124 to
        // 38 for mCenterY 200.
        this.minuteHandDecorationPath.addRect(this.mCenterX - this.mCenterX * this.MINUTE_STROKE_WIDTH * 0.6f,
            this.mCenterY * 0.62f,
            this.mCenterX + this.mCenterX * this.MINUTE_STROKE_WIDTH * 0.6f,
            this.mCenterY-sMinuteHandLength + this.mCenterY * 0.08f,
            Path.Direction.CCW)
        this.minuteHandDecorationPath.close()


        // This reapplies paint state so the shadow radius uses the new mCenterX.
        this.updateFaceRenderer(null)
    }
}
