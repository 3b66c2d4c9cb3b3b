/*
 * Draws a watch face's hour and minute hands, each as a white inner section, a main-colour outer
 * section ending in a pointed tip, a luminescent inset strip with a black outline, a blurred
 * shadow and a hub disc. updateSurface builds every path once, pointing straight up from the dial
 * centre, and then calls updateFaceRenderer so the shadow blur matches the new size. updateColors
 * assigns the paint colours, and updateFaceRenderer sets alpha and antialiasing for the current
 * draw mode. render only rotates the canvas and draws the prebuilt paths, so it depends on
 * updateSurface having run; before that the paths are empty.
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

class Mars(dialData: DialData) : RenderBase(dialData) {

    // Length of the hour and minute hand
    private var sHourHandLength = 0f
    /**
     * Both lengths are set in updateSurface as fractions of mCenterX, the dial half-width.
     */
    private var sMinuteHandLength = 0f

    /**
     * Hand half-widths as fractions of mCenterX; with mCenterX = 200 the hour hand is 5.4 px each
     * side of centre, 10.8 px wide.
     */
    private val HOUR_STROKE_WIDTH = 0.027F
    private val MINUTE_STROKE_WIDTH = 0.022F

    // Shadow blur radius, relative to the dial half-width
    private val SHADOW_RADIUS = 0.027F

    // Center of the dial
    private var mCenterX = 100.0F
    /**
     * Placeholders until updateSurface replaces them with half the dial width and height.
     */
    private var mCenterY = 100.0F

    // Length of the pointed tip of the hands
    private var spikeLength = 0.9F

    // Hour and minute hand vectors
    private val minuteHandPath = arrayOf<Path>(Path(), Path()) // path[0] is in fact, the plain part of the minute hand
    /**
     * Index 1 holds the outer section that ends in the spike.
     */
    private val hourHandPath = arrayOf<Path>(Path(), Path()) // path[0] is in fact, the plain part of the hour hand
    // Inserts drawn both filled and outlined
    private var hourHandDecorationPath = Path()
    /**
     * Each is a single rectangle, rebuilt on every updateSurface call.
     */
    private var minuteHandDecorationPath = Path()

    // Used to draw. First element is white, second uses the main color
    private val mHourPaint = arrayOf<Paint>(Paint(), Paint())
    private val mMinutePaint = arrayOf<Paint>(Paint(), Paint())
    /**
     * Every shape is drawn with this paint before its coloured fill, so the blur from its shadow
     * layer shows around the fill laid on top.
     */
    private val shadowPaint = Paint()
    private val  mHourHandCoverPaint = Paint()
    private val mMinuteHandCoverPaint = Paint()
    private val mHourHandCoverPaintStroke = Paint()
    private val mMinuteHandCoverPaintStroke = Paint()
    /**
     * Only styles are fixed here; colours come from updateColors and antialiasing from
     * updateFaceRenderer.
     */
    init{
        mMinuteHandCoverPaint.style = Paint.Style.FILL
        mMinuteHandCoverPaintStroke.strokeWidth = 1F
        mMinuteHandCoverPaintStroke.style = Paint.Style.STROKE
        mHourHandCoverPaint.style = Paint.Style.FILL
        mHourHandCoverPaintStroke.strokeWidth = 1F
        mHourHandCoverPaintStroke.style = Paint.Style.STROKE

    }

    override fun render(canvas: Canvas, zonedDateTime: ZonedDateTime, animationElapsedTime: Long) {
        // In ambient mode the minute value below ignores seconds, so the hands step once per
        // minute; otherwise nanoseconds give a fractional second for smooth sweep.
        val currentSecond = if(drawMode == DrawMode.AMBIENT){36.2F} else {zonedDateTime.second + zonedDateTime.nano / 1_000_000_000f}
        val minutes = if(drawMode == DrawMode.AMBIENT) zonedDateTime.minute.toFloat() else zonedDateTime.minute + currentSecond / 60
        // 6° per minute; the hour hand gets 30° per hour plus 0.5° per minute, e.g. 3:30 gives
        // minute 180° and hour 90 + 15 = 105°.
        val minutesRotation = minutes * 6
        val hourRotation = ((minutes / 2) + zonedDateTime.hour % 12 * 30)

        // Saved so the rotations below do not leak into whatever draws after this renderer.
        canvas.save()

        //draw shadows
        canvas.drawCircle(mCenterX, mCenterY, HOUR_STROKE_WIDTH * mCenterX * 2.6F, shadowPaint)
        // The hour path is built pointing at 12, so this single rotation places it.
        canvas.rotate(hourRotation, mCenterX, mCenterY)
        canvas.drawPath(hourHandPath[0], shadowPaint)
        canvas.drawPath(hourHandPath[1], shadowPaint)
        //Draw inner part in white
        canvas.drawPath(hourHandPath[0], mHourPaint[0])
        //draw edges of hands and spikes
        canvas.drawPath(hourHandPath[1], mHourPaint[1])
        canvas.drawPath(hourHandDecorationPath, mHourHandCoverPaint)
        canvas.drawPath(hourHandDecorationPath, mHourHandCoverPaintStroke)

        // The white hub is drawn after the hour hand so it covers the hand's root.
        canvas.drawCircle(mCenterX, mCenterY, HOUR_STROKE_WIDTH * mCenterX * 2.8F, mHourPaint[0])
        canvas.drawCircle(mCenterX, mCenterY, MINUTE_STROKE_WIDTH * mCenterX * 2.7F, shadowPaint)
        // Canvas rotations accumulate, so only the difference is added; at 3:30 that is 180 − 105
        // = 75° more.
        canvas.rotate((minutesRotation - hourRotation), mCenterX, mCenterY)
        canvas.drawPath(minuteHandPath[0], shadowPaint)
        canvas.drawPath(minuteHandPath[1], shadowPaint)
        canvas.drawPath(minuteHandPath[0], mMinutePaint[0])
        canvas.drawPath(minuteHandPath[1], mMinutePaint[1])
        canvas.drawPath(minuteHandDecorationPath, mMinuteHandCoverPaint)
        canvas.drawPath(minuteHandDecorationPath, mMinuteHandCoverPaintStroke)

        // Drawn last so the minute hub sits on top of both hands.
        canvas.drawCircle(mCenterX, mCenterY, MINUTE_STROKE_WIDTH * mCenterX * 2.7F, mMinutePaint[0])
        canvas.restore()
    }

    override fun updateColors() {
        super.updateColors()
        // Index 0 is the white inner section and index 1 the outer section in the first colour of
        // colorSet.
        mHourPaint[0].color = Color.WHITE
        mHourPaint[1].color = colorSet[0]

        mMinutePaint[0].color = Color.WHITE
        mMinutePaint[1].color = colorSet[0]

        // Both insets take the first luminescence colour, and both outlines are black.
        mMinuteHandCoverPaint.color = luminescenceColorSet[0]
        mHourHandCoverPaintStroke.color = Color.BLACK
        mMinuteHandCoverPaintStroke.color = Color.BLACK
        mHourHandCoverPaint.color = luminescenceColorSet[0]
    }

    override fun updateFaceRenderer(_drawMode: DrawMode?) {
        super.updateFaceRenderer(_drawMode)
        // Mute dims only the main hand paints; the inset and shadow paints keep their alpha.
        if (drawMode == DrawMode.MUTE) {
            mMinutePaint.forEach { it.alpha = 100 }
            mHourPaint.forEach { it.alpha = 100 }
        }
        else {
            mMinutePaint.forEach { it.alpha = 255 }
            mHourPaint.forEach { it.alpha = 255 }
        }

        // When the global isAmbientAntialias flag is set in ambient mode, antialiasing is switched
        // off on every paint; in any other case it is switched on.
        if (drawMode == DrawMode.AMBIENT && globalData.isAmbientAntialias) {
            mMinutePaint.forEach  {it.isAntiAlias = false }
            mHourPaint.forEach { it.isAntiAlias = false }
            mMinuteHandCoverPaint.isAntiAlias = false
            mHourHandCoverPaint.isAntiAlias = false
            mMinuteHandCoverPaintStroke.isAntiAlias = false
            mHourHandCoverPaintStroke.isAntiAlias = false
            shadowPaint.isAntiAlias = false
        }
        else {
            mMinutePaint.forEach  {it.isAntiAlias = true }
            mHourPaint.forEach { it.isAntiAlias = true }
            mMinuteHandCoverPaint.isAntiAlias = true
            mHourHandCoverPaint.isAntiAlias = true
            mMinuteHandCoverPaintStroke.isAntiAlias = true
            mHourHandCoverPaintStroke.isAntiAlias = true
            shadowPaint.isAntiAlias = true
        }

        // Blur scales with dial size, e.g. mCenterX = 200 gives a 5.4 px radius; a zero centre
        // leaves the previous shadow layer untouched.
        if (mCenterX != 0f) {
            shadowPaint.setShadowLayer(SHADOW_RADIUS * mCenterX, 0F, 0F, Color.BLACK)
        }

    }


    /**
     * Rebuilds all geometry for the new bounds; every path is replaced, not modified.
     */
    override fun updateSurface(bounds: Rect) {
        super.updateSurface(bounds)

        // The centre is half the dialBounds width and height, so the paths assume the canvas
        // origin at the dial's top-left corner.
        mCenterX = dialBounds.width() / 2F
        mCenterY = dialBounds.height() / 2F

        // With mCenterX = 200: minute hand 178 px, hour hand 110 px, spike 10 px.
        sMinuteHandLength =  mCenterX * 0.89F
        sHourHandLength =  mCenterX * 0.55F
        spikeLength = mCenterX * 0.05F

        // Inner rectangle from the centre up to 35% of the hour length, with negative y pointing
        // toward 12.
        hourHandPath[0] = Path().apply {
            this.fillType = Path.FillType.EVEN_ODD
            moveTo(mCenterX + HOUR_STROKE_WIDTH * mCenterX, mCenterY)
            lineTo(mCenterX + HOUR_STROKE_WIDTH * mCenterX, mCenterY - sHourHandLength * 0.35F)
            lineTo(mCenterX - HOUR_STROKE_WIDTH * mCenterX, mCenterY - sHourHandLength * 0.35F)
            lineTo(mCenterX - HOUR_STROKE_WIDTH * mCenterX, mCenterY)
        }
        // The outer section, from 35% of the length up to the spike tip.
        hourHandPath[1] = Path().apply {
            this.fillType = Path.FillType.EVEN_ODD
            // Starts where the inner section ends so the two sections meet without a gap, then
            // narrows to the tip over spikeLength.
            moveTo(mCenterX + HOUR_STROKE_WIDTH * mCenterX, mCenterY - sHourHandLength * 0.35F)
            lineTo(mCenterX + HOUR_STROKE_WIDTH * mCenterX, mCenterY - sHourHandLength + spikeLength)
            lineTo(mCenterX, mCenterY - sHourHandLength)
            lineTo(mCenterX - HOUR_STROKE_WIDTH * mCenterX, mCenterY - sHourHandLength + spikeLength)
            lineTo(mCenterX - HOUR_STROKE_WIDTH * mCenterX, mCenterY - sHourHandLength * 0.35F)
        }
        hourHandDecorationPath = Path().apply {
            // The inset spans y between 0.74 × mCenterY and a point 0.08 × mCenterY below the tip;
            // with mCenterY = 200 that is 148 and 106.
            this.addRect(mCenterX - HOUR_STROKE_WIDTH * mCenterX * 0.5F,  mCenterY * 0.74F, mCenterX + HOUR_STROKE_WIDTH * mCenterX * 0.5F, mCenterY - sHourHandLength + mCenterY * 0.08F,Path.Direction.CW)
        }

        // The minute hand's inner section covers only 20% of its length, against 35% on the hour
        // hand.
        minuteHandPath[0] = Path().apply {
            this.fillType = Path.FillType.EVEN_ODD
            moveTo(mCenterX + MINUTE_STROKE_WIDTH * mCenterX, mCenterY)
            lineTo(mCenterX + MINUTE_STROKE_WIDTH * mCenterX, mCenterY - sMinuteHandLength * 0.2F)
            lineTo(mCenterX - MINUTE_STROKE_WIDTH * mCenterX, mCenterY - sMinuteHandLength * 0.2F)
            lineTo(mCenterX - MINUTE_STROKE_WIDTH * mCenterX, mCenterY)
        }
        minuteHandPath[1] = Path().apply {
            this.fillType = Path.FillType.EVEN_ODD
            moveTo(mCenterX + MINUTE_STROKE_WIDTH * mCenterX, mCenterY - sMinuteHandLength * 0.2F)
            lineTo(mCenterX + MINUTE_STROKE_WIDTH * mCenterX, mCenterY - sMinuteHandLength + spikeLength)
            lineTo(mCenterX, mCenterY - sMinuteHandLength)
            lineTo(mCenterX - MINUTE_STROKE_WIDTH * mCenterX, mCenterY - sMinuteHandLength + spikeLength)
            lineTo(mCenterX - MINUTE_STROKE_WIDTH * mCenterX, mCenterY - sMinuteHandLength * 0.2F)
        }
        minuteHandDecorationPath = Path().apply {
            this.addRect(mCenterX - MINUTE_STROKE_WIDTH * mCenterX * 0.5F,  mCenterY * 0.75F, mCenterX + MINUTE_STROKE_WIDTH * mCenterX * 0.5F, mCenterY - sMinuteHandLength + mCenterY * 0.08F,Path.Direction.CCW)
            this.close()
        }
        // Reapplied so the shadow radius follows the new mCenterX, which updateFaceRenderer reads.
        updateFaceRenderer(null)
    }

}
