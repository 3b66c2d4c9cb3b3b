/*
 * Draws three small chronograph sub-dial hands and turns them from the animation's elapsed
 * milliseconds: one hand at the dial's horizontal centre and two red hands placed mirror-wise left
 * and right. updateSurface builds each hand outline once, in absolute dial coordinates and
 * pointing straight up from its pivot, so render only rotates the canvas about each pivot and
 * draws the stored paths. All sizes scale with mCenterX, and until updateSurface runs the paths
 * are empty. updateColors and updateFaceRenderer set colour, alpha, anti-aliasing and shadow on
 * the Paint objects that render uses.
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

class Mars(dialData: DialData) : RenderBase(dialData) {
    override var positionData: Array<Float> = arrayOf(
            0.408f, 0.355f, 0.482f
    )

    /**
     * Fractions of mCenterX: with mCenterX 200 the shadow blur is about 6.1 px, the centre hand
     * about 5.2 px wide (2 × 0.01307 × 200) and the red hand shafts 8.8 px (2 × 0.022 × 200).
     */
    private val SHADOW_RADIUS = 0.030303f
    private val CHRONO_HAND_SIZE : Float = 0.013065327f
    private val CHRONO_HOUR_SIZE: Float = 0.022f
    /**
     * Stays 100 until updateSurface sets it to the dial's centre x; every size and shadow radius
     * is scaled by it.
     */
    private var mCenterX = 100.0f
    private var hourHandDecorationPath: Path = Path()
    private var minuteHandDecorationPath: Path = Path()
    /**
     * Set to 0.24 × mCenterX in updateSurface, e.g. 48 px when mCenterX is 200; all hand heights
     * are fractions of it.
     */
    private var chronoHandLength = 0.0f

    private val chronoRedPaint: Paint
    private val chronoPaint: Paint
    private var secondHandPath: Path = Path()
    private var minuteHandPath: Path = Path()
    private var hourHandPath: Path = Path()
    private var chronoSecondCenterY = 0.0f
    private var chronoHourCenterY = 0.0f
    private var chronoMinuteCenterY = 0.0f
    private var chronoMinuteCenterX = 0.0f
    private var chronoHourCenterX = 0.0f

    private val mHourHandCoverPaint: Paint = Paint()
    private val mHourHandCoverPaintStroke: Paint = Paint()

    init {
        chronoRedPaint = Paint()
        chronoPaint = Paint()
        mHourHandCoverPaint.style = Paint.Style.FILL
        mHourHandCoverPaintStroke.strokeWidth = 1.0f
        mHourHandCoverPaintStroke.style = Paint.Style.STROKE
    }

    override fun render(canvas: Canvas, zonedDateTime: ZonedDateTime, animationElapsedTime: Long) {
        // For example, 90 500 ms gives seconds 30.5 (183°), minutes about 1.508 (9.05°) and hours
        // about 0.0251 (0.75°).
        val seconds = animationElapsedTime / 1000.0f % 60f
        val minutes = (animationElapsedTime / 1000.0f % 3600f) / 60f
        // Minutes wrap every 3600 s (range 0 to 60) and hours every 43200 s (range 0 to 12). At 6°
        // and 30° per unit, both turn once per wrap.
        val hours: Float = ((animationElapsedTime / 1000.0f) % 43200) / 3600f
        val secondsRotation = seconds * 6f
        val minutesRotation = 6f * minutes
        val hoursRotation = 30f * hours
        // Each hand is drawn between a rotate and its exact inverse about the same pivot, so the
        // next hand starts from an unrotated canvas; save/restore returns the caller's canvas
        // state.
        canvas.save()
        canvas.rotate(secondsRotation, mCenterX, chronoSecondCenterY)
        canvas.drawPath(secondHandPath, chronoPaint)
        canvas.rotate(-secondsRotation, mCenterX, chronoSecondCenterY)

        // Pivot cap of radius 3 × 0.01307 × mCenterX (7.8 px at 200), topped by a holePaint dot
        // one sixth of that radius.
        canvas.drawCircle(mCenterX, chronoSecondCenterY, CHRONO_HAND_SIZE * mCenterX * 3, chronoPaint)
        canvas.drawCircle(mCenterX, chronoSecondCenterY, CHRONO_HAND_SIZE * mCenterX / 2, holePaint)

        canvas.rotate(minutesRotation, chronoMinuteCenterX, chronoMinuteCenterY)
        canvas.drawPath(minuteHandPath, chronoRedPaint)
        // The luminous inlay is filled first and then outlined, so the 1 px black stroke stays on
        // top.
        canvas.drawPath(minuteHandDecorationPath, mHourHandCoverPaint)
        canvas.drawPath(minuteHandDecorationPath, mHourHandCoverPaintStroke)
        canvas.rotate(-minutesRotation, chronoMinuteCenterX, chronoMinuteCenterY)
        canvas.drawCircle(chronoMinuteCenterX, chronoMinuteCenterY, CHRONO_HAND_SIZE * mCenterX / 2, holePaint)

        canvas.rotate(hoursRotation, chronoHourCenterX, chronoHourCenterY)
        canvas.drawPath(hourHandPath, chronoRedPaint)
        canvas.drawPath(hourHandDecorationPath, mHourHandCoverPaint)
        canvas.drawPath(hourHandDecorationPath, mHourHandCoverPaintStroke)
        canvas.rotate(-hoursRotation, chronoHourCenterX, chronoHourCenterY)
        canvas.drawCircle(chronoHourCenterX, chronoHourCenterY, CHRONO_HAND_SIZE * mCenterX / 2, holePaint)

        canvas.restore()
    }

    override fun updateColors() {
        super.updateColors()
        // The red hands get a fixed colour, while the others take the first entries of the base
        // class's colour sets as they stand when this runs.
        chronoRedPaint.color = Color.rgb(238, 22, 20)
        chronoPaint.color = colorSet[0]
        mHourHandCoverPaint.color = luminescenceColorSet[0]
        mHourHandCoverPaintStroke.color = Color.BLACK
    }

    override fun updateFaceRenderer(newDrawMode: DrawMode?) {
        super.updateFaceRenderer(newDrawMode)

        // Alpha 100 of 255 (about 39%) dims the centre and red hands in MUTE; the inlay paints
        // keep their alpha.
        if (drawMode == DrawMode.MUTE) {
            chronoRedPaint.alpha = 100
            chronoPaint.alpha = 100
        } else {
            chronoRedPaint.alpha = 255
            chronoPaint.alpha = 255
        }

        chronoRedPaint.isAntiAlias = true
        chronoPaint.isAntiAlias = true
        mHourHandCoverPaint.isAntiAlias = true
        mHourHandCoverPaintStroke.isAntiAlias = true

        // Blur scales with mCenterX and the offsets are zero, so the shadow rings each hand
        // evenly; with mCenterX 0 no new shadow is set and any earlier one stays.
        if (mCenterX != 0f) {
            chronoRedPaint.setShadowLayer(SHADOW_RADIUS * mCenterX, 0f, 0f, Color.BLACK)
            chronoPaint.setShadowLayer(SHADOW_RADIUS * mCenterX, 0f, 0f, Color.BLACK)
        }
    }

    override fun updateSurface(bounds: Rect) {
        super.updateSurface(bounds)
        mCenterX = dialBounds.centerX().toFloat()
        val mCenterY = dialBounds.centerY().toFloat()

        chronoHandLength = mCenterX * 0.24f
        // With mCenterY 200 and chronoPositions[2] 0.5 the centre hand's pivot is at y 300; the
        // other two share one y and sit at mCenterX ∓ mCenterX × chronoPositions[0], e.g. 120 and
        // 280 for mCenterX 200 and 0.4.
        chronoSecondCenterY = mCenterY + mCenterY * dialData.chronoPositions[2]

        chronoHourCenterY = dialBounds.height() * dialData.chronoPositions[1]
        chronoMinuteCenterY = dialBounds.height() * dialData.chronoPositions[1]
        chronoMinuteCenterX = mCenterX - mCenterX * dialData.chronoPositions[0]
        chronoHourCenterX = mCenterX + mCenterX * dialData.chronoPositions[0]

        var x1 = 0f
        var y1 = 0f

        // Height of the pointed tip: btmSize for the centre hand, topSize for the two red hands.
        val btmSize = chronoHandLength * 0.16f
        val topSize = chronoHandLength * 0.1f

        // Centre hand: a bar 2 × CHRONO_HAND_SIZE × mCenterX wide running up from the pivot, whose
        // sloped tip takes the top btmSize, so with L 48 the slope starts 40.3 above the pivot.
        secondHandPath = Path()
        secondHandPath.fillType = Path.FillType.EVEN_ODD
        x1 = mCenterX - mCenterX * CHRONO_HAND_SIZE
        y1 = chronoSecondCenterY
        secondHandPath.moveTo(x1, y1)

        addNotch(chronoSecondCenterY, chronoHandLength, btmSize, secondHandPath, x1)
        secondHandPath.lineTo(mCenterX, chronoSecondCenterY-chronoHandLength)
        x1 = mCenterX + mCenterX * CHRONO_HAND_SIZE

        addNotch(chronoSecondCenterY, chronoHandLength, btmSize, secondHandPath, x1)
        secondHandPath.lineTo( CHRONO_HAND_SIZE * mCenterX + mCenterX, chronoSecondCenterY)

        secondHandPath.close()
        // Red hand, with w = CHRONO_HOUR_SIZE × mCenterX: from a base at ±4w, 0.4 L below the
        // pivot, it narrows to a ±w shaft at 0.2 L below, runs up to topSize under the tip, meets
        // at the point and comes back down the mirrored right side.
        minuteHandPath = Path()
        minuteHandPath.fillType = Path.FillType.EVEN_ODD
        x1 = chronoMinuteCenterX - mCenterX * CHRONO_HOUR_SIZE * 4f
        y1 = chronoMinuteCenterY + chronoHandLength * 0.4f
        minuteHandPath.moveTo(x1, y1)
        x1 = chronoMinuteCenterX - CHRONO_HOUR_SIZE * mCenterX
        addStep(chronoHandLength, 0.2f, chronoMinuteCenterY, minuteHandPath, x1)

        addNotch(chronoMinuteCenterY, chronoHandLength, topSize, minuteHandPath, x1)
        minuteHandPath.lineTo(chronoMinuteCenterX, chronoMinuteCenterY-chronoHandLength)
        x1 = chronoMinuteCenterX + CHRONO_HOUR_SIZE * mCenterX
        addNotch(chronoMinuteCenterY, chronoHandLength, topSize, minuteHandPath, x1)

        addStep(chronoHandLength, 0.2f, chronoMinuteCenterY, minuteHandPath, x1)
        x1 = chronoMinuteCenterX + CHRONO_HOUR_SIZE * mCenterX * 4f
        minuteHandPath.lineTo(x1, chronoMinuteCenterY + chronoHandLength * 0.4f)
        // addArc starts a new contour, so the body contour is closed implicitly when filled and
        // close() acts on the arc. The arc runs along the bottom of an oval from 135° to 45°; with
        // L 48 and w 4.4 its ends sit near ±18.7, 19.2 below the pivot, close to the base corners
        // at ±17.6, 19.2.
        minuteHandPath.addArc(
                chronoMinuteCenterX- CHRONO_HOUR_SIZE * mCenterX*6, chronoMinuteCenterY-chronoHandLength*0.178f,
                chronoMinuteCenterX+ CHRONO_HOUR_SIZE * mCenterX*6, chronoMinuteCenterY+chronoHandLength * 0.5f,
                135f, -90f
        )

        minuteHandPath.close()
        hourHandDecorationPath = Path()
        // Inlay strip 0.8w wide from 0.85 L to 0.16 L above the pivot, 3.5 by 33.1 px when w is
        // 4.4 and L is 48, so it stays inside the 8.8 px shaft and below the tip slope at 43.2.
        hourHandDecorationPath.addRect(
                chronoHourCenterX - CHRONO_HOUR_SIZE * mCenterX * 0.4f,
                chronoHourCenterY - chronoHandLength*0.850f,
                chronoHourCenterX + CHRONO_HOUR_SIZE * mCenterX * 0.4f,
                chronoHourCenterY + (-chronoHandLength*0.16f),
                Path.Direction.CCW
        )

        hourHandDecorationPath.close()
        minuteHandDecorationPath = Path()
        // Same strip about the left red hand's pivot.
        minuteHandDecorationPath.addRect(
                chronoMinuteCenterX - CHRONO_HOUR_SIZE * mCenterX * 0.4f,
                chronoMinuteCenterY - chronoHandLength*0.850f,
                chronoMinuteCenterX + CHRONO_HOUR_SIZE * mCenterX * 0.4f,
                chronoMinuteCenterY + (-chronoHandLength*0.16f),
                Path.Direction.CCW
        )

        minuteHandDecorationPath.close()
        hourHandPath = Path()

        // Same body as the left red hand, built about the right pivot.
        hourHandPath.fillType = Path.FillType.EVEN_ODD
        x1 = chronoHourCenterX - CHRONO_HOUR_SIZE * mCenterX * 4f
        y1 = chronoHourCenterY + chronoHandLength * 0.4f
        hourHandPath.moveTo(x1 , y1)
        x1 = chronoHourCenterX - CHRONO_HOUR_SIZE * mCenterX
        addStep(chronoHandLength, 0.2f, chronoHourCenterY, hourHandPath, x1)
        addNotch(chronoHourCenterY, chronoHandLength, topSize, hourHandPath, x1)
        hourHandPath.lineTo(chronoHourCenterX, chronoHourCenterY - chronoHandLength)
        x1 = chronoHourCenterX + CHRONO_HOUR_SIZE * mCenterX
        addNotch(chronoHourCenterY, chronoHandLength, topSize, hourHandPath, x1)
        addStep(chronoHandLength, 0.2f, chronoHourCenterY, hourHandPath, x1)

        x1 = chronoHourCenterX + CHRONO_HOUR_SIZE * mCenterX * 4f
        hourHandPath.lineTo(x1, chronoHourCenterY + chronoHandLength * 0.4f)
        // This arc is the lower half of an oval 8w wide and 0.2 L tall centred 0.4 L below the
        // pivot, so its ends fall exactly on the base corners and it bulges 0.1 L further down.
        hourHandPath.addArc(
                chronoHourCenterX- CHRONO_HOUR_SIZE * mCenterX*4, chronoHourCenterY+chronoHandLength * 0.3f,
                chronoHourCenterX+ CHRONO_HOUR_SIZE * mCenterX*4, chronoHourCenterY+chronoHandLength * 0.5f,
                0f, 180f
        )
        hourHandPath.close()



    }

    // Line up to just below the hand tip, leaving `size` under the top.
    private fun addNotch(centerY: Float, length: Float, size: Float, path: Path, x: Float) {
        // Both sides of a hand call this with the same size, so the tip stays symmetric.
        path.lineTo(x, centerY - length + size)
    }

    // Line to a point below the centre, at `factor` of the hand length.
    private fun addStep(length: Float, factor: Float, centerY: Float, path: Path, x: Float) {
        // Every call passes 0.2, putting the lower end of each red shaft 0.2 L below its pivot.
        path.lineTo(x, centerY + length * factor)
    }
}
