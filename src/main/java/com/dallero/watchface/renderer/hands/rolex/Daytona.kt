/*
 * Draws tapered hour and minute hands on a Canvas from Paths that are built ahead of time.
 * updateSurface must run before render: it takes the centre and hand lengths from dialBounds,
 * rebuilds every path at the unrotated 12 o'clock position, and then calls updateFaceRenderer to
 * set alpha, anti-aliasing and shadow layers. updateColors copies entries of colorSet and
 * luminescenceColorSet onto the paints. render turns the canvas about the centre, first to the
 * hour angle and then on to the minute angle, and draws each hand's body, one shaded half, a black
 * inlay and a filled strip, finishing with a centre disc.
 */
package com.dallero.watchface.renderer.hands.rolex

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Paint.Style
import android.graphics.Path
import android.graphics.Rect

import androidx.wear.watchface.DrawMode

import com.dallero.watchface.data.DialData
import com.dallero.watchface.renderer.hands.RenderBase

import java.time.ZonedDateTime

/**
 * All geometry fields are set again in updateSurface, so a render before that call uses the
 * default centre of 100 and hand lengths of zero.
 */
class Daytona(
    dialData: DialData
) : RenderBase(dialData) {
    /**
     * These widths and the shadow radius are fractions of mCenterX; with mCenterX 200, the stroke
     * half-width is about 7.07 px and the shadow radius about 6.06 px.
     */
    private val HOUR_STROKE_WIDTH = 0.035353f
    private val MINUTE_STROKE_WIDTH = 0.035353f
    private val SHADOW_RADIUS = 0.030303f


    /* Sizes (with defaults). */
    private var mCenterX = 100f
    private var mCenterY = 100f
    /**
     * Hand lengths run from the centre toward 12 o'clock; updateSurface sets them to 0.6 (hour)
     * and 0.89 (minute) of mCenterX.
     */
    private var sHourHandLength = 0f
    private var sMinuteHandLength: Float = 0f

    /**
     * Pick size is 7% of a hand's length: the distance below the tip where the side edges turn in
     * to meet at the point.
     */
    private var minutePickSize = 0f
    private var hourPickSize = 0f

    /**
     * Index 0 holds the left half of a hand outline and index 1 the right half; render draws one
     * of them in the shadow colour.
     */
    private val minuteHandShadowPath = Array(2) { Path() }
    private val hourHandShadowPath = Array(2) { Path() }

    private var minuteDecorationPath = Path()
    private var minuteHand2Path = Path()
    private var hourDecorationPath = Path()
    private var hourHand2Path = Path()

    /**
     * Styles are set in init, colours in updateColors, and alpha and shadow layers in
     * updateFaceRenderer.
     */
    private val mHourPaint = Paint()
    private val mHourShadowPaint = Paint()
    private val mMinutePaint = Paint()
    private val mMinuteShadowPaint = Paint()
    private val mHourHandCoverPaint: Paint = Paint()
    private val mMinuteHandCoverPaint: Paint = Paint()
    private val mHourHandCoverPaintStroke: Paint = Paint()
    private val mMinuteHandCoverPaintStroke: Paint = Paint()
    private val mMinuteCirclePaint: Paint = Paint()
    private val mMinuteHandCoverBlackPaint: Paint = Paint()

    init {

        mMinuteHandCoverPaint.apply {
            style = Style.FILL
        }
        mMinuteHandCoverPaintStroke.apply {
            strokeWidth = 1f
            style = Style.STROKE
        }
        mMinuteCirclePaint.apply {
            style = Style.FILL
        }

        mHourHandCoverPaint.apply {
            style = Style.FILL
        }
        mHourHandCoverPaintStroke.apply {
            strokeWidth = 1f
            style = Style.STROKE
        }
        // This black fill paints the decoration inlay of both hands.
        mMinuteHandCoverBlackPaint.apply { color = Color.BLACK; style = Style.FILL }

    }

    override fun render(canvas: Canvas, zonedDateTime: ZonedDateTime, animationElapsedTime: Long) {
        // In ambient mode, minutes is only the whole minute, so the minute hand steps once a
        // minute; otherwise the fractional seconds feed in and the hand sweeps smoothly.
        val seconds = if (drawMode == DrawMode.AMBIENT) {
            36.2f
        } else zonedDateTime.second + zonedDateTime.nano / 1_000_000_000f
        val minutes: Float = if (drawMode == DrawMode.AMBIENT) {
            zonedDateTime.minute.toFloat()
        } else zonedDateTime.minute + seconds / 60f
        // Six degrees per minute; for example, 15.5 minutes gives 93°.
        val minuteRot = minutes * 6f


        // The hour hand gains half a degree per minute, so at 3:30 hourRot = 3*30 + 15 = 105°.
        val hourHandOffset = minutes / 2f
        // The modulo folds the 24-hour clock onto the dial, so hour 15 becomes 3.
        val hours = (zonedDateTime.hour % 12).toFloat()

        val hourRot = hours * 30f + hourHandOffset

        // A single save covers both rotations; restore at the end returns the canvas to its state
        // before this call.
        canvas.save()


        canvas.rotate(
            hourRot,
            mCenterX,
            mCenterY
        )

        canvas.drawPath(hourHand2Path, mHourPaint)



        // Because hours is a whole number, hours 6 to 11 shade the left half (index 0) and hours 0
        // to 5 the right half (index 1).
        if (hours > 5f) {
            canvas.drawPath(hourHandShadowPath[0], mHourShadowPaint)
        } else {
            canvas.drawPath(hourHandShadowPath[1], mHourShadowPaint)
        }


        canvas.drawPath(
            hourDecorationPath,
            mMinuteHandCoverBlackPaint
        )

        // The luminous strip is 0.36 of the stroke width on each side of the centre line, about
        // ±2.55 px when mCenterX is 200.
        canvas.drawRect(
            mCenterX - mCenterX * HOUR_STROKE_WIDTH * .36f,
            mCenterY * .6f,
            mCenterX + mCenterX * HOUR_STROKE_WIDTH * .36f,
            mCenterY - sHourHandLength + mCenterY * .08f,
            mMinuteHandCoverPaint
        )

        // The canvas is already turned by hourRot, so turning it by the difference leaves a net
        // rotation of minuteRot.
        canvas.rotate(minuteRot - hourRot, mCenterX, mCenterY)
        canvas.drawPath(minuteHand2Path, mMinutePaint)

        // Past the half hour the left half (index 0) is shaded; otherwise the right half (index 1)
        // is.
        if (minutes > 30f) {
            canvas.drawPath(minuteHandShadowPath[0], mMinuteShadowPaint)
        } else {
            canvas.drawPath(minuteHandShadowPath[1], mMinuteShadowPaint)
        }

        canvas.drawPath(
            minuteDecorationPath,
            mMinuteHandCoverBlackPaint
        )

        canvas.drawRect(
            mCenterX - mCenterX * MINUTE_STROKE_WIDTH * .36f,
            mCenterY * .7f,
            mCenterX + mCenterX * MINUTE_STROKE_WIDTH * .36f,
            mCenterY - sMinuteHandLength + mCenterY * .13f,
            mMinuteHandCoverPaint
        )


        // The radius is 1.7 times the stroke width, about 12 px at mCenterX 200. The disc is drawn
        // last so it sits over the bases of both hands.
        canvas.drawCircle(
            mCenterX,
            mCenterY,
            mCenterX * MINUTE_STROKE_WIDTH * 1.7f,
            mMinuteCirclePaint
        )

        canvas.restore()
    }

    /**
     * Colour index 0 fills both hand bodies, index 1 their shading and index 3 the centre disc;
     * luminescence index 0 fills the strips.
     */
    override fun updateColors() {
        super.updateColors()

        this.mHourPaint.color = this.colorSet[0]
        this.mHourShadowPaint.color = this.colorSet[1]


        this.mMinutePaint.color = this.colorSet[0]

        this.mMinuteHandCoverPaint.color = this.luminescenceColorSet[0]

        this.mMinuteShadowPaint.color = this.colorSet[1]

        this.mHourHandCoverPaintStroke.color = Color.BLACK
        this.mMinuteHandCoverPaintStroke.color = Color.BLACK

        this.mMinuteCirclePaint.color = this.colorSet[3]

        this.mHourHandCoverPaint.color = this.luminescenceColorSet[0]
    }


    override fun updateFaceRenderer(_drawMode: DrawMode?) {
        super.updateFaceRenderer(_drawMode)


        // In mute mode the hand bodies drop to alpha 100 out of 255, and return to fully opaque
        // otherwise.
        if (drawMode == DrawMode.MUTE) {
            mHourPaint.alpha = 100
            mMinutePaint.alpha = 100


        } else {
            mHourPaint.alpha = 255
            mMinutePaint.alpha = 255
        }

        mHourPaint.setAntiAlias(true)
        mHourShadowPaint.setAntiAlias(true)
        mMinuteShadowPaint.setAntiAlias(true)
        mMinuteCirclePaint.setAntiAlias(true)
        mMinuteHandCoverPaint.setAntiAlias(true)
        mMinuteHandCoverPaintStroke.setAntiAlias(true)

        mHourHandCoverPaintStroke.setAntiAlias(true)

        mHourHandCoverPaint.setAntiAlias(true)
        mMinutePaint.setAntiAlias(true)
        mMinuteHandCoverBlackPaint.setAntiAlias(true)

        // The shadow radius scales with mCenterX, so this guard skips setting it when the dial
        // width gives a centre of zero.
        if (mCenterX != 0f) {
            this.mHourPaint.setShadowLayer(
                mCenterX * SHADOW_RADIUS,
                0f,
                0f,
                Color.BLACK
            )
            this.mMinutePaint.setShadowLayer(
                mCenterX * SHADOW_RADIUS,
                0f,
                0f,
                Color.BLACK
            )
        }
    }


    /**
     * The centre is half of dialBounds, so all paths are in dial-local coordinates; for example, a
     * 400×400 dial gives a centre of 200, a minute length of 178, an hour length of 120 and pick
     * sizes of 12.46 and 8.4.
     */
    override fun updateSurface(bounds: Rect) {
        super.updateSurface(bounds)
        mCenterX = dialBounds.width() / 2f
        mCenterY = dialBounds.height() / 2f


        sMinuteHandLength = mCenterX * .89f
        sHourHandLength = mCenterX * .6f

        minutePickSize = sMinuteHandLength * .07f
        hourPickSize = sHourHandLength * .07f


        // The body is a pentagon: the base sits below the centre at 1.2*mCenterY and is 1.15
        // stroke widths wide per side, the sides narrow to one stroke width at the pick point, and
        // then they meet at the tip. At a centre of 200 the base is ±8.13 px at y 240, the
        // shoulders ±7.07 px at y 88.4 and the tip at y 80.
        hourHand2Path = Path()
        hourHand2Path.fillType = Path.FillType.EVEN_ODD

        hourHand2Path.moveTo(
            mCenterX - mCenterX * HOUR_STROKE_WIDTH * 1.15f,
            mCenterY * 1.2f
        )
        hourHand2Path.lineTo(
            mCenterX - mCenterX * HOUR_STROKE_WIDTH,
            mCenterY - sHourHandLength + hourPickSize
        )
        hourHand2Path.lineTo(mCenterX, mCenterY - sHourHandLength)
        hourHand2Path.lineTo(
            mCenterX + mCenterX * HOUR_STROKE_WIDTH,
            mCenterY - sHourHandLength + hourPickSize
        )
        hourHand2Path.lineTo(
            mCenterX + mCenterX * HOUR_STROKE_WIDTH * 1.15f,
            mCenterY * 1.2f
        )
        hourHand2Path.close()


        // The decoration inlay uses 0.4 of the stroke width and ends its straight sides 2.5% of
        // the hand length below the tip. Its point reaches 1.5% past the body's tip, so it pokes
        // just beyond the body.
        val hourHandZebraWidth = sHourHandLength * .025f
        hourDecorationPath = Path()
        hourDecorationPath.fillType = Path.FillType.EVEN_ODD

        hourDecorationPath.moveTo(
            mCenterX - mCenterX * HOUR_STROKE_WIDTH * 0.4f,
            mCenterY * 1.2f
        )
        hourDecorationPath.lineTo(
            mCenterX - mCenterX * HOUR_STROKE_WIDTH * 0.4f,
            mCenterY - sHourHandLength + hourHandZebraWidth
        )
        hourDecorationPath.lineTo(
            mCenterX,
            mCenterY - sHourHandLength * 1.015f
        )
        hourDecorationPath.lineTo(
            mCenterX + mCenterX * HOUR_STROKE_WIDTH * 0.4f,
            mCenterY - sHourHandLength + hourHandZebraWidth
        )

        hourDecorationPath.lineTo(
            mCenterX + mCenterX * HOUR_STROKE_WIDTH * 0.4f,
            mCenterY * 1.2f
        )
        hourDecorationPath.close()


        // The minute hand repeats the hour hand's body and inlay shapes, using the minute length
        // and its own pick size.
        val minuteHandZebraWidth = sMinuteHandLength * .025f
        minuteHand2Path = Path()
        minuteHand2Path.fillType = Path.FillType.EVEN_ODD

        minuteHand2Path.moveTo(
            mCenterX - mCenterX * MINUTE_STROKE_WIDTH * 1.15f,
            mCenterY * 1.2f
        )

        minuteHand2Path.lineTo(
            mCenterX - mCenterX * MINUTE_STROKE_WIDTH,
            mCenterY - sMinuteHandLength + minutePickSize
        )
        minuteHand2Path.lineTo(mCenterX, mCenterY - sMinuteHandLength)
        minuteHand2Path.lineTo(
            mCenterX + mCenterX * MINUTE_STROKE_WIDTH,
            mCenterY - sMinuteHandLength + minutePickSize
        )
        minuteHand2Path.lineTo(
            mCenterX + mCenterX * MINUTE_STROKE_WIDTH * 1.15f,
            mCenterY * 1.2f
        )

        minuteHand2Path.close()

        minuteDecorationPath = Path()
        minuteDecorationPath.fillType = Path.FillType.EVEN_ODD

        minuteDecorationPath.moveTo(
            mCenterX - mCenterX * MINUTE_STROKE_WIDTH * 0.4f,
            mCenterY * 1.2f
        )
        minuteDecorationPath.lineTo(
            mCenterX - mCenterX * MINUTE_STROKE_WIDTH * 0.4f,
            mCenterY - sMinuteHandLength + minuteHandZebraWidth
        )
        minuteDecorationPath.lineTo(
            mCenterX,
            mCenterY - sMinuteHandLength * 1.015f
        )
        minuteDecorationPath.lineTo(
            mCenterX + mCenterX * MINUTE_STROKE_WIDTH * 0.4f,
            mCenterY - sMinuteHandLength + minuteHandZebraWidth
        )

        minuteDecorationPath.lineTo(
            mCenterX + mCenterX * MINUTE_STROKE_WIDTH * 0.4f,

            mCenterY * 1.2f
        )
        minuteDecorationPath.close()


        // Each shading half follows one side of the body outline back to the tip, then runs down
        // the centre line to the base.
        var path = Path()
        hourHandShadowPath[0] = path

        path.moveTo(
            mCenterX - mCenterX * HOUR_STROKE_WIDTH * 1.15f,
            mCenterY * 1.2f
        )
        path.lineTo(
            mCenterX - mCenterX * HOUR_STROKE_WIDTH,
            mCenterY - sHourHandLength + hourPickSize
        )
        path.lineTo(mCenterX, mCenterY - sHourHandLength)
        path.lineTo(mCenterX, mCenterY * 1.2f)
        hourHandShadowPath[0].close()

        hourHandShadowPath[1] = Path()

        hourHandShadowPath[1].moveTo(mCenterX, mCenterY - sHourHandLength)
        hourHandShadowPath[1].lineTo(
            mCenterX + mCenterX * HOUR_STROKE_WIDTH,
            mCenterY - sHourHandLength + hourPickSize
        )
        hourHandShadowPath[1].lineTo(
            mCenterX + mCenterX * HOUR_STROKE_WIDTH * 1.15f,
            mCenterY * 1.2f
        )

        hourHandShadowPath[1].lineTo(mCenterX, mCenterY * 1.2f)
        hourHandShadowPath[1].close()



        path = Path()

        minuteHandShadowPath[0] = path

        path.moveTo(
            mCenterX - mCenterX * MINUTE_STROKE_WIDTH * 1.15f,
            mCenterY * 1.2f
        )
        path.lineTo(
            mCenterX - mCenterX * MINUTE_STROKE_WIDTH,
            mCenterY - sMinuteHandLength + minutePickSize
        )
        path.lineTo(mCenterX, mCenterY - sMinuteHandLength)
        path.lineTo(mCenterX, mCenterY * 1.2f)
        minuteHandShadowPath[0].close()

        minuteHandShadowPath[1] = Path()


        minuteHandShadowPath[1].moveTo(mCenterX, mCenterY - sMinuteHandLength)
        minuteHandShadowPath[1].lineTo(
            mCenterX + mCenterX * MINUTE_STROKE_WIDTH,
            mCenterY - sMinuteHandLength + minutePickSize
        )
        minuteHandShadowPath[1].lineTo(
            mCenterX + mCenterX * MINUTE_STROKE_WIDTH * 1.15f,
            mCenterY * 1.2f
        )

        minuteHandShadowPath[1].lineTo(mCenterX, mCenterY * 1.2f)
        minuteHandShadowPath[1].close()


        // This runs again because the shadow radii depend on mCenterX, which has just changed.
        updateFaceRenderer(null)
    }
}
