/*
 * Draws three chronograph sub-dial hands driven only by animationElapsedTime: a 60-second hand, a
 * 30-minute counter and a 12-hour counter. updateSurface must run first. It places the three
 * sub-dial centers from dialBounds and dialData.chronoPositions, builds each hand and half-shadow
 * as an upright path at its center, and then calls updateFaceRenderer to set alpha, anti-aliasing
 * and a drop shadow sized from mCenterX. render then rotates each prebuilt path about its own
 * center, lays the matching half-shadow over it, and draws a hub disc with a hole on top.
 */
package com.dallero.watchface.renderer.chrono.rolex

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect

import androidx.wear.watchface.DrawMode

import com.dallero.watchface.data.DialData
import com.dallero.watchface.renderer.chrono.RenderBase

import java.time.ZonedDateTime

internal class Daytona(dialData: DialData) : RenderBase(dialData) {
    /**
     * Both constants are fractions of mCenterX. SHADOW_RADIUS scales the blur of chronoPaint's
     * shadow layer, CHRONO_HAND_SIZE gives half a hand's width, and three times CHRONO_HAND_SIZE
     * gives the hub radius.
     */
    val SHADOW_RADIUS = 0.030303f
    val CHRONO_HAND_SIZE = 0.013065327f

    /**
     * The horizontal center of the dial bounds
     */
    var mCenterX = 100f
    /**
     * Set to 0.3 × mCenterX in updateSurface, so with mCenterX 227 every hand reaches about 68.1
     * px from its sub-dial center.
     */
    var chronoHandLength: Float = 0f
    /**
     * The hour center mirrors the minute center across mCenterX and shares its Y.
     */
    var chronoHourCenterX: Float = 0f
    var chronoHourCenterY: Float = 0f
    var chronoMinuteCenterX: Float = 0f
    var chronoMinuteCenterY: Float = 0f
    /**
     * The second sub-dial has no X field of its own, because it always sits on mCenterX.
     */
    var chronoSecondCenterY: Float = 0f

    /**
     * Index 0 holds the right half of an upright hand and index 1 the left half. Both stay empty
     * paths until updateSurface replaces them.
     */
    val chronoHourShadowPath = Array(2) { Path() }
    val chronoMinuteShadowPath = Array(2) { Path() }
    val chronoSecondShadowPath = Array(2) { Path() }

    /* Paints */
    val chronoPaint = Paint()
    /**
     * Fills the half-shadow overlays. Only chronoPaint gets a shadow layer.
     */
    val chronoShadowPaint = Paint()
    /**
     * Rebuilt on each updateSurface. Each path points straight up from its sub-dial center and is
     * only rotated at draw time.
     */
    var secondHandPath = Path()
    var minuteHandPath = Path()
    var hourHandPath = Path()

    override fun render(canvas: Canvas, zonedDateTime: ZonedDateTime, animationElapsedTime: Long) {
        // Converts milliseconds to fractional seconds so the hands sweep smoothly. At 95,000 ms:
        // totalSeconds 35 gives 210°, totalMinutes about 3.17 gives 19°, and totalHours about
        // 0.132 gives about 0.79°.
        val second = animationElapsedTime / 1000f

        val totalSeconds = second % 60
        val secondsAngle = totalSeconds * 6

        // 30-minute and 12-hour counters, both scaled to 60 steps of 6 degrees
        val totalMinutes = (second % 1800) / 30
        val minutesAngle = totalMinutes * 6

        // 43200 s is 12 hours, and each 720 s step is 12 minutes per 6 degrees.
        val totalHours = (second % 43200) / 720
        val hoursAngle = totalHours * 6

        // One save/restore wraps all three sub-dials. Each rotation is undone by the opposite
        // rotation about the same pivot, so the next sub-dial starts from an unrotated canvas.
        canvas.save()


        canvas.rotate(secondsAngle, mCenterX, chronoSecondCenterY)
        canvas.drawPath(secondHandPath, chronoPaint)

        // Picks which half of the hand is shaded. The choice flips as the hand passes 180°, so at
        // 35 s index 1 is used.
        if (totalSeconds < (30)) {
            canvas.drawPath(chronoSecondShadowPath[0], chronoShadowPaint)
        } else {
            canvas.drawPath(chronoSecondShadowPath[1], chronoShadowPaint)
        }

        // Undoes the rotation so the hub circles and the next sub-dial are drawn in unrotated
        // coordinates.
        canvas.rotate(
            -secondsAngle,
            mCenterX,
            chronoSecondCenterY
        )

        // The hub radius is three half-widths and the hole is half a half-width. It is drawn after
        // the hand so it covers the pivot. With mCenterX 227 these are about 8.9 px and 1.48 px.
        canvas.drawCircle(mCenterX, chronoSecondCenterY, mCenterX * CHRONO_HAND_SIZE * 3, chronoPaint)
        canvas.drawCircle(
            mCenterX,
            chronoSecondCenterY,
            mCenterX * CHRONO_HAND_SIZE / 2,
            holePaint
        )


        canvas.rotate(minutesAngle, chronoMinuteCenterX, chronoMinuteCenterY)
        canvas.drawPath(minuteHandPath, chronoPaint)

        // 30 units here is 15 elapsed minutes, which is 180° on this counter.
        if (totalMinutes < (30)) {
            canvas.drawPath(
                chronoMinuteShadowPath[0],
                chronoShadowPaint
            )
        } else {
            canvas.drawPath(
                chronoMinuteShadowPath[1],
                chronoShadowPaint
            )
        }

        canvas.rotate(
            -minutesAngle,
            chronoMinuteCenterX,
            chronoMinuteCenterY
        )

        canvas.drawCircle(chronoMinuteCenterX, chronoMinuteCenterY, mCenterX * CHRONO_HAND_SIZE * 3, chronoPaint)
        canvas.drawCircle(
            chronoMinuteCenterX,
            chronoMinuteCenterY,
            mCenterX * CHRONO_HAND_SIZE / 2,
            holePaint
        )

        canvas.rotate(hoursAngle, chronoHourCenterX, chronoHourCenterY)
        canvas.drawPath(hourHandPath, chronoPaint)

        // 30 units here is 6 elapsed hours, which is 180° on this counter.
        if (totalHours < (30)) {
            canvas.drawPath(
                chronoHourShadowPath[0],
                chronoShadowPaint
            )
        } else {
            canvas.drawPath(
                chronoHourShadowPath[1],
                chronoShadowPaint
            )
        }

        canvas.rotate(
            -hoursAngle,
            chronoHourCenterX,
            chronoHourCenterY
        )

        canvas.drawCircle(chronoHourCenterX, chronoHourCenterY, mCenterX * CHRONO_HAND_SIZE * 3, chronoPaint)
        canvas.drawCircle(
            chronoHourCenterX,
            chronoHourCenterY,
            mCenterX * CHRONO_HAND_SIZE / 2,
            holePaint
        )

        // Returns the canvas matrix to the state saved before drawing.
        canvas.restore()
    }

    override fun updateColors() {
        super.updateColors()

        // Index 0 of colorSet colors the hands and hubs, and index 1 colors the half-shadows.
        chronoPaint.color = colorSet[0]
        chronoShadowPaint.color = colorSet[1]
    }

    override fun updateFaceRenderer(newDrawMode: DrawMode?) {
        super.updateFaceRenderer(newDrawMode)

        // Reads drawMode after the super call. MUTE dims both paints to alpha 100 of 255. Any
        // other mode sets full opacity again, so leaving MUTE undoes the dimming.
        when (drawMode) {
            DrawMode.MUTE -> {
                chronoShadowPaint.alpha = 100
                chronoPaint.alpha = 100
            }
            else -> {
                chronoShadowPaint.alpha = 255
                chronoPaint.alpha = 255
            }
        }

        chronoShadowPaint.isAntiAlias = true
        chronoPaint.isAntiAlias = true

        // On Android a radius of 0 removes the shadow layer, so a zero mCenterX skips the call
        // instead. With mCenterX 227 the blur radius is about 6.88 px, centered with no offset.
        if (mCenterX != 0f) {
            chronoPaint.setShadowLayer(
                mCenterX * SHADOW_RADIUS,
                0f,
                0f,
                Color.BLACK
            )
        }
    }

    override fun updateSurface(bounds: Rect) {
        super.updateSurface(bounds)

        // All geometry below is derived from dialBounds, which is read after the super call.
        mCenterX = dialBounds.centerX().toFloat()
        val centerY = dialBounds.centerY().toFloat()

        chronoHandLength = mCenterX * 0.3f
        // chronoPositions[2] moves the second sub-dial down by that fraction of centerY.
        // chronoPositions[1] gives the minute and hour Y as a fraction of the full height.
        // chronoPositions[0] is added to X for minutes and subtracted for hours. For example, with
        // 454-px bounds and 0.5 at index 0, the X values are 340.5 and 113.5.
        chronoSecondCenterY = centerY + (centerY * dialData.chronoPositions[2])
        chronoMinuteCenterY = dialBounds.height().toFloat() * dialData.chronoPositions[1]
        chronoMinuteCenterX = mCenterX + (mCenterX * dialData.chronoPositions[0])
        chronoHourCenterX = mCenterX - (mCenterX * dialData.chronoPositions[0])
        chronoHourCenterY = chronoMinuteCenterY
        // The tip taper starts 16% of the length short of the tip. With a length of 68.1, the
        // shoulders sit 57.2 px above the center.
        val endFactor = 0.16f

        secondHandPath = Path()
        secondHandPath.fillType = Path.FillType.EVEN_ODD

        // Traces bottom-left, left shoulder, tip, right shoulder, then bottom-right. The
        // half-width mCenterX × CHRONO_HAND_SIZE is about 2.97 px at mCenterX 227.
        secondHandPath.moveTo(
            mCenterX - (mCenterX * CHRONO_HAND_SIZE),
            chronoSecondCenterY
        )
        addHandPoint(
            chronoSecondCenterY, chronoHandLength, endFactor * chronoHandLength,
            secondHandPath, mCenterX - (mCenterX * CHRONO_HAND_SIZE)
        )
        secondHandPath.lineTo(mCenterX, chronoSecondCenterY - chronoHandLength)
        addHandPoint(
            chronoSecondCenterY, chronoHandLength, endFactor * chronoHandLength,
            secondHandPath, mCenterX + (mCenterX * CHRONO_HAND_SIZE)
        )
        secondHandPath.lineTo(
            mCenterX + (mCenterX * CHRONO_HAND_SIZE),
            chronoSecondCenterY
        )


        // Each path is closed only when the next one is started here. Build order therefore
        // matters, and the last path needs its own close.
        minuteHandPath = (closeAndStartNew(secondHandPath))
        minuteHandPath.fillType = Path.FillType.EVEN_ODD
        // The minute and hour hands use their sub-dial X but keep the width derived from mCenterX.
        minuteHandPath.moveTo(
            chronoMinuteCenterX - (mCenterX * CHRONO_HAND_SIZE),
            chronoMinuteCenterY
        )
        addHandPoint(
            chronoMinuteCenterY, chronoHandLength, endFactor * chronoHandLength,
            minuteHandPath, chronoMinuteCenterX - (mCenterX * CHRONO_HAND_SIZE)
        )
        minuteHandPath.lineTo(chronoMinuteCenterX, chronoMinuteCenterY - chronoHandLength)
        addHandPoint(
            chronoMinuteCenterY, chronoHandLength, endFactor * chronoHandLength,
            minuteHandPath, chronoMinuteCenterX + (mCenterX * CHRONO_HAND_SIZE)
        )
        minuteHandPath.lineTo(
            chronoMinuteCenterX + (mCenterX * CHRONO_HAND_SIZE),
            chronoMinuteCenterY
        )


        hourHandPath = (closeAndStartNew(minuteHandPath))
        hourHandPath.fillType = Path.FillType.EVEN_ODD
        hourHandPath.moveTo(
            chronoHourCenterX - (mCenterX * CHRONO_HAND_SIZE),
            chronoHourCenterY
        )
        addHandPoint(
            chronoHourCenterY, chronoHandLength, endFactor * chronoHandLength,
            hourHandPath, chronoHourCenterX - (mCenterX * CHRONO_HAND_SIZE)
        )
        hourHandPath.lineTo(chronoHourCenterX, chronoHourCenterY - chronoHandLength)
        addHandPoint(
            chronoHourCenterY, chronoHandLength, endFactor * chronoHandLength,
            hourHandPath, chronoHourCenterX + (mCenterX * CHRONO_HAND_SIZE)
        )
        hourHandPath.lineTo(
            chronoHourCenterX + (mCenterX * CHRONO_HAND_SIZE),
            chronoHourCenterY
        )

        // The right half runs from the right base up the shoulder to the tip, then down the
        // centerline back to the pivot.
        chronoSecondShadowPath[0] = closeAndStartNew(hourHandPath)
        chronoSecondShadowPath[0].moveTo(
            (mCenterX + (mCenterX * CHRONO_HAND_SIZE)),
            chronoSecondCenterY
        )
        addHandPoint(
            chronoSecondCenterY, chronoHandLength, endFactor * chronoHandLength,
            chronoSecondShadowPath[0], (mCenterX + (mCenterX * CHRONO_HAND_SIZE))
        )
        chronoSecondShadowPath[0].lineTo(mCenterX, chronoSecondCenterY - chronoHandLength)
        chronoSecondShadowPath[0].lineTo(mCenterX, chronoSecondCenterY)

        // The left half mirrors the right half on the other side of the centerline.
        chronoSecondShadowPath[1] = closeAndStartNew(chronoSecondShadowPath[0])
        chronoSecondShadowPath[1].moveTo(
            mCenterX - (mCenterX * CHRONO_HAND_SIZE),
            chronoSecondCenterY
        )
        addHandPoint(
            chronoSecondCenterY, chronoHandLength, endFactor * chronoHandLength,
            chronoSecondShadowPath[1], mCenterX - (mCenterX * CHRONO_HAND_SIZE)
        )
        chronoSecondShadowPath[1].lineTo(mCenterX, chronoSecondCenterY - chronoHandLength)
        chronoSecondShadowPath[1].lineTo(mCenterX, chronoSecondCenterY)

        chronoMinuteShadowPath[0] = closeAndStartNew(chronoSecondShadowPath[1])
        chronoMinuteShadowPath[0].moveTo(
            (chronoMinuteCenterX + (mCenterX * CHRONO_HAND_SIZE)),
            chronoMinuteCenterY
        )
        addHandPoint(
            chronoMinuteCenterY, chronoHandLength, endFactor * chronoHandLength,
            chronoMinuteShadowPath[0], (chronoMinuteCenterX + (mCenterX * CHRONO_HAND_SIZE))
        )
        chronoMinuteShadowPath[0].lineTo(chronoMinuteCenterX, chronoMinuteCenterY - chronoHandLength)
        chronoMinuteShadowPath[0].lineTo(chronoMinuteCenterX, chronoMinuteCenterY)

        chronoMinuteShadowPath[1] = closeAndStartNew(chronoMinuteShadowPath[0])
        chronoMinuteShadowPath[1].moveTo(
            chronoMinuteCenterX - (mCenterX * CHRONO_HAND_SIZE),
            chronoMinuteCenterY
        )
        addHandPoint(
            chronoMinuteCenterY, chronoHandLength, endFactor * chronoHandLength,
            chronoMinuteShadowPath[1], chronoMinuteCenterX - (mCenterX * CHRONO_HAND_SIZE)
        )
        chronoMinuteShadowPath[1].lineTo(chronoMinuteCenterX, chronoMinuteCenterY - chronoHandLength)
        chronoMinuteShadowPath[1].lineTo(chronoMinuteCenterX, chronoMinuteCenterY)

        chronoHourShadowPath[0] = closeAndStartNew(chronoMinuteShadowPath[1])
        chronoHourShadowPath[0].moveTo(
            (chronoHourCenterX + (mCenterX * CHRONO_HAND_SIZE)),
            chronoHourCenterY
        )
        addHandPoint(
            chronoHourCenterY, chronoHandLength, endFactor * chronoHandLength,
            chronoHourShadowPath[0], (chronoHourCenterX + (mCenterX * CHRONO_HAND_SIZE))
        )
        chronoHourShadowPath[0].lineTo(chronoHourCenterX, chronoHourCenterY - chronoHandLength)
        chronoHourShadowPath[0].lineTo(chronoHourCenterX, chronoHourCenterY)

        chronoHourShadowPath[1] = closeAndStartNew(chronoHourShadowPath[0])
        chronoHourShadowPath[1].moveTo(
            chronoHourCenterX - (mCenterX * CHRONO_HAND_SIZE),
            chronoHourCenterY
        )
        addHandPoint(
            chronoHourCenterY, chronoHandLength, endFactor * chronoHandLength,
            chronoHourShadowPath[1], chronoHourCenterX - (mCenterX * CHRONO_HAND_SIZE)
        )
        chronoHourShadowPath[1].lineTo(chronoHourCenterX, chronoHourCenterY - chronoHandLength)
        chronoHourShadowPath[1].lineTo(chronoHourCenterX, chronoHourCenterY)
        // No path follows this one, so it is closed directly instead of through closeAndStartNew.
        chronoHourShadowPath[1].close()


        // Re-applies the paint setup so the shadow blur follows the new mCenterX.
        updateFaceRenderer(null)
    }

    /**
     * Adds the side point of a hand, set back from the tip by [tipOffset].
     */
    private fun addHandPoint(centerY: Float, handLength: Float, tipOffset: Float, path: Path, x: Float) {
        // The point lies tipOffset below the tip along the hand's upright axis, at the given x.
        path.lineTo(x, centerY - handLength + tipOffset)
    }

    /**
     * Closes [path] and returns a fresh path for the next shape.
     */
    private fun closeAndStartNew(path: Path): Path {
        // Only the argument is closed. The returned path is empty, so the caller must moveTo
        // before adding lines.
        path.close()
        return Path()
    }
}
