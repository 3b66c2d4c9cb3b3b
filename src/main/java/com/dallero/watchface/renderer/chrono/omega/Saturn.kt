/*
 * Draws three chronograph counter hands driven by the animation time: a white seconds hand at the
 * center and two colored hands on pivots to either side. updateSurface derives each pivot, the
 * hand length and the three upright Paths from the dial bounds. It then calls updateFaceRenderer,
 * which gives both paints the same MUTE alpha and a dial-scaled shadow. updateColors fixes the
 * second paint at white and takes the other from the inherited colorSet. render only rotates and
 * draws with this prepared state.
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

class Saturn(dialData: DialData) : RenderBase(dialData) {

    override var positionData = arrayOf(0.408f, 0.355f, 0.482f)

    /**
     * Sizes are fractions of mCenterX. With mCenterX 200, the shadow blur is 6.06 px, a hand's
     * half-width is 2.61 px, the hub radius is three half-widths (7.84 px) and the hole radius is
     * half of one (1.31 px).
     */
    private val SHADOW_RADIUS = 0.030303f
    private val CHRONO_HAND_SIZE = 0.013065327f
    /**
     * Holds the dial's center X and scales every size; it stays 100 until updateSurface sets it.
     */
    private var mCenterX = 100f

    private val chronoPaint: Paint = Paint()
    /**
     * Used only for the seconds hand and its hub; the minute and hour hands use chronoPaint.
     */
    private val chronoWhitePaint: Paint = Paint()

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
        // Milliseconds become seconds, and each hand wraps on its own period of 60, 3600 or 43200
        // s.
        val animTimeS = animationElapsedTime / 1000f

        // With 3725 s elapsed: 5 s left over gives 30 degrees, 125 s gives 12.5 degrees and 3725 s
        // gives about 31.04 degrees. The fractions are kept, so no hand steps.
        val sDegrees = ((animTimeS % 60) * 6f)
        var mDegrees = ((animTimeS % 3600) / 60) * 6f
        // The hour counter turns once in 12 hours, 30 degrees an hour
        var hDegrees = ((animTimeS % 43200) / 3600) * 30f

        canvas.save()

        // Each rotation is undone right after its path is drawn, so the circles and the next pivot
        // are placed in unrotated coordinates. Positive angles turn clockwise.
        canvas.rotate(sDegrees, mCenterX, chronoSecondCenterY)
        canvas.drawPath(secondHandPath, chronoWhitePaint)
        canvas.rotate(-sDegrees, mCenterX, chronoSecondCenterY)
        // The hub is drawn first and the inherited holePaint circle on top of it, leaving a dot at
        // the pivot.
        canvas.drawCircle(mCenterX, chronoSecondCenterY, mCenterX * CHRONO_HAND_SIZE * 3f, chronoWhitePaint)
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
        chronoPaint.color = colorSet[0]
        // setColor also resets alpha, so the MUTE dimming set in updateFaceRenderer stays only if
        // that method is called after this one.
        chronoWhitePaint.color = Color.WHITE
    }

    override fun updateFaceRenderer(newDrawMode: DrawMode?) {
        super.updateFaceRenderer(newDrawMode)

        // Both paints get the same alpha, so the white hand dims to 100/255 along with the others
        // in MUTE mode.
        if (drawMode == DrawMode.MUTE) {
            chronoPaint.alpha = 100
            chronoWhitePaint.alpha = 100
        } else {
            chronoPaint.alpha = 255
            chronoWhitePaint.alpha = 255
        }

        chronoPaint.isAntiAlias = true
        chronoWhitePaint.isAntiAlias = true

        // The guard skips a zero radius, which would remove the shadow layer from both paints.
        if (mCenterX != 0f) {
            chronoPaint.setShadowLayer(mCenterX * SHADOW_RADIUS, 0f, 0f, Color.BLACK)
            chronoWhitePaint.setShadowLayer(mCenterX * SHADOW_RADIUS, 0f, 0f, Color.BLACK)
        }
    }

    override fun updateSurface(bounds: Rect) {
        super.updateSurface(bounds)
        mCenterX = dialBounds.centerX().toFloat()
        val centerDialY = dialBounds.centerY().toFloat()

        // With mCenterX 200, a hand is 48 px long, and its sides run up to 7.68 px short of the
        // tip before narrowing to the point.
        chronoHandLength = mCenterX * 0.24f

        // The seconds pivot is centerY plus chronoPositions[2] times centerY. The other two pivots
        // share chronoPositions[1] of the height as Y and sit chronoPositions[0] of mCenterX left
        // and right of center; for example, 0.408 with mCenterX 200 gives X 118.4 and 281.6.
        chronoSecondCenterY = centerDialY + (centerDialY * dialData.chronoPositions[2])
        chronoMinuteCenterY = dialBounds.height().toFloat() * dialData.chronoPositions[1]
        chronoHourCenterY = dialBounds.height().toFloat() * dialData.chronoPositions[1]

        chronoMinuteCenterX = mCenterX - (mCenterX * dialData.chronoPositions[0])
        chronoHourCenterX = mCenterX + (mCenterX * dialData.chronoPositions[0])

        val handWidth = chronoHandLength * 0.16f

        // The outline goes up from the pivot line to the shoulder, then to the tip directly above
        // the pivot, then down the other side. It is rebuilt on each resize because every
        // coordinate depends on the bounds.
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

        // Called last because the shadow radius depends on the mCenterX set above.
        updateFaceRenderer(null)
    }
}
