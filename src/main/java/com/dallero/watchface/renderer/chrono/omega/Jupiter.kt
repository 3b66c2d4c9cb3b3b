/*
 * Draws three chronograph counter hands, for seconds, minutes and hours, from elapsed animation
 * time rather than from the wall clock. updateSurface derives each counter's pivot from dialBounds
 * and dialData.chronoPositions, then builds one upward-pointing hand path per counter. It ends by
 * calling updateFaceRenderer, so alpha and shadow radius follow the new size. render rotates the
 * canvas about each pivot, draws the hand, rotates back, then caps the pivot with a coloured disc
 * and a smaller holePaint disc.
 */
package com.dallero.watchface.renderer.chrono.omega

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import androidx.wear.watchface.DrawMode
import com.dallero.watchface.data.DialData
import com.dallero.watchface.renderer.chrono.RenderBase
import java.time.ZonedDateTime

class Jupiter (dialData: DialData) : RenderBase(dialData)  {
    override var positionData: Array<Float> = arrayOf(0.408F, 0.355F, 0.482F)

    /**
     * Shadow blur scales with mCenterX; a centre of 200 gives a blur radius of about 6.06 px.
     */
    private val SHADOW_RADIUS = 0.030303F
    /**
     * Half-width of every hand as a fraction of mCenterX; the pivot caps use three times this as
     * their radius and the holes use half. With mCenterX 200: half-width 2.61, cap 7.84, hole
     * 1.31.
     */
    private val CHRONO_HAND_SIZE = 0.013065327F

    // Measure of points
    private var mCenterX = 100.0f

    // Chronograph
    private val chronoOrangePaint = Paint()
    private val chronoPaint = Paint()
    private var secondHandPath = Path()
    private var minuteHandPath = Path()
    private var hourHandPath = Path()


    /**
     * Pivot positions and hand length, all recomputed in updateSurface; render reads them but
     * never changes them.
     */
    private var chronoMinuteCenterY: Float = 0f
    private var chronoHandLength: Float = 0f
    private var chronoSecondCenterY: Float = 0f
    private var chronoHourCenterY: Float = 0f
    private var chronoMinuteCenterX: Float = 0f
    private var chronoHourCenterX: Float = 0f


    override fun render(canvas: Canvas, zonedDateTime: ZonedDateTime, animationElapsedTime: Long) {

        // With 90,500 ms elapsed, second is 30.5 (183 degrees) and minute is about 1.51; the
        // counters wrap every 60 s, 3600 s and 43200 s.
        val second: Float = (animationElapsedTime / 1000f) % 60f
        // 5,400,000 ms gives 5400 s, so minute is 90 and the hand sits at 540 degrees, one full
        // turn plus 180.
        val minute: Float = ((animationElapsedTime/1000f) % 3600f) / 60f
        // 5400 s gives hour 1.5, which is 45 degrees at 30 degrees per hour; the count wraps after
        // 12 hours.
        val hour: Float = (animationElapsedTime/1000f) % 43200f / 3600f
        val chronoSecondHandDegree = second * 6f
        val chronoMinuteHandDegree = minute * 6f
        val chronoHourHandDegree = hour * 30f

        canvas.save()
        // Chronograph
        canvas.rotate(chronoSecondHandDegree,mCenterX,chronoSecondCenterY)
        canvas.drawPath(secondHandPath, chronoPaint)
        // Undoing each rotation before the next counter keeps the rotations from stacking, because
        // every counter turns about a different pivot.
        canvas.rotate(-chronoSecondHandDegree,mCenterX,chronoSecondCenterY)
        // The cap is drawn after the hand so that it covers the hand's square base.
        canvas.drawCircle(mCenterX, chronoSecondCenterY, mCenterX * CHRONO_HAND_SIZE * 3,chronoPaint)
        canvas.drawCircle(mCenterX, chronoSecondCenterY, mCenterX * CHRONO_HAND_SIZE / 2,holePaint)
        canvas.rotate(chronoMinuteHandDegree,chronoMinuteCenterX,chronoMinuteCenterY)
        canvas.drawPath(minuteHandPath, chronoOrangePaint)
        canvas.rotate(-chronoMinuteHandDegree,chronoMinuteCenterX,chronoMinuteCenterY)
        canvas.drawCircle(chronoMinuteCenterX, chronoMinuteCenterY, mCenterX * CHRONO_HAND_SIZE * 3,chronoOrangePaint)
        canvas.drawCircle(chronoMinuteCenterX, chronoMinuteCenterY, mCenterX * CHRONO_HAND_SIZE / 2,holePaint)
        canvas.rotate(chronoHourHandDegree,chronoHourCenterX,chronoHourCenterY)
        canvas.drawPath(hourHandPath, chronoOrangePaint)
        canvas.rotate(-chronoHourHandDegree,chronoHourCenterX,chronoHourCenterY)
        canvas.drawCircle(chronoHourCenterX, chronoHourCenterY, mCenterX * CHRONO_HAND_SIZE * 3,chronoOrangePaint)
        canvas.drawCircle(chronoHourCenterX, chronoHourCenterY, mCenterX * CHRONO_HAND_SIZE / 2,holePaint)
        canvas.restore()
    }

    override fun updateColors() {
        super.updateColors()

        // The minute and hour counters use this fixed orange whatever colorSet holds.
        chronoOrangePaint.color = Color.rgb(237,127,55)
        chronoPaint.color = colorSet[0]
    }

    override fun updateFaceRenderer(mode: DrawMode?) {
        super.updateFaceRenderer(mode)

        // In MUTE mode the hands drop to 100 of 255 alpha; any other mode restores full opacity.
        if (drawMode == DrawMode.MUTE) {
            chronoOrangePaint.alpha = 100
            chronoPaint.alpha = 100
        } else {
            chronoOrangePaint.alpha = 255
            chronoPaint.alpha = 255
        }

        // Others
        chronoOrangePaint.isAntiAlias = true
        chronoPaint.isAntiAlias = true

        // When mCenterX is 0 the call is skipped, and the paints keep whatever shadow layer they
        // already had.
        if(mCenterX != 0f) {
            chronoOrangePaint.setShadowLayer(mCenterX * SHADOW_RADIUS, 0f, 0f, Color.BLACK)
            chronoPaint.setShadowLayer(mCenterX * SHADOW_RADIUS, 0f, 0f, Color.BLACK)
        }
    }

    override fun updateSurface(bounds: Rect){
        super.updateSurface(bounds)

        // Centres come from dialBounds, which is read after super.updateSurface has run.
        mCenterX = dialBounds.centerX().toFloat()
        val mCenterY = dialBounds.centerY().toFloat()

        // With mCenterX 200 the hand is 48 px long and its pointed tip, from tipLength, is 7.68
        // px.
        chronoHandLength = mCenterX * 0.24f
        // The second counter sits below centre by a fraction of centre y; with centre y 200 and
        // 0.482 it lands at 296.4.
        chronoSecondCenterY = mCenterY + (dialData.chronoPositions[2] * mCenterY)
        // Hour and minute counters share one y, a fraction of the full dial height rather than an
        // offset from centre; 0.355 of 400 gives 142.
        chronoHourCenterY = dialData.chronoPositions[1] *  dialBounds.height()
        chronoMinuteCenterY = dialData.chronoPositions[1] * dialBounds.height()
        // The minute and hour pivots mirror each other about the centre; 0.408 of 200 puts them at
        // 118.4 and 281.6.
        chronoMinuteCenterX = mCenterX - (dialData.chronoPositions[0] * mCenterX)
        chronoHourCenterX = mCenterX + (dialData.chronoPositions[0] * mCenterX)
        // Height of the pointed tip of each hand
        val tipLength = chronoHandLength * 0.16f

        // Chronograph
        // second hand
        secondHandPath = Path()
        // The outline runs from the base left, up to the shoulder, to the tip, down to the other
        // shoulder and back to the base right. At zero rotation it points straight up, toward 12
        // o'clock.
        secondHandPath.fillType = Path.FillType.EVEN_ODD
        secondHandPath.moveTo(mCenterX - mCenterX * CHRONO_HAND_SIZE, chronoSecondCenterY)
        secondHandPath.lineTo(
            mCenterX - mCenterX * CHRONO_HAND_SIZE,
            chronoSecondCenterY - chronoHandLength + tipLength
        )
        secondHandPath.lineTo(
            mCenterX,
            chronoSecondCenterY - chronoHandLength
        )
        secondHandPath.lineTo(
            mCenterX + mCenterX * CHRONO_HAND_SIZE,
            chronoSecondCenterY - chronoHandLength + tipLength
        )
        secondHandPath.lineTo(
            mCenterX + mCenterX * CHRONO_HAND_SIZE,
            chronoSecondCenterY
        )
        secondHandPath.close()


        // minute hand
        minuteHandPath = Path()
        // Same outline as the second hand, built around the minute pivot.
        minuteHandPath.fillType = Path.FillType.EVEN_ODD
        minuteHandPath.moveTo(
            chronoMinuteCenterX - mCenterX * CHRONO_HAND_SIZE,
            chronoMinuteCenterY
        )
        minuteHandPath.lineTo(
            chronoMinuteCenterX - mCenterX * CHRONO_HAND_SIZE,
            chronoMinuteCenterY - chronoHandLength + tipLength
        )
        minuteHandPath.lineTo(
            chronoMinuteCenterX,
            chronoMinuteCenterY - chronoHandLength
        )
        minuteHandPath.lineTo(
            chronoMinuteCenterX + mCenterX * CHRONO_HAND_SIZE,
            chronoMinuteCenterY - chronoHandLength + tipLength
        )
        minuteHandPath.lineTo(
            chronoMinuteCenterX + mCenterX * CHRONO_HAND_SIZE,
            chronoMinuteCenterY
        )
        minuteHandPath.close()


        // hour hand
        hourHandPath = Path()
        // Same outline again, around the hour pivot.
        hourHandPath.fillType = Path.FillType.EVEN_ODD
        hourHandPath.moveTo(
            chronoHourCenterX - mCenterX * CHRONO_HAND_SIZE,
            chronoHourCenterY
        )
        hourHandPath.lineTo(
            chronoHourCenterX - mCenterX * CHRONO_HAND_SIZE,
            chronoHourCenterY - chronoHandLength + tipLength
        )
        hourHandPath.lineTo(
            chronoHourCenterX,
            chronoHourCenterY - chronoHandLength
        )
        hourHandPath.lineTo(
            chronoHourCenterX + mCenterX * CHRONO_HAND_SIZE,
            chronoHourCenterY - chronoHandLength + tipLength
        )
        hourHandPath.lineTo(
            chronoHourCenterX + mCenterX * CHRONO_HAND_SIZE,
            chronoHourCenterY
        )

        hourHandPath.close()




        // Reapplies alpha and shadow so the shadow radius matches the new mCenterX.
        updateFaceRenderer(null)
    }



}
