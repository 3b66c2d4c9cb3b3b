/*
 * Draws three chronograph sub-dial hands on a watch face from an elapsed-time value. updateSurface
 * works out the sub-dial pivots from the dial bounds and the dialData position fractions. It
 * builds each hand as a closed five-point path plus two half-hand shadow paths, then calls
 * updateFaceRenderer to rescale the glow. updateFaceRenderer and updateColors set the alpha,
 * antialiasing, shadow layer and colors of the two paints. render reads all of this state each
 * frame, so until updateSurface has run the hand paths are empty and the pivot fields hold their
 * defaults.
 */
package com.dallero.watchface.renderer.chrono.audemars_piguet

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect

import androidx.wear.watchface.DrawMode

import com.dallero.watchface.data.DialData
import com.dallero.watchface.renderer.chrono.RenderBase

import java.time.ZonedDateTime

class RoyalOak(
    dialData: DialData,
) : RenderBase(dialData) {
    //Chrono - variables
    var chronoHandLength = 0f
    /**
     * Pivot coordinates in canvas pixels, set by updateSurface. The hour and minute pivots share
     * one Y and sit mirrored about mCenterX.
     */
    var chronoHourCenterX = 0f
    var chronoHourCenterY = 0f
    var chronoMinuteCenterX = 0f
    var chronoMinuteCenterY = 0f
    var chronoSecondCenterY = 0f
    /**
     * Fraction of mCenterX used as the blur radius of the hand glow; with mCenterX 200 the radius
     * is about 6.06 px.
     */
    val SHADOW_RADIUS = 0.030303f
    /**
     * Fraction of mCenterX giving half a hand's width, with the hub radius three times it and the
     * hole radius half of it. With mCenterX 200 a hand is 5.2 px wide, the hub radius is 7.8 px
     * and the hole radius 1.3 px.
     */
    val CHRONO_HAND_SIZE = 0.013f
    /**
     * Horizontal dial center, also used as the X of the seconds pivot; it stays 100 until
     * updateSurface runs, which keeps it nonzero for the shadow-layer guard.
     */
    var mCenterX = 100f
    /**
     * Index 0 holds the right half of a hand and index 1 the left half, both in the hand's
     * upright, unrotated pose.
     */
    val chronoHourShadowPath = arrayOf(Path(), Path())
    val chronoMinuteShadowPath = arrayOf(Path(), Path())
    val chronoSecondShadowPath = arrayOf(Path(), Path())

    //Chrono - paints
    val chronoPaint = Paint()
    val chronoShadowPaint = Paint()

    //Chrono paths
    var secondHandPath = Path()
    var minuteHandPath = Path()
    var hourHandPath = Path()

    override fun render(canvas: Canvas, zonedDateTime: ZonedDateTime, animationElapsedTime: Long) {
        // Each value runs from 0 up to 60 so the same 6 degrees per unit applies to all three.
        // Seconds wrap every 60 s, minutes every 1800 s (one unit per 30 s) and hours every 43200
        // s (one unit per 720 s). For 95000 ms: seconds 35, minutes about 3.17, hours about 0.13.
        val chronoSeconds = (animationElapsedTime / 1000f % 60f)
        val chronoMinutes = (animationElapsedTime / 1000f % 1800 / 30f)
        val chronoHours = (animationElapsedTime / 1000f % 43200 / 720f)

        // 35 seconds gives 210 degrees; a rotation of 0 points the hand straight up, since each
        // hand path is built above its pivot.
        val chronoSecondsRotation = 6f * chronoSeconds

        // fluid
        val chronoMinutesRotation = 6f * chronoMinutes
        // Minutes and hours keep their fractions, so these hands sweep smoothly rather than step;
        // 3.17 minutes gives about 19 degrees.
        val chronoHoursRotation = 6f * chronoHours

        // Paired with the restore at the end so the canvas matrix after render matches the one
        // before it.
        canvas.save()

        // Chrono Seconds

        canvas.rotate(chronoSecondsRotation, mCenterX, chronoSecondCenterY)
        canvas.drawPath(secondHandPath, chronoPaint)

        // draw shadow
        if (chronoSeconds < 30) {
            // Shadow path 0, the right half of the hand, is drawn while the value is below 30,
            // that is in the first half of the turn. At 35 seconds path 1, the left half, is drawn
            // instead.
            canvas.drawPath(chronoSecondShadowPath[0], chronoShadowPaint)
        } else {
            canvas.drawPath(chronoSecondShadowPath[1], chronoShadowPaint)
        }
        // Rotating back by the same angle about the same pivot returns the matrix to dial
        // coordinates for the hub circles and the next sub-dial.
        canvas.rotate(-chronoSecondsRotation, mCenterX, chronoSecondCenterY)
        // The hub is drawn after the hand so it covers the hand's square base, and the hole is
        // drawn after the hub so it sits on top.
        canvas.drawCircle(
            mCenterX,
            chronoSecondCenterY,
            mCenterX * CHRONO_HAND_SIZE * 3,
            chronoPaint
        )
        canvas.drawCircle(
            mCenterX,
            chronoSecondCenterY,
            mCenterX * CHRONO_HAND_SIZE / 2,
            holePaint
        )

        // Chrono Minutes
        canvas.rotate(
            chronoMinutesRotation,
            chronoMinuteCenterX,
            chronoMinuteCenterY
        )
        // The minute hand repeats the seconds sequence around its own pivot; one full turn spans
        // 30 minutes of elapsed time.
        canvas.drawPath(minuteHandPath, chronoPaint)

        // draw shadow
        if (chronoMinutes < 30) {
            canvas.drawPath(chronoMinuteShadowPath[0], chronoShadowPaint)
        } else {
            canvas.drawPath(chronoMinuteShadowPath[1], chronoShadowPaint)
        }
        canvas.rotate(
            -chronoMinutesRotation,
            chronoMinuteCenterX,
            chronoMinuteCenterY
        )
        canvas.drawCircle(
            chronoMinuteCenterX,
            chronoMinuteCenterY,
            mCenterX * CHRONO_HAND_SIZE * 3,
            chronoPaint
        )
        canvas.drawCircle(
            chronoMinuteCenterX,
            chronoMinuteCenterY,
            mCenterX * CHRONO_HAND_SIZE / 2,
            holePaint
        )

        // Chrono Hours
        canvas.rotate(
            chronoHoursRotation,
            chronoHourCenterX,
            chronoHourCenterY
        )
        canvas.drawPath(hourHandPath, chronoPaint)

        // draw shadow
        if (chronoHours < 30) {
            // chronoHours also ranges 0 to 60, so the test at 30 splits the 12-hour turn at 6
            // hours.
            canvas.drawPath(chronoHourShadowPath[0], chronoShadowPaint)
        } else {
            canvas.drawPath(chronoHourShadowPath[1], chronoShadowPaint)
        }
        canvas.rotate(
            -chronoHoursRotation,
            chronoHourCenterX,
            chronoHourCenterY
        )
        canvas.drawCircle(
            chronoHourCenterX,
            chronoHourCenterY,
            mCenterX * CHRONO_HAND_SIZE * 3,
            chronoPaint
        )
        canvas.drawCircle(
            chronoHourCenterX,
            chronoHourCenterY,
            mCenterX * CHRONO_HAND_SIZE / 2,
            holePaint
        )
        canvas.restore()
    }

    override fun updateColors() {
        super.updateColors()
        // Entry 0 colors the hands and hubs, and entry 1 the shadows. Assigning a Paint color also
        // replaces its alpha, so the dimmed alpha set in updateFaceRenderer holds only if that
        // runs after this.
        chronoPaint.color = colorSet[0]
        chronoShadowPaint.color = colorSet[1]
    }

    override fun updateFaceRenderer(_drawMode: DrawMode?) {
        super.updateFaceRenderer(_drawMode)

        if (drawMode == DrawMode.MUTE) {
            // MUTE dims both paints to alpha 100 of 255, roughly 39% opacity; every other mode
            // restores full opacity.
            chronoShadowPaint.alpha = 100
            chronoPaint.alpha = 100
        } else {
            chronoShadowPaint.alpha = 255
            chronoPaint.alpha = 255
        }

        chronoShadowPaint.isAntiAlias = true
        chronoPaint.isAntiAlias = true

        // The blur radius scales with the dial, and a zero radius would remove the shadow layer.
        // With mCenterX 227 the radius is about 6.88 px, drawn in black with no offset.
        if (mCenterX != 0f)
            chronoPaint.setShadowLayer(
                mCenterX * SHADOW_RADIUS, 0f, 0f,
                Color.BLACK
            )
    }

    override fun updateSurface(bounds: Rect) {
        super.updateSurface(bounds)

        mCenterX = dialBounds.centerX().toFloat()
        val mCenterY = dialBounds.centerY().toFloat()

        // Hand length is 26% of mCenterX, so with mCenterX 200 a hand is 52 px long.
        chronoHandLength = mCenterX * 0.26f

        // The seconds pivot is offset below the vertical center by a fraction of mCenterY: with
        // mCenterY 200 and chronoPositions[2] 0.4 it lands at 280. The minute and hour Y instead
        // treats chronoPositions[1] as a fraction of the full dial height.
        chronoSecondCenterY =
            mCenterY + mCenterY * dialData.chronoPositions[2]
        chronoMinuteCenterY =
            dialBounds.height() * dialData.chronoPositions[1]
        // chronoPositions[0] places the minute and hour pivots mirrored about mCenterX: with
        // mCenterX 200 and 0.4, minute X is 280 and hour X is 120.
        chronoMinuteCenterX =
            mCenterX + mCenterX * dialData.chronoPositions[0]
        chronoHourCenterX =
            mCenterX - mCenterX * dialData.chronoPositions[0]
        chronoHourCenterY = chronoMinuteCenterY

        // The tip triangle takes 16% of the hand length: on a 52 px hand the straight sides end
        // 43.68 px above the pivot and the point reaches 52 px.
        val chronoBaseLength = chronoHandLength * 0.16f

        // Each hand is an upright pentagon: two sides rise from the pivot line to the tip
        // triangle, then the path closes back across the pivot line. New Path objects replace the
        // old ones, so render always uses the geometry of the latest bounds.
        secondHandPath = Path()
        secondHandPath.fillType = Path.FillType.EVEN_ODD
        secondHandPath.moveTo(
            mCenterX - mCenterX * CHRONO_HAND_SIZE,
            chronoSecondCenterY
        )
        secondHandPath.lineTo(
            mCenterX - mCenterX * CHRONO_HAND_SIZE,
            chronoSecondCenterY - chronoHandLength + chronoBaseLength
        )
        secondHandPath.lineTo(
            mCenterX,
            chronoSecondCenterY - chronoHandLength
        )
        secondHandPath.lineTo(
            mCenterX + mCenterX * CHRONO_HAND_SIZE,
            chronoSecondCenterY - chronoHandLength + chronoBaseLength
        )
        secondHandPath.lineTo(
            mCenterX + mCenterX * CHRONO_HAND_SIZE,
            chronoSecondCenterY
        )
        secondHandPath.close()

        // Same shape as the seconds hand, moved to the minute pivot; the width still scales with
        // mCenterX, not with the pivot X.
        minuteHandPath = Path()
        minuteHandPath.fillType = Path.FillType.EVEN_ODD
        minuteHandPath.moveTo(
            chronoMinuteCenterX - mCenterX * CHRONO_HAND_SIZE,
            chronoMinuteCenterY
        )
        minuteHandPath.lineTo(
            chronoMinuteCenterX - mCenterX * CHRONO_HAND_SIZE,
            chronoMinuteCenterY - chronoHandLength + chronoBaseLength
        )
        minuteHandPath.lineTo(
            chronoMinuteCenterX,
            chronoMinuteCenterY - chronoHandLength
        )
        minuteHandPath.lineTo(
            chronoMinuteCenterX + mCenterX * CHRONO_HAND_SIZE,
            chronoMinuteCenterY - chronoHandLength + chronoBaseLength
        )
        minuteHandPath.lineTo(
            chronoMinuteCenterX + mCenterX * CHRONO_HAND_SIZE,
            chronoMinuteCenterY
        )
        minuteHandPath.close()

        // Same shape again around the hour pivot, which shares the minute pivot's Y.
        hourHandPath = Path()
        hourHandPath.fillType = Path.FillType.EVEN_ODD
        hourHandPath.moveTo(
            chronoHourCenterX - mCenterX * CHRONO_HAND_SIZE,
            chronoHourCenterY
        )
        hourHandPath.lineTo(
            chronoHourCenterX - mCenterX * CHRONO_HAND_SIZE,
            chronoHourCenterY - chronoHandLength + chronoBaseLength
        )
        hourHandPath.lineTo(
            chronoHourCenterX,
            chronoHourCenterY - chronoHandLength
        )
        hourHandPath.lineTo(
            chronoHourCenterX + mCenterX * CHRONO_HAND_SIZE,
            chronoHourCenterY - chronoHandLength + chronoBaseLength
        )
        hourHandPath.lineTo(
            chronoHourCenterX + mCenterX * CHRONO_HAND_SIZE,
            chronoHourCenterY
        )
        hourHandPath.close()

        // Each shadow half runs from one outer edge up to the tip and back down the center line to
        // the pivot, covering exactly one side of the matching hand path.
        chronoSecondShadowPath[0] = Path()
        chronoSecondShadowPath[0].moveTo(
            mCenterX + mCenterX * CHRONO_HAND_SIZE,
            chronoSecondCenterY
        )
        chronoSecondShadowPath[0].lineTo(
            mCenterX + mCenterX * CHRONO_HAND_SIZE,
            chronoSecondCenterY - chronoHandLength + chronoBaseLength
        )
        chronoSecondShadowPath[0].lineTo(
            mCenterX,
            chronoSecondCenterY - chronoHandLength
        )
        chronoSecondShadowPath[0].lineTo(
            mCenterX,
            chronoSecondCenterY
        )
        chronoSecondShadowPath[0].close()

        chronoSecondShadowPath[1] = Path()
        chronoSecondShadowPath[1].moveTo(
            mCenterX - mCenterX * CHRONO_HAND_SIZE,
            chronoSecondCenterY
        )
        chronoSecondShadowPath[1].lineTo(
            mCenterX - mCenterX * CHRONO_HAND_SIZE,
            chronoSecondCenterY - chronoHandLength + chronoBaseLength
        )
        chronoSecondShadowPath[1].lineTo(
            mCenterX,
            chronoSecondCenterY - chronoHandLength
        )
        chronoSecondShadowPath[1].lineTo(
            mCenterX,
            chronoSecondCenterY
        )
        chronoSecondShadowPath[1].close()

        // Minute shadow halves mirror the seconds ones around the minute pivot, with index 0 on
        // the right.
        chronoMinuteShadowPath[0] = Path()
        chronoMinuteShadowPath[0].moveTo(
            chronoMinuteCenterX + mCenterX * CHRONO_HAND_SIZE,
            chronoMinuteCenterY
        )
        chronoMinuteShadowPath[0].lineTo(
            chronoMinuteCenterX + mCenterX * CHRONO_HAND_SIZE,
            chronoMinuteCenterY - chronoHandLength + chronoBaseLength
        )
        chronoMinuteShadowPath[0].lineTo(
            chronoMinuteCenterX,
            chronoMinuteCenterY - chronoHandLength
        )
        chronoMinuteShadowPath[0].lineTo(
            chronoMinuteCenterX,
            chronoMinuteCenterY
        )
        chronoMinuteShadowPath[0].close()
        chronoMinuteShadowPath[1] = Path()
        chronoMinuteShadowPath[1].moveTo(
            chronoMinuteCenterX - mCenterX * CHRONO_HAND_SIZE,
            chronoMinuteCenterY
        )
        chronoMinuteShadowPath[1].lineTo(
            chronoMinuteCenterX - mCenterX * CHRONO_HAND_SIZE,
            chronoMinuteCenterY - chronoHandLength + chronoBaseLength
        )
        chronoMinuteShadowPath[1].lineTo(
            chronoMinuteCenterX,
            chronoMinuteCenterY - chronoHandLength
        )
        chronoMinuteShadowPath[1].lineTo(
            chronoMinuteCenterX,
            chronoMinuteCenterY
        )
        chronoMinuteShadowPath[1].close()

        // Hour shadow halves follow the same layout around the hour pivot.
        chronoHourShadowPath[0] = Path()
        chronoHourShadowPath[0].moveTo(
            chronoHourCenterX + mCenterX * CHRONO_HAND_SIZE,
            chronoHourCenterY
        )
        chronoHourShadowPath[0].lineTo(
            chronoHourCenterX + mCenterX * CHRONO_HAND_SIZE,
            chronoHourCenterY - chronoHandLength + chronoBaseLength
        )
        chronoHourShadowPath[0].lineTo(
            chronoHourCenterX,
            chronoHourCenterY - chronoHandLength
        )
        chronoHourShadowPath[0].lineTo(
            chronoHourCenterX,
            chronoHourCenterY
        )
        chronoHourShadowPath[0].close()
        chronoHourShadowPath[1] = Path()
        chronoHourShadowPath[1].moveTo(
            chronoHourCenterX - mCenterX * CHRONO_HAND_SIZE,
            chronoHourCenterY
        )
        chronoHourShadowPath[1].lineTo(
            chronoHourCenterX - mCenterX * CHRONO_HAND_SIZE,
            chronoHourCenterY - chronoHandLength + chronoBaseLength
        )
        chronoHourShadowPath[1].lineTo(
            chronoHourCenterX,
            chronoHourCenterY - chronoHandLength
        )
        chronoHourShadowPath[1].lineTo(
            chronoHourCenterX,
            chronoHourCenterY
        )
        chronoHourShadowPath[1].close()

        // Called last so the shadow-layer radius is recomputed from the new mCenterX.
        updateFaceRenderer(null)
    }
}
