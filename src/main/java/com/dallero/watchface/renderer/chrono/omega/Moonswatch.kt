/*
 * Draws three chronograph counter hands, each a pointed polygon turned about its own pivot by the
 * animation time rather than the wall-clock time. updateSurface works out the pivots, hand length
 * and three Paths from the dial bounds, then calls updateFaceRenderer to set the paint's alpha for
 * MUTE mode and a shadow scaled to the dial. updateColors sets the one paint color. render only
 * reads these fields, so updateSurface must run before the first frame for the hands to sit in
 * place.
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

class Moonswatch(dialData: DialData) : RenderBase(dialData) {

    override var positionData = arrayOf(0.408f, 0.355f, 0.482f)

    /**
     * Both are fractions of mCenterX. The first is the shadow blur radius. The second is each
     * hand's half-width, which also sets the hub radius (three times it) and the hole radius (half
     * of it). With mCenterX 200 these give a 6.06 px blur, a 2.61 px half-width, a 7.84 px hub and
     * a 1.31 px hole.
     */
    private val SHADOW_RADIUS = 0.030303f
    private val CHRONO_HAND_SIZE = 0.013065327f
    /**
     * The dial's center X, which is also the scale for every size here; it stays 100 until
     * updateSurface replaces it.
     */
    private var mCenterX = 100f

    private val chronoPaint: Paint = Paint()

    private var secondHandPath: Path = Path()
    private var minuteHandPath: Path = Path()
    private var hourHandPath: Path = Path()

    private var chronoHandLength = 0f

    var chronoSecondCenterY: Float = 0f
    var chronoMinuteCenterY: Float = 0f
    var chronoHourCenterY: Float = 0f

    private var chronoMinuteCenterX: Float = 0f
    private var chronoHourCenterX: Float = 0f

    override fun render(canvas: Canvas, zonedDateTime: ZonedDateTime, animationElapsedTime: Long) {
        // The remainders stay fractional, so each hand sweeps smoothly instead of stepping. With
        // 3725 s elapsed, the seconds hand is at 5 s, or 30 degrees; the minutes hand is at
        // 125/60·6 = 12.5 degrees; and the hours hand is at 3725/3600·30 ≈ 31.04 degrees.
        val animTimeS = animationElapsedTime / 1000f

        val sDegrees = ((animTimeS % 60) * 6f)
        var mDegrees = ((animTimeS % 3600) / 60) * 6f
        // The hour counter turns once in 12 hours, 30 degrees an hour
        var hDegrees = ((animTimeS % 43200) / 3600) * 30f

        canvas.save()

        // Rotate about the hand's pivot, draw the upright path, then rotate back so the hub
        // circles and the next hand's pivot use unrotated coordinates. Positive angles turn
        // clockwise on an Android canvas.
        canvas.rotate(sDegrees, mCenterX, chronoSecondCenterY)
        canvas.drawPath(secondHandPath, chronoPaint)
        canvas.rotate(-sDegrees, mCenterX, chronoSecondCenterY)
        // The hole is drawn after the hub with the inherited holePaint, so it sits on top of the
        // hub.
        canvas.drawCircle(mCenterX, chronoSecondCenterY, mCenterX * CHRONO_HAND_SIZE * 3f, chronoPaint)
        canvas.drawCircle(mCenterX, chronoSecondCenterY, mCenterX * CHRONO_HAND_SIZE / 2, holePaint)

        canvas.rotate(mDegrees, chronoMinuteCenterX, chronoMinuteCenterY)
        canvas.drawPath(minuteHandPath, chronoPaint)
        canvas.rotate(-mDegrees, chronoMinuteCenterX, chronoMinuteCenterY)
        canvas.drawCircle(chronoMinuteCenterX, chronoMinuteCenterY, mCenterX * CHRONO_HAND_SIZE * 3f, chronoPaint)
        canvas.drawCircle(chronoMinuteCenterX, chronoMinuteCenterY, mCenterX * CHRONO_HAND_SIZE / 2, holePaint)

        canvas.rotate(hDegrees, chronoHourCenterX, chronoHourCenterY)
        canvas.drawPath(hourHandPath, chronoPaint)
        canvas.rotate(-hDegrees, chronoHourCenterX, chronoHourCenterY)
        canvas.drawCircle(chronoHourCenterX, chronoHourCenterY, mCenterX * CHRONO_HAND_SIZE * 3f, chronoPaint)
        canvas.drawCircle(chronoHourCenterX, chronoHourCenterY, mCenterX * CHRONO_HAND_SIZE / 2, holePaint)
        canvas.restore()
    }

    override fun updateColors() {
        super.updateColors()
        // setColor also replaces the paint's alpha, so the MUTE alpha from updateFaceRenderer
        // holds only if that method runs after this one.
        chronoPaint.color = colorSet[0]
    }

    override fun updateFaceRenderer(newDrawMode: DrawMode?) {
        super.updateFaceRenderer(newDrawMode)

        // An alpha of 100 out of 255 dims the hands to about 39% in MUTE mode; every other mode
        // draws them opaque.
        if (drawMode == DrawMode.MUTE) {
            chronoPaint.alpha = 100
        } else
            chronoPaint.alpha = 255

        chronoPaint.isAntiAlias = true

        // A zero center would give a zero radius, which removes the shadow layer instead of
        // setting one.
        if (mCenterX != 0f) {
            chronoPaint.setShadowLayer(mCenterX * SHADOW_RADIUS, 0f, 0f, Color.BLACK)
        }
    }

    override fun updateSurface(bounds: Rect) {
        super.updateSurface(bounds)
        mCenterX = dialBounds.centerX().toFloat()
        val centerDialY = dialBounds.centerY().toFloat()

        // The hand length is 24% of mCenterX, and the shoulder sits handWidth (16% of that length)
        // below the tip. With mCenterX 200 that is 48 px and 7.68 px.
        chronoHandLength = mCenterX * 0.24f

        // The seconds pivot is offset from the dial center by chronoPositions[2] times centerY;
        // centerY 200 and 0.482 give 296.4. The minute and hour pivots share one Y, which is
        // chronoPositions[1] times the height. They are mirrored left and right of center by
        // chronoPositions[0] times mCenterX, so 400, 0.355 and 0.408 give Y 142 and X 118.4 and
        // 281.6.
        chronoSecondCenterY = centerDialY + (centerDialY * dialData.chronoPositions[2])
        chronoMinuteCenterY = dialBounds.height().toFloat() * dialData.chronoPositions[1]
        chronoHourCenterY = dialBounds.height().toFloat() * dialData.chronoPositions[1]

        chronoMinuteCenterX = mCenterX - (mCenterX * dialData.chronoPositions[0])
        chronoHourCenterX = mCenterX + (mCenterX * dialData.chronoPositions[0])

        val handWidth = chronoHandLength * 0.16f

        // Each path is a five-point outline pointing straight up from its pivot: up both sides to
        // the shoulder, in to the tip, then back to the pivot line. A rotation of 0 therefore
        // points to 12 o'clock.
        secondHandPath = Path()
        secondHandPath.fillType = Path.FillType.EVEN_ODD
        secondHandPath.moveTo(mCenterX - (mCenterX * CHRONO_HAND_SIZE), chronoSecondCenterY)
        secondHandPath.lineTo(mCenterX - (mCenterX * CHRONO_HAND_SIZE), chronoSecondCenterY - chronoHandLength + handWidth)
        secondHandPath.lineTo(mCenterX, chronoSecondCenterY - chronoHandLength)
        secondHandPath.lineTo(mCenterX + (mCenterX * CHRONO_HAND_SIZE), chronoSecondCenterY - chronoHandLength + handWidth)
        secondHandPath.lineTo(mCenterX + (mCenterX * CHRONO_HAND_SIZE), chronoSecondCenterY)
        secondHandPath.close()

        minuteHandPath = Path()
        minuteHandPath.fillType = Path.FillType.EVEN_ODD
        minuteHandPath.moveTo(chronoMinuteCenterX - (mCenterX * CHRONO_HAND_SIZE), chronoMinuteCenterY)
        minuteHandPath.lineTo(chronoMinuteCenterX - (mCenterX * CHRONO_HAND_SIZE), chronoMinuteCenterY - chronoHandLength + handWidth)
        minuteHandPath.lineTo(chronoMinuteCenterX, chronoMinuteCenterY - chronoHandLength)
        minuteHandPath.lineTo(chronoMinuteCenterX + (mCenterX * CHRONO_HAND_SIZE), chronoMinuteCenterY - chronoHandLength + handWidth)
        minuteHandPath.lineTo(chronoMinuteCenterX + (mCenterX * CHRONO_HAND_SIZE), chronoMinuteCenterY)
        minuteHandPath.close()

        hourHandPath = Path()
        hourHandPath.fillType = Path.FillType.EVEN_ODD
        hourHandPath.moveTo(chronoHourCenterX - (mCenterX * CHRONO_HAND_SIZE), chronoHourCenterY)
        hourHandPath.lineTo(chronoHourCenterX - (mCenterX * CHRONO_HAND_SIZE), chronoHourCenterY - chronoHandLength + handWidth)
        hourHandPath.lineTo(chronoHourCenterX, chronoHourCenterY - chronoHandLength)
        hourHandPath.lineTo(chronoHourCenterX + (mCenterX * CHRONO_HAND_SIZE), chronoHourCenterY - chronoHandLength + handWidth)
        hourHandPath.lineTo(chronoHourCenterX + (mCenterX * CHRONO_HAND_SIZE), chronoHourCenterY)
        hourHandPath.close()

        // Reapplies the alpha and the shadow now that mCenterX, which sets the shadow radius,
        // holds its new value.
        updateFaceRenderer(null)
    }
}
