/*
 * Draws three chronograph register hands, each turning about its own center from the animation's
 * elapsed time, with a shadow over one half of each hand that switches side halfway through each
 * turn. updateSurface works out the register centers from dialBounds and dialData.chronoPositions.
 * It then builds each hand as a closed pointed path standing straight up from its pivot, plus two
 * half-hand shadow paths per register, and ends by calling updateFaceRenderer, which sets alpha by
 * draw mode and a glow sized from mCenterX. updateColors takes the hand and shadow colors from
 * colorSet. render only reads these precomputed paths and centers, so until updateSurface runs the
 * paths are empty and mCenterX is 100.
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

/**
 * positionData is not read in this class; updateSurface takes the register positions from
 * dialData.chronoPositions instead.
 */
class Speedmaster(dialData: DialData) : RenderBase(dialData) {

    override var positionData = arrayOf(0.41f, 0.5f, 0.4f)

    /**
     * Glow blur radius as a fraction of mCenterX; with mCenterX 200 the radius is about 6.06 px.
     */
    val SHADOW_RADIUS: Float = 0.030303f
    /**
     * Half-width of every hand as a fraction of mCenterX; with mCenterX 200 that is about 2.61 px,
     * the hub radius (times 3) about 7.84 px and the hole radius (halved) about 1.31 px.
     */
    val CHRONO_HAND_SIZE: Float = 0.013065327f
    /**
     * Half the dial width, also used as the size unit for hand widths, hub radii and glow; stays
     * 100 until updateSurface sets it.
     */
    var mCenterX = 100.0f
    /**
     * Set to 0.27 of mCenterX in updateSurface and shared by all three hands.
     */
    var chronoHandLength = 0f
    var chronoHourCenterY = 0f
    var chronoSecondCenterY = 0f
    var chronoMinuteCenterY = 0f
    /**
     * The two upper registers mirror each other around mCenterX and share one Y position.
     */
    var chronoSecondCenterX = 0f
    var chronoMinuteCenterX = 0f

    /**
     * Index 0 holds the right half of the hand and index 1 the left half; updateSurface rebuilds
     * both.
     */
    val chronoMinuteShadowPath = Array(2) { Path() }
    val chronoSecondShadowPath = Array(2) { Path() }
    val chronoHourShadowPath = Array(2) { Path() }

    /**
     * Fills the hands and hubs; updateFaceRenderer gives it the glow, while chronoShadowPaint has
     * none.
     */
    val chronoPaint = Paint()
    val chronoShadowPaint = Paint()

    /**
     * These are replaced, not reset, on each updateSurface, so render always draws the latest
     * geometry.
     */
    var secondHandPath = Path()
    var minuteHandPath = Path()
    var hourHandPath =Path()


    override fun render(canvas: Canvas, zonedDateTime: ZonedDateTime, animationElapsedTime: Long) {
        // Elapsed animation time in seconds; for example 95 s gives seconds = 35 and
        // secondsRotation = 210 degrees.
        val elapsedSeconds: Float = animationElapsedTime.toFloat() / 1000f
        val seconds: Float = elapsedSeconds % 60
        // minutes runs 0 to 60 over each 30 minutes (one unit per 30 s), and hours runs 0 to 60
        // over 12 hours (one unit per 720 s), so all three angles use the same 6 degrees per unit.
        val minutes: Float = (elapsedSeconds%1800/30)
        // Worked case at 1000 s: seconds 40 gives 240 degrees, minutes 33.33 gives 200 degrees,
        // hours 1.389 gives about 8.33 degrees.
        val hours: Float = (elapsedSeconds%43200/720)
        val secondsRotation : Float = seconds*6
        val minutesRotation : Float = minutes * 6
        val hoursRotation : Float = hours * 6

        // Each rotate below is undone about the same pivot, and restore at the end drops any float
        // drift left by those pairs.
        canvas.save()
        // Second hand
        canvas.rotate(hoursRotation, mCenterX, chronoHourCenterY)
        // secondHandPath pivots on chronoHourCenterY and is turned by hoursRotation.
        canvas.drawPath(secondHandPath, chronoPaint)
        
        // The right-half shadow is used while hours is below 30, which is the first half of each
        // 12 hours, and the left half after that.
        if (hours<30f) canvas.drawPath(chronoHourShadowPath[0], chronoShadowPaint)
        else canvas.drawPath(chronoHourShadowPath[1], chronoShadowPaint)

        //Clock center
        canvas.rotate(-hoursRotation, mCenterX, chronoHourCenterY)
        // The rotation above undoes hoursRotation, so the next register turns about its own center
        // instead of adding to this angle.
        canvas.drawCircle(mCenterX, chronoHourCenterY, mCenterX*CHRONO_HAND_SIZE*3, chronoPaint)
        // The smaller hole circle is drawn over the hub with holePaint from the base class.
        canvas.drawCircle(mCenterX, chronoHourCenterY, mCenterX*CHRONO_HAND_SIZE/2, holePaint)

        // Minute Hand
        canvas.rotate(minutesRotation, chronoSecondCenterX, chronoSecondCenterY)
        // minuteHandPath was built around chronoSecondCenterX/Y, so rotating about that point
        // turns it in place.
        canvas.drawPath(minuteHandPath, chronoPaint)
        // minutes below 30 covers the first 15 minutes of each 30-minute turn.
        if (minutes<30f) canvas.drawPath(chronoSecondShadowPath[0], chronoShadowPaint)
        else canvas.drawPath(chronoSecondShadowPath[1], chronoShadowPaint)

        //Register center
        canvas.rotate(-minutesRotation, chronoSecondCenterX, chronoSecondCenterY)
        // Hub circles look the same at any angle; the inverse rotation is there so the next
        // register starts unrotated.
        canvas.drawCircle(chronoSecondCenterX, chronoSecondCenterY, mCenterX*CHRONO_HAND_SIZE*3, chronoPaint)
        canvas.drawCircle(chronoSecondCenterX, chronoSecondCenterY, mCenterX*CHRONO_HAND_SIZE/2, holePaint)


        // hour hand
        canvas.rotate(secondsRotation, chronoMinuteCenterX, chronoMinuteCenterY)
        // hourHandPath was built around chronoMinuteCenterX/Y and is turned by the seconds angle.
        canvas.drawPath(hourHandPath, chronoPaint)
        // seconds below 30 is the first half of each minute.
        if (seconds<30f) canvas.drawPath(chronoMinuteShadowPath[0], chronoShadowPaint)
        else canvas.drawPath(chronoMinuteShadowPath[1], chronoShadowPaint)

        //Register center
        canvas.rotate(-secondsRotation, chronoMinuteCenterX, chronoMinuteCenterY)
        // Same hub and hole sizes as the other two registers.
        canvas.drawCircle(chronoMinuteCenterX, chronoMinuteCenterY, mCenterX*CHRONO_HAND_SIZE*3, chronoPaint)
        canvas.drawCircle(chronoMinuteCenterX, chronoMinuteCenterY, mCenterX*CHRONO_HAND_SIZE/2, holePaint)


        // Returns the canvas to the state saved before the hands were drawn.
        canvas.restore()

    }

    /**
     * colorSet must hold at least two entries. Setting a color also replaces the paint alpha, so
     * the mute alpha from updateFaceRenderer holds only if that method runs after this one.
     */
    override fun updateColors(){
        super.updateColors()
        chronoPaint.color = colorSet[0]
        chronoShadowPaint.color = colorSet[1]

    }

    /**
     * Alpha is chosen from the drawMode property after super runs, not directly from _drawMode.
     */
    override fun updateFaceRenderer(_drawMode: DrawMode?) {
        super.updateFaceRenderer(_drawMode)

        if (drawMode == DrawMode.MUTE){
            // 100 out of 255 draws the hands and shadows at about 39 percent opacity.
            chronoShadowPaint.alpha = 100
            chronoPaint.alpha = 100
        }
        else{
            chronoShadowPaint.alpha = 255
            chronoPaint.alpha = 255
        }

        chronoShadowPaint.isAntiAlias = true
        chronoPaint.isAntiAlias = true
        // A zero radius would clear the shadow layer instead of drawing a glow, so the glow is
        // only set once mCenterX is nonzero.
        if (mCenterX!=0f)
            chronoPaint.setShadowLayer(mCenterX * SHADOW_RADIUS, 0f, 0f, Color.BLACK)

    }


    override fun updateSurface(bounds: Rect) {
        super.updateSurface(bounds)
        // Calculate size related constants for hands and subdials.
        mCenterX = dialBounds.centerX().toFloat()
        val mCenterY = dialBounds.centerY()
        chronoHandLength = 0.27f*mCenterX
        // Offset from the dial center scaled by mCenterY; with mCenterY 200 and chronoPositions[2]
        // 0.4 this gives 280.
        chronoHourCenterY = mCenterY+dialData.chronoPositions[2]*mCenterY
        // Unlike chronoHourCenterY this is a fraction of the full height, so 0.5 on a 400 px dial
        // gives 200.
        chronoSecondCenterY = dialData.chronoPositions[1]*dialBounds.height()
        // With mCenterX 200 and chronoPositions[0] 0.41 the centers land at 282 and, on the next
        // line but one, 118.
        chronoSecondCenterX = mCenterX+dialData.chronoPositions[0]*mCenterX
        chronoMinuteCenterX = mCenterX-dialData.chronoPositions[0]*mCenterX
        chronoMinuteCenterY = dialData.chronoPositions[1]*dialBounds.height()

        // Height of the pointed tip of each hand
        val thickness = chronoHandLength*0.16f
        // Each hand points to 12 o'clock at zero rotation, so the render angles are measured
        // clockwise from up. With mCenterX 200 the hand is 54 px long and its tip is 8.64 px tall.
        secondHandPath  = Path()
        secondHandPath.fillType = Path.FillType.EVEN_ODD
        // left side, tip, right side
        secondHandPath.moveTo(mCenterX-mCenterX* CHRONO_HAND_SIZE, chronoHourCenterY)
        secondHandPath.lineTo(mCenterX-mCenterX* CHRONO_HAND_SIZE, chronoHourCenterY -chronoHandLength +thickness)
        secondHandPath.lineTo(mCenterX, chronoHourCenterY -chronoHandLength)
        secondHandPath.lineTo(mCenterX +mCenterX* CHRONO_HAND_SIZE, chronoHourCenterY -chronoHandLength +thickness)
        secondHandPath.lineTo(mCenterX +mCenterX* CHRONO_HAND_SIZE, chronoHourCenterY)
        secondHandPath.close()


        // Same shape as secondHandPath, moved to the right register's center.
        minuteHandPath  = Path()
        minuteHandPath.fillType = Path.FillType.EVEN_ODD
        // left side, tip, right side
        minuteHandPath.moveTo(chronoSecondCenterX-mCenterX* CHRONO_HAND_SIZE, chronoSecondCenterY)
        minuteHandPath.lineTo(chronoSecondCenterX-mCenterX* CHRONO_HAND_SIZE, chronoSecondCenterY -chronoHandLength +thickness)
        minuteHandPath.lineTo(chronoSecondCenterX, chronoSecondCenterY -chronoHandLength)
        minuteHandPath.lineTo(chronoSecondCenterX +mCenterX* CHRONO_HAND_SIZE, chronoSecondCenterY -chronoHandLength +thickness)
        minuteHandPath.lineTo(chronoSecondCenterX +mCenterX* CHRONO_HAND_SIZE, chronoSecondCenterY)
        minuteHandPath.close()


        // Same shape again, moved to the left register's center.
        hourHandPath  = Path()
        hourHandPath.fillType = Path.FillType.EVEN_ODD
        // left side, tip, right side
        hourHandPath.moveTo(chronoMinuteCenterX-mCenterX* CHRONO_HAND_SIZE, chronoMinuteCenterY)
        hourHandPath.lineTo(chronoMinuteCenterX-mCenterX* CHRONO_HAND_SIZE, chronoMinuteCenterY -chronoHandLength +thickness)
        hourHandPath.lineTo(chronoMinuteCenterX, chronoMinuteCenterY -chronoHandLength)
        hourHandPath.lineTo(chronoMinuteCenterX +mCenterX* CHRONO_HAND_SIZE, chronoMinuteCenterY -chronoHandLength +thickness)
        hourHandPath.lineTo(chronoMinuteCenterX +mCenterX* CHRONO_HAND_SIZE, chronoMinuteCenterY)
        hourHandPath.close()

        // Build shadows: each one covers one half of a hand

        chronoHourShadowPath[0]= Path()
        // right half
        chronoHourShadowPath[0].moveTo(mCenterX+mCenterX* CHRONO_HAND_SIZE, chronoHourCenterY)
        // Each shadow runs from the base corner up the side to the tip, then back down the center
        // line to the pivot, covering exactly one half of the hand.
        chronoHourShadowPath[0].lineTo(mCenterX+mCenterX* CHRONO_HAND_SIZE, chronoHourCenterY -chronoHandLength +thickness)
        chronoHourShadowPath[0].lineTo(mCenterX, chronoHourCenterY -chronoHandLength)
        chronoHourShadowPath[0].lineTo(mCenterX, chronoHourCenterY)
        chronoHourShadowPath[0].close()

        chronoHourShadowPath[1]= Path()
        // left half
        chronoHourShadowPath[1].moveTo(mCenterX-mCenterX* CHRONO_HAND_SIZE, chronoHourCenterY)
        chronoHourShadowPath[1].lineTo(mCenterX-mCenterX* CHRONO_HAND_SIZE, chronoHourCenterY -chronoHandLength +thickness)
        chronoHourShadowPath[1].lineTo(mCenterX, chronoHourCenterY -chronoHandLength)
        chronoHourShadowPath[1].lineTo(mCenterX, chronoHourCenterY)
        chronoHourShadowPath[1].close()


        // Shadow pair for minuteHandPath, which render picks by minutes.
        chronoSecondShadowPath[0]= Path()
        // right half
        chronoSecondShadowPath[0].moveTo(chronoSecondCenterX+mCenterX* CHRONO_HAND_SIZE, chronoSecondCenterY)
        chronoSecondShadowPath[0].lineTo(chronoSecondCenterX+mCenterX* CHRONO_HAND_SIZE, chronoSecondCenterY -chronoHandLength +thickness)
        chronoSecondShadowPath[0].lineTo(chronoSecondCenterX, chronoSecondCenterY -chronoHandLength)
        chronoSecondShadowPath[0].lineTo(chronoSecondCenterX, chronoSecondCenterY)
        chronoSecondShadowPath[0].close()

        chronoSecondShadowPath[1]= Path()
        // left half
        chronoSecondShadowPath[1].moveTo(chronoSecondCenterX-mCenterX* CHRONO_HAND_SIZE, chronoSecondCenterY)
        chronoSecondShadowPath[1].lineTo(chronoSecondCenterX-mCenterX* CHRONO_HAND_SIZE, chronoSecondCenterY -chronoHandLength +thickness)
        chronoSecondShadowPath[1].lineTo(chronoSecondCenterX, chronoSecondCenterY -chronoHandLength)
        chronoSecondShadowPath[1].lineTo(chronoSecondCenterX, chronoSecondCenterY)
        chronoSecondShadowPath[1].close()


        // Shadow pair for hourHandPath, which render picks by seconds.
        chronoMinuteShadowPath[0]= Path()
        // right half
        chronoMinuteShadowPath[0].moveTo(chronoMinuteCenterX+mCenterX* CHRONO_HAND_SIZE, chronoMinuteCenterY)
        chronoMinuteShadowPath[0].lineTo(chronoMinuteCenterX+mCenterX* CHRONO_HAND_SIZE, chronoMinuteCenterY -chronoHandLength +thickness)
        chronoMinuteShadowPath[0].lineTo(chronoMinuteCenterX, chronoMinuteCenterY -chronoHandLength)
        chronoMinuteShadowPath[0].lineTo(chronoMinuteCenterX, chronoMinuteCenterY)
        chronoMinuteShadowPath[0].close()

        chronoMinuteShadowPath[1]= Path()
        // left half
        chronoMinuteShadowPath[1].moveTo(chronoMinuteCenterX-mCenterX* CHRONO_HAND_SIZE, chronoMinuteCenterY)
        chronoMinuteShadowPath[1].lineTo(chronoMinuteCenterX-mCenterX* CHRONO_HAND_SIZE, chronoMinuteCenterY -chronoHandLength +thickness)
        chronoMinuteShadowPath[1].lineTo(chronoMinuteCenterX, chronoMinuteCenterY -chronoHandLength)
        chronoMinuteShadowPath[1].lineTo(chronoMinuteCenterX, chronoMinuteCenterY)
        chronoMinuteShadowPath[1].close()

        // Recomputes the glow radius from the new mCenterX; the null draw mode is passed on to
        // super unchanged.
        updateFaceRenderer(null)
    }

}
