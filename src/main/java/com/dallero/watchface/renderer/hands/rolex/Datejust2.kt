/*
 * Draws the hour and minute hands of a watch face onto a Canvas. updateSurface builds every Path
 * from the dial size, then calls updateFaceRenderer to set alpha, anti-aliasing and the glow
 * shadow. updateColors copies colors from colorSet into the paints. render only rotates the canvas
 * and draws the prebuilt paths. Each path is built pointing straight up (12 o'clock) in unrotated
 * coordinates, so render needs updateSurface to have run first; before that the center is 100,100
 * and the paths are empty.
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

class Datejust2 (dialData: DialData) : RenderBase(dialData) {



    /**
     * Each value is a fraction of mCenterX giving a hand's half-width at its tip; for example,
     * with mCenterX 200 the hour hand is about 7.07 px to each side of the center line.
     */
    private val HOUR_STROKE_WIDTH = 0.035353f
    private val MINUTE_STROKE_WIDTH =  0.030303f

    private val SHADOW_RADIUS = 0.035353f


    /**
     * These are placeholders until updateSurface sets them to half the dial bounds, and every path
     * and rotation pivots on this point.
     */
    private var mCenterX = 100f
    private var mCenterY = 100f

    private var minuteHandPath = Path()
    private var hourHandPath =  Path()
    /**
     * Index 0 is the left half of the hand and index 1 the right half, so only one side is shaded
     * at a time.
     */
    private val hourHandShadowPath = Array(2) { Path() }
    private val minuteHandShadowPath = Array(2) {Path() }


    private var hourHandDecorationPath = Path()
    private var minuteHandDecorationPath = Path()


    private val mHourPaint = Paint()
    private val mHourShadowPaint = Paint()

    private val mMinutePaint = Paint()
    private val mMinuteShadowPaint = Paint()

    private val mHourHandCoverPaint = Paint()
    private val mMinuteHandCoverPaint = Paint()

    private val mHourHandCoverPaintStroke = Paint()
    private val mMinuteHandCoverPaintStroke = Paint()

    private val mMinuteCirclePaint = Paint()



    init{
        mMinuteHandCoverPaint.style = Paint.Style.FILL

        mMinuteHandCoverPaintStroke.strokeWidth = 1f
        mMinuteHandCoverPaintStroke.style = Paint.Style.STROKE

        mMinuteCirclePaint.style = Paint.Style.FILL

        mHourHandCoverPaint.style = Paint.Style.FILL

        mHourHandCoverPaintStroke.strokeWidth = 1f
        mHourHandCoverPaintStroke.style = Paint.Style.STROKE
    }


    private var sMinuteHandLength = 0f
    private var sHourHandLength = 0f




    override fun render(canvas: Canvas, zonedDateTime: ZonedDateTime, animationElapsedTime: Long) {

        // In ambient mode the minute value drops its fraction, so the minute hand jumps once per
        // minute. Interactive mode includes nanoseconds, so at 30 min 12.5 s the minute value is
        // 30.208.
        val seconds = if (this.drawMode == DrawMode.AMBIENT) 36.2f else zonedDateTime.second + zonedDateTime.nano / 1000000000F
        val minutes = if (this.drawMode == DrawMode.AMBIENT) zonedDateTime.minute.toFloat() else zonedDateTime.minute + seconds / 60

        val minuteRot: Float = minutes * 6f
        // The hour hand moves 30 degrees per hour plus half a degree per minute; at 14:30 that is
        // 2*30 + 15 = 75 degrees.
        val hourRot: Float = (minutes/2f + 30f * (zonedDateTime.hour % 12))


        canvas.save()


        canvas.rotate(hourRot,mCenterX,mCenterY)
        canvas.drawPath(hourHandPath,mHourPaint)
        // For hours 6 to 11 the hand points into the left half of the dial, and the left-half
        // shadow [0] is drawn; for other hours the right half [1] is drawn.
        if((zonedDateTime.hour % 12)>5)
            canvas.drawPath(hourHandShadowPath[0],mHourShadowPaint)
        else
            canvas.drawPath(hourHandShadowPath[1],mHourShadowPaint)

        canvas.drawPath(hourHandDecorationPath,mHourHandCoverPaint)
        canvas.drawPath(hourHandDecorationPath,mHourHandCoverPaintStroke)

        // Rotations accumulate on the canvas, so the code turns it only by the difference to reach
        // minuteRot; at 14:30 that is 180 - 75 = 105 degrees more.
        canvas.rotate(minuteRot-hourRot,mCenterX,mCenterY)
        canvas.drawPath(minuteHandPath,mMinutePaint)
        // At exactly 30 minutes the right-half shadow [1] is still used.
        if(minutes>30)
            canvas.drawPath(minuteHandShadowPath[0],mMinuteShadowPaint)
        else
            canvas.drawPath(minuteHandShadowPath[1],mMinuteShadowPaint)

        canvas.drawPath(minuteHandDecorationPath,mMinuteHandCoverPaint)
        canvas.drawPath(minuteHandDecorationPath,mMinuteHandCoverPaintStroke)

        // The center cap radius is 0.030303 * 2.3, about 0.07 of mCenterX. It is drawn last so it
        // covers both hand tails at the pivot.
        canvas.drawCircle(mCenterX, mCenterY, MINUTE_STROKE_WIDTH * mCenterX * 2.3f, mMinuteCirclePaint)

        // This undoes both rotations so later drawing on the canvas is unaffected.
        canvas.restore()
    }



    override fun updateColors() {
        // The super call must run first, because the lines below read colorSet, using indexes 0, 1
        // and 3.
        super.updateColors()

        mHourPaint.color = colorSet[0] //frame color
        mHourShadowPaint.color = colorSet[1] //Shadow color

        mMinutePaint.color = colorSet[0]
        mMinuteHandCoverPaint.color = Color.BLACK
        mMinuteShadowPaint.color = colorSet[1]
        mHourHandCoverPaintStroke.color = Color.BLACK
        mMinuteHandCoverPaintStroke.color = Color.BLACK

        mMinuteCirclePaint.color = colorSet[3]

        mHourHandCoverPaint.color = Color.BLACK
    }



    override fun updateFaceRenderer(_drawMode: DrawMode?) {
        super.updateFaceRenderer(_drawMode)

        // Mute mode dims only the two hand bodies, to an alpha of 100 out of 255. The shadow,
        // cover and cap paints keep their alpha.
        if(this.drawMode == DrawMode.MUTE){
            mMinutePaint.alpha = 100
            mHourPaint.alpha = 100
        } else {
            mMinutePaint.alpha = 255
            mHourPaint.alpha = 255
        }


        mHourPaint.isAntiAlias = true
        mHourShadowPaint.isAntiAlias = true

        mMinuteShadowPaint.isAntiAlias = true

        mMinuteCirclePaint.isAntiAlias = true


        mMinuteHandCoverPaint.isAntiAlias =  true
        mMinuteHandCoverPaintStroke.isAntiAlias = true

        mHourHandCoverPaintStroke.isAntiAlias = true
        mHourHandCoverPaint.isAntiAlias =  true


        mMinutePaint.isAntiAlias = true



        // The glow radius scales with the dial size, and it is set only when the center is
        // non-zero.
        if(mCenterX!=0f){
            mHourPaint.setShadowLayer(SHADOW_RADIUS*mCenterX, 0f, 0f, Color.BLACK)
            mMinutePaint.setShadowLayer(SHADOW_RADIUS*mCenterX,0f,0f,Color.BLACK)
        }


    }



    override fun updateSurface(bounds: Rect) {

        super.updateSurface(bounds)

        mCenterX = dialBounds.width() / 2f
        mCenterY = dialBounds.height() / 2f


        // Both lengths scale with the dial radius; with mCenterX 200 the minute hand is 178 px and
        // the hour hand 110 px.
        sMinuteHandLength = 0.89f*mCenterX
        sHourHandLength = 0.55f*mCenterX

        hourHandPath = Path()
        hourHandPath.fillType = Path.FillType.EVEN_ODD
        // Each hand is a trapezoid. Its tail sits 0.2 * mCenterY below the center and is 1.15
        // times as wide as the tip, and the tip lies at the hand length above the center.
        hourHandPath.moveTo(mCenterX+1.15f*HOUR_STROKE_WIDTH*mCenterX,mCenterY*1.2f)
        hourHandPath.lineTo(mCenterX+HOUR_STROKE_WIDTH*mCenterX,mCenterY-sHourHandLength)
        hourHandPath.lineTo(mCenterX-HOUR_STROKE_WIDTH*mCenterX,mCenterY-sHourHandLength)

        hourHandPath.lineTo(mCenterX-1.15f*HOUR_STROKE_WIDTH*mCenterX,mCenterY*1.2f)

        //Shadow
        hourHandShadowPath[0] = Path()
        hourHandShadowPath[0].fillType = Path.FillType.EVEN_ODD
        // This half-shape spans only from the left edge to the center line, which matches the
        // shadow choice for hours 6 to 11.
        hourHandShadowPath[0].moveTo(mCenterX-1.15f*HOUR_STROKE_WIDTH*mCenterX,mCenterY*1.2f)
        hourHandShadowPath[0].lineTo(mCenterX-HOUR_STROKE_WIDTH*mCenterX,mCenterY-sHourHandLength)
        hourHandShadowPath[0].lineTo(mCenterX,mCenterY-sHourHandLength)
        hourHandShadowPath[0].lineTo(mCenterX,mCenterY*1.2f)


        hourHandShadowPath[1] = Path()
        hourHandShadowPath[1].fillType = Path.FillType.EVEN_ODD
        hourHandShadowPath[1].moveTo(mCenterX,mCenterY*1.2f)
        hourHandShadowPath[1].lineTo(mCenterX,mCenterY-sHourHandLength)
        hourHandShadowPath[1].lineTo(mCenterX+HOUR_STROKE_WIDTH*mCenterX,mCenterY-sHourHandLength)
        hourHandShadowPath[1].lineTo(mCenterX+1.15f*HOUR_STROKE_WIDTH*mCenterX,mCenterY*1.2f)

        // End Shadow

        hourHandDecorationPath = Path()
        // This narrow strip is 0.4 of the half-width on each side and runs the full hand length.
        // render fills it in black and then outlines it.
        hourHandDecorationPath.addRect(mCenterX-0.4f*HOUR_STROKE_WIDTH*mCenterX,mCenterY*1.2f,mCenterX+0.4f*HOUR_STROKE_WIDTH*mCenterX,mCenterY-sHourHandLength, Path.Direction.CW)

        minuteHandPath = Path()
        minuteHandPath.fillType = Path.FillType.EVEN_ODD
        // The minute hand has the same trapezoid shape as the hour hand, using MINUTE_STROKE_WIDTH
        // and the longer length.
        minuteHandPath.moveTo(mCenterX-1.15f*MINUTE_STROKE_WIDTH*mCenterX,mCenterY*1.2f)
        minuteHandPath.lineTo(mCenterX-MINUTE_STROKE_WIDTH*mCenterX,mCenterY-sMinuteHandLength)
        minuteHandPath.lineTo(mCenterX+MINUTE_STROKE_WIDTH*mCenterX,mCenterY-sMinuteHandLength)

        minuteHandPath.lineTo(mCenterX+1.15f*MINUTE_STROKE_WIDTH*mCenterX,mCenterY*1.2f)


        //Shadow

        minuteHandShadowPath[0] = Path()
        minuteHandShadowPath[0].fillType = Path.FillType.EVEN_ODD
        minuteHandShadowPath[0].moveTo(mCenterX-1.15f*MINUTE_STROKE_WIDTH*mCenterX,mCenterY*1.2f)
        minuteHandShadowPath[0].lineTo(mCenterX-MINUTE_STROKE_WIDTH*mCenterX,mCenterY-sMinuteHandLength)
        minuteHandShadowPath[0].lineTo(mCenterX,mCenterY-sMinuteHandLength)
        minuteHandShadowPath[0].lineTo(mCenterX,mCenterY*1.2f)



        minuteHandShadowPath[1] = Path()
        minuteHandShadowPath[1].fillType = Path.FillType.EVEN_ODD
        minuteHandShadowPath[1].moveTo(mCenterX,mCenterY*1.2f)
        minuteHandShadowPath[1].lineTo(mCenterX,mCenterY-sMinuteHandLength)
        minuteHandShadowPath[1].lineTo(mCenterX+MINUTE_STROKE_WIDTH*mCenterX,mCenterY-sMinuteHandLength)

        minuteHandShadowPath[1].lineTo(mCenterX+1.15f*MINUTE_STROKE_WIDTH*mCenterX,mCenterY*1.2f)



        // End Shadow


        minuteHandDecorationPath = Path()
        minuteHandDecorationPath.addRect(mCenterX-0.4f*MINUTE_STROKE_WIDTH*mCenterX,mCenterY*1.2f,mCenterX+0.4f*MINUTE_STROKE_WIDTH*mCenterX,mCenterY-sMinuteHandLength, Path.Direction.CCW)
        minuteHandDecorationPath.close()

        // This is called again here so the glow radius in updateFaceRenderer uses the newly
        // computed mCenterX.
        updateFaceRenderer(null)

    }
}
