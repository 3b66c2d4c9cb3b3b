/*
 * Draws the hour and minute hands of a Wear OS watch face. Each hand is a bevelled bar with one
 * shaded flank and a luminous centre stripe. updateSurface takes the dial centre from the base
 * class's dialBounds and rebuilds every hand Path standing upright, pointing to twelve o'clock.
 * render then rotates the canvas so those fixed paths show the current time. updateColors and
 * updateFaceRenderer fill the shared Paint fields from the base colour sets and draw mode.
 * updateSurface must run before render, because until then every path is empty.
 */
package com.dallero.watchface.renderer.hands.audemars_piguet

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import androidx.wear.watchface.DrawMode
import com.dallero.watchface.data.DialData
import com.dallero.watchface.renderer.hands.RenderBase
import java.time.ZonedDateTime

class RoyalOak2(dialData: DialData) : RenderBase(dialData) {

    /**
     * Half-widths of the hand bodies, as fractions of mCenterX; with mCenterX = 200 the hour body
     * reaches 8 px on either side of its axis.
     */
    val HOUR_STROKE_WIDTH = 0.04f
    val MINUTE_STROKE_WIDTH = 0.033303f

    /**
     * Half-width of the thin neck, the narrow tip and the centre stripe, about 2.66 px at mCenterX
     * = 200.
     */
    val DECORATION_WIDTH = 0.013303f

    /**
     * Blur radius of the hand shadow layer as a fraction of mCenterX, so 8 px at mCenterX = 200.
     */
    val SHADOW_RADIUS = 0.04f

    /**
     * updateSurface replaces the dial centre; updateFaceRenderer uses this starting value for the
     * shadow radius if it runs first.
     */
    var mCenterX: Float = 100f
    var mCenterY: Float = 100f

    var minuteHandPath: Path = Path()
    var hourHandPath: Path = Path()
    /**
     * Index 0 shades the left flank of the upright hand and index 1 the right flank; render picks
     * one according to which half of the dial the hand is on.
     */
    val hourHandShadowPath: Array<Path> = arrayOf(Path(), Path())
    val minuteHandShadowPath: Array<Path> = arrayOf(Path(), Path())
    var hourHandDecorationPath: Path = Path()
    var minuteHandDecorationPath: Path = Path()

    val mHourPaint = Paint()
    val mHourShadowPaint = Paint()
    val mMinutePaint = Paint()
    val mMinuteShadowPaint = Paint()
    val mHourHandCoverPaint = Paint()
    val mMinuteHandCoverPaint = Paint()
    val mHourHandCoverPaintStroke = Paint()
    val mMinuteHandCoverPaintStroke = Paint()
    val mMinuteCirclePaint = Paint()

    /**
     * Only the fixed styles and the 1 px outline width are set here; updateColors and
     * updateFaceRenderer later apply colours, alpha, antialiasing and shadows.
     */
    init {
        mMinuteHandCoverPaint.style = Paint.Style.FILL
        mMinuteHandCoverPaintStroke.strokeWidth = 1f
        mMinuteHandCoverPaintStroke.style = Paint.Style.STROKE
        mMinuteCirclePaint.style = Paint.Style.FILL

        mHourHandCoverPaint.style = Paint.Style.FILL
        mHourHandCoverPaintStroke.strokeWidth = 1f
        mHourHandCoverPaintStroke.style = Paint.Style.STROKE
    }

    /** Renders the hour and minute hands for the given time.  */
    override fun render(
        canvas: Canvas,
        zonedDateTime: ZonedDateTime,
        animationElapsedTime: Long
    ) {
        val seconds: Float = if(drawMode == DrawMode.AMBIENT)
            36.2f else zonedDateTime.second + zonedDateTime.nano / 1e9f

        // In ambient mode minutes is the whole minute, so the hands jump once a minute instead of
        // sweeping with the nanosecond-based seconds.
        val minutes: Float = if(drawMode == DrawMode.AMBIENT)
            zonedDateTime.minute.toFloat() else zonedDateTime.minute + seconds / 60

        // Angles are in degrees clockwise from twelve: 6 per minute for the minute hand, and 30
        // per hour plus 0.5 per minute for the hour hand. At 3:30 minute_angle is 180 and
        // hour_angle is 15 + 90 = 105.
        val minute_angle = 6 * minutes
        val hour_angle = minutes/2 + 30 * (zonedDateTime.hour % 12)

        // Both rotations below build on this saved state, and restore at the end undoes them so
        // later drawing on the canvas is not turned.
        canvas.save()

        // hour hand
        canvas.rotate(hour_angle, mCenterX, mCenterY)
        canvas.drawPath(hourHandPath, mHourPaint)
        // For hours 6 to 11 the hand is on the left half and gets the left-flank shading; for
        // hours 0 to 5 it gets the right flank.
        val shadow = when {
            (zonedDateTime.hour % 12) > 5 -> hourHandShadowPath[0]
            else -> hourHandShadowPath[1]
        }
        canvas.drawPath(shadow, mHourShadowPaint)
        // The stripe is filled with the luminescence colour first, then outlined with the 1 px
        // black stroke on top.
        canvas.drawPath(hourHandDecorationPath, mHourHandCoverPaint)
        canvas.drawPath(hourHandDecorationPath, mHourHandCoverPaintStroke)

        // minute hand
        canvas.rotate(minute_angle-hour_angle, mCenterX, mCenterY)
        canvas.drawPath(minuteHandPath, mMinutePaint)
        val shadow2 = when {
            // Past the half hour the minute hand is on the left half, so it takes the left-flank
            // shading.
            minutes > 30.0 -> minuteHandShadowPath[0]
            else -> minuteHandShadowPath[1]
        }
        canvas.drawPath(shadow2, mMinuteShadowPaint)
        canvas.drawPath(minuteHandDecorationPath, mMinuteHandCoverPaint)
        canvas.drawPath(minuteHandDecorationPath, mMinuteHandCoverPaintStroke)


        // The cap radius is 1.5 times the minute half-width, about 10 px at mCenterX = 200. A
        // circle around the pivot looks the same under the current rotation.
        canvas.drawCircle(mCenterX,mCenterY,MINUTE_STROKE_WIDTH*mCenterX*1.5f,mMinuteCirclePaint)

        canvas.restore()
    }

    /**
     * Both hand bodies use colorSet[0], both shaded flanks colorSet[1], both stripes
     * luminescenceColorSet[0] and the centre cap colorSet[3].
     */
    override fun updateColors() {
        super.updateColors()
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
        // MUTE dims only the two hand bodies, to alpha 100 of 255. Paint.setColor also sets alpha,
        // so a later updateColors call brings back full opacity until this method runs again.
        if(this.drawMode == DrawMode.MUTE){
            mMinutePaint.alpha = 100
            mHourPaint.alpha = 100
        }
        else{
            mMinutePaint.alpha = 255
            mHourPaint.alpha = 255
        }

        // Antialiasing is switched on for all nine paints.
        mHourPaint.isAntiAlias = true
        mHourShadowPaint.isAntiAlias = true
        mMinuteShadowPaint.isAntiAlias = true
        mMinuteCirclePaint.isAntiAlias = true
        mMinuteHandCoverPaint.isAntiAlias = true
        mMinuteHandCoverPaintStroke.isAntiAlias = true
        mHourHandCoverPaintStroke.isAntiAlias = true
        mHourHandCoverPaint.isAntiAlias = true
        mMinutePaint.isAntiAlias = true

        // A zero radius would clear the shadow layer, so this step is skipped while mCenterX is 0.
        // Zero offsets make the shadow an even halo around each hand.
        if (mCenterX != 0f) {
            mHourPaint.setShadowLayer(
                mCenterX * SHADOW_RADIUS, 0f, 0f,
                Color.BLACK
            )
            mMinutePaint.setShadowLayer(
                mCenterX * SHADOW_RADIUS, 0f, 0f,
                Color.BLACK
            )

        }
    }

    override fun updateSurface(bounds: Rect) {
        super.updateSurface(bounds)

        // Find the center of the dial.
        mCenterX = dialBounds.width() / 2f
        mCenterY = dialBounds.height() / 2f

        // Hand lengths from the pivot: the minute tip sits 0.89 and the hour tip 0.55 of mCenterX
        // above centre, 178 and 110 px at 200.
        val sec = mCenterX*0.89f
        val sec_swissbral = mCenterX*0.55f


        // outerRadius is the y coordinate 9% of mCenterY above centre where the thin neck ends.
        // swissbral_offset is the height of each bevel. At mCenterY = 200 these are 182 and 8.
        val outerRadius = mCenterY * 0.91f
        val swissbral_offset = mCenterY * 0.04f


        /* ----------------- HOUR_HAND ---------------------*/
        hourHandPath = Path()
        // On a 400 px dial the outline goes from the pivot up a narrow neck to y 182, bevels out
        // to full width at y 174, runs straight to y 98 and tapers to the narrow tip at y 90. It
        // then repeats the same points down the left side.
        hourHandPath.fillType = Path.FillType.EVEN_ODD
        /* Bottom of the hand */
        hourHandPath.moveTo(mCenterX + mCenterX * DECORATION_WIDTH, mCenterY)
        hourHandPath.lineTo(mCenterX + mCenterX * DECORATION_WIDTH, outerRadius)
        hourHandPath.lineTo(
            mCenterX + mCenterX * HOUR_STROKE_WIDTH,
            outerRadius - swissbral_offset
        )
        hourHandPath.lineTo(mCenterX + mCenterX * HOUR_STROKE_WIDTH,
            mCenterY - sec_swissbral + swissbral_offset)
        hourHandPath.lineTo(mCenterX + mCenterX * DECORATION_WIDTH, mCenterY - sec_swissbral)
        hourHandPath.lineTo(mCenterX - mCenterX * DECORATION_WIDTH, mCenterY - sec_swissbral)
        /* Make the other side of the hand */
        hourHandPath.lineTo(mCenterX - mCenterX * HOUR_STROKE_WIDTH,
            mCenterY - sec_swissbral + swissbral_offset)
        hourHandPath.lineTo(
            mCenterX - mCenterX * HOUR_STROKE_WIDTH,
            outerRadius - swissbral_offset
        )
        hourHandPath.lineTo(mCenterX - mCenterX * DECORATION_WIDTH, outerRadius)
        hourHandPath.lineTo(mCenterX - mCenterX * DECORATION_WIDTH, mCenterY)
        hourHandPath.close()
        /* Shadow */
        hourHandShadowPath[0] = Path()
        // The left-flank shading is the quadrilateral between the neck edge and the full-width
        // edge, running from the tip taper down to the lower bevel and drawn over the hour body.
        hourHandShadowPath[0].fillType = Path.FillType.EVEN_ODD
        hourHandShadowPath[0].moveTo(
            mCenterX - mCenterX * DECORATION_WIDTH,
            mCenterY - sec_swissbral
        )
        hourHandShadowPath[0].lineTo(mCenterX - mCenterX * HOUR_STROKE_WIDTH,
            mCenterY - sec_swissbral + swissbral_offset)
        hourHandShadowPath[0].lineTo(
            mCenterX - mCenterX * HOUR_STROKE_WIDTH, outerRadius -
                    swissbral_offset
        )
        hourHandShadowPath[0].lineTo(mCenterX - mCenterX * DECORATION_WIDTH, outerRadius)
        hourHandShadowPath[0].close()

        hourHandShadowPath[1] = Path()
        // Mirror of index 0 on the right flank, with the same corners at positive x offsets.
        hourHandShadowPath[1].fillType = Path.FillType.EVEN_ODD
        hourHandShadowPath[1].moveTo(
            mCenterX + mCenterX * DECORATION_WIDTH,
            outerRadius
        )

        hourHandShadowPath[1].lineTo(
            mCenterX + mCenterX * HOUR_STROKE_WIDTH,
            outerRadius - swissbral_offset
        )
        hourHandShadowPath[1].lineTo(mCenterX + mCenterX * HOUR_STROKE_WIDTH,
            mCenterY - sec_swissbral + swissbral_offset)
        hourHandShadowPath[1].lineTo(
            mCenterX + mCenterX * DECORATION_WIDTH,
            mCenterY - sec_swissbral
        )
        hourHandShadowPath[1].close()
        /* Decoration strip along the hand */
        hourHandDecorationPath = Path()
        // The stripe is as wide as the neck, and its ends reach 0.02 of mCenterY into the lower
        // bevel and the tip taper: y 178 and 94 at mCenterY = 200.
        hourHandDecorationPath.addRect(
            mCenterX - mCenterX * DECORATION_WIDTH, outerRadius - mCenterY *
                    0.02f,
            mCenterX + mCenterX * DECORATION_WIDTH, mCenterY - sec_swissbral + mCenterY * 0.02f,
            Path.Direction.CW
        )
        hourHandDecorationPath.close()

        /* ---------------- MINUTE_HAND -------------------*/
        minuteHandPath = Path()
        // The outline matches the hour hand but uses the minute half-width and the longer sec
        // length. On a 400 px dial the full width runs from y 174 to 30 and the tip ends at y 22.
        minuteHandPath.fillType = Path.FillType.EVEN_ODD
        /* Bottom of the hand */
        minuteHandPath.moveTo(
            mCenterX + mCenterX * DECORATION_WIDTH,
            mCenterY
        )
        minuteHandPath.lineTo(
            mCenterX + mCenterX * DECORATION_WIDTH,
            outerRadius
        )
        minuteHandPath.lineTo(
            mCenterX + mCenterX * MINUTE_STROKE_WIDTH,
            outerRadius - swissbral_offset
        )
        minuteHandPath.lineTo(mCenterX + mCenterX * MINUTE_STROKE_WIDTH,
            mCenterY - sec + swissbral_offset)
        minuteHandPath.lineTo(
            mCenterX + mCenterX * DECORATION_WIDTH,
            mCenterY - sec
        )
        minuteHandPath.lineTo(
            mCenterX - mCenterX * DECORATION_WIDTH,
            mCenterY - sec
        )
        /* Make the other side of the hand */
        minuteHandPath.lineTo(mCenterX - mCenterX * MINUTE_STROKE_WIDTH,
            mCenterY - sec + swissbral_offset)
        minuteHandPath.lineTo(
            mCenterX - mCenterX * MINUTE_STROKE_WIDTH,
            outerRadius - swissbral_offset
        )
        minuteHandPath.lineTo(
            mCenterX - mCenterX * DECORATION_WIDTH,
            outerRadius
        )
        minuteHandPath.lineTo(
            mCenterX - mCenterX * DECORATION_WIDTH,
            mCenterY
        )
        minuteHandPath.close()
        /* Shadow */
        minuteHandShadowPath[0] = Path()
        // The flank shadows and stripe below repeat the hour hand construction with the minute
        // dimensions.
        minuteHandShadowPath[0].fillType = Path.FillType.EVEN_ODD
        minuteHandShadowPath[0].moveTo(
            mCenterX - mCenterX * DECORATION_WIDTH,
            mCenterY - sec
        )
        minuteHandShadowPath[0].lineTo(mCenterX - mCenterX * MINUTE_STROKE_WIDTH,
            mCenterY - sec + swissbral_offset)
        minuteHandShadowPath[0].lineTo(
            mCenterX - mCenterX * MINUTE_STROKE_WIDTH,
            outerRadius - swissbral_offset
        )
        minuteHandShadowPath[0].lineTo(
            mCenterX - mCenterX * DECORATION_WIDTH,
            outerRadius
        )
        minuteHandShadowPath[0].close()

        minuteHandShadowPath[1] = Path()
        minuteHandShadowPath[1].fillType = Path.FillType.EVEN_ODD
        minuteHandShadowPath[1].moveTo(
            mCenterX + mCenterX * DECORATION_WIDTH,
            outerRadius
        )

        minuteHandShadowPath[1].lineTo(
            mCenterX + mCenterX * MINUTE_STROKE_WIDTH,
            outerRadius - swissbral_offset
        )
        minuteHandShadowPath[1].lineTo(mCenterX + mCenterX * MINUTE_STROKE_WIDTH,
            mCenterY - sec + swissbral_offset)
        minuteHandShadowPath[1].lineTo(
            mCenterX + mCenterX * DECORATION_WIDTH,
            mCenterY - sec
        )
        minuteHandShadowPath[1].close()

        /* Decoration strip along the hand */
        minuteHandDecorationPath = Path()
        minuteHandDecorationPath.addRect(
            mCenterX - mCenterX * DECORATION_WIDTH,
            outerRadius - mCenterY * 0.02f, mCenterX + mCenterX * DECORATION_WIDTH, mCenterY -
                    sec + mCenterY * 0.02f, Path.Direction.CW
        )
        minuteHandDecorationPath.close()
        // Runs again so the shadow radius follows the new mCenterX and the alpha and antialias
        // settings are applied once more.
        updateFaceRenderer(null)
    }


}
