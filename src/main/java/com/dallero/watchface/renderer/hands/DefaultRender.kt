/*
 * Draws hour and minute hands as filled white paths rotated about the dial centre. updateSurface
 * builds every path from the dial bounds and then calls updateFaceRenderer, which sets the alpha
 * for mute mode and a shadow sized from the centre. render only rotates the canvas and draws the
 * prebuilt paths, so updateSurface must run before render draws the hands at the dial's size. Both
 * paints are shared by the two hands and are rewritten by updateColors and updateFaceRenderer.
 */
package com.dallero.watchface.renderer.hands

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect

import androidx.wear.watchface.DrawMode

import com.dallero.watchface.data.DialData

import java.time.ZonedDateTime

class DefaultRender(dialData: DialData): RenderBase(dialData) {
    private var sMinuteHandLength = 0f
    private var sHourHandLength = 0f
    /**
     * Stroke widths and shadow radius are fractions of the centre x, so the hands scale with the
     * dial; a centre of 200 gives an hour half-width of about 7.07 px.
     */
    private val HOUR_STROKE_WIDTH = 0.035353f
    private val MINUTE_STROKE_WIDTH = 0.030303f
    private val SHADOW_RADIUS = 0.035353f
    /**
     * Start non-zero and are replaced with half the dial size in updateSurface.
     */
    private var mCenterX = 100f
    private var mCenterY = 100f

    private var minuteHandPath = Path()
    private var hourHandPath = Path()
    private val minuteCirclesPaths: Array<Path> = arrayOf(Path(), Path())
    private val hourCirclesPaths: Array<Path> = arrayOf(Path(), Path())

    private val baseColor = Paint()
    private val shadowLessPaint = Paint()

    override fun render(
        canvas: Canvas,
        zonedDateTime: ZonedDateTime,
        animationElapsedTime: Long,
    ) {
        val nanoSeconds = zonedDateTime.nano / 1e9f

        // In ambient mode the second is fixed and the minute below ignores it, so the minute hand
        // moves in whole-minute steps; otherwise the second includes the fraction from
        // nanoseconds.
        val second =
            if (drawMode == DrawMode.AMBIENT) {
                36.2f
            } else {
                zonedDateTime.second + nanoSeconds
            }

        val minute =
            if (drawMode == DrawMode.AMBIENT) {
                zonedDateTime.minute.toFloat()
            } else {
                zonedDateTime.minute + (second / 60)
            }

        // 6 degrees per minute, and the hour hand adds half a degree per minute to 30 degrees per
        // hour. At 10:10:30 in interactive mode, minute is 10.5, the minute rotation is 63 and the
        // hour rotation is 300 + 5.25 = 305.25.
        val minutesRotation = minute * 6f

        val hourHandOffset = minute / 2f

        val hourRotation = zonedDateTime.hour % 12 * 30 + hourHandOffset

        canvas.save()
        canvas.rotate(hourRotation, mCenterX, mCenterY)
        canvas.drawPath(hourHandPath, baseColor)
        canvas.drawPath(hourCirclesPaths[0], shadowLessPaint)
        canvas.drawPath(hourCirclesPaths[1], shadowLessPaint)
        // Canvas rotations accumulate, so the hour rotation is subtracted to leave the minute hand
        // at its own absolute angle; restore undoes both rotations.
        canvas.rotate(minutesRotation - hourRotation, mCenterX, mCenterY)
        canvas.drawPath(minuteHandPath, baseColor)
        canvas.drawPath(minuteCirclesPaths[0], shadowLessPaint)
        canvas.drawPath(minuteCirclesPaths[1], shadowLessPaint)
        canvas.restore()
    }

    override fun updateColors() {
        super.updateColors()
        // Both paints are set to white regardless of the colour set loaded by the superclass.
        shadowLessPaint.color = Color.WHITE
        baseColor.color = Color.WHITE
    }

    override fun updateFaceRenderer(newDrawMode: DrawMode?) {
        super.updateFaceRenderer(newDrawMode)

        // Mute mode dims both paints to alpha 100 of 255; any other mode restores full opacity.
        if(drawMode == DrawMode.MUTE) {
            baseColor.alpha = 100
            shadowLessPaint.alpha = 100
        } else {
            baseColor.alpha = 255
            shadowLessPaint.alpha = 255
        }
        baseColor.isAntiAlias = true
        shadowLessPaint.isAntiAlias = true

        // The shadow blur radius scales with the centre x; with a zero centre no shadow layer is
        // set.
        if(mCenterX != 0F) {
            baseColor.setShadowLayer((mCenterX * SHADOW_RADIUS), 0.0f, 0.0f, Color.BLACK)
        }
    }

    override fun updateSurface(bounds: Rect) {
        super.updateSurface(bounds)
        // The centre comes from the bounds' size, not their offset, so the paths are placed as if
        // the dial starts at the canvas origin.
        mCenterX = dialBounds.width() / 2.0f
        mCenterY = dialBounds.height() / 2.0f

        sMinuteHandLength = 0.85f * mCenterX
        sHourHandLength = 0.5f * mCenterX

        // Each hand is a rectangle twice the stroke fraction times centre x wide, running from a
        // tail 15% below the centre (y = 1.15 × centre y) up to the hand length; with 400 px
        // bounds the hour hand spans y 230 to 100 and the minute hand y 230 to 30.
        hourHandPath = Path()
        hourHandPath.fillType = Path.FillType.EVEN_ODD
        hourHandPath.moveTo(mCenterX + mCenterX * HOUR_STROKE_WIDTH, mCenterY * 1.15f)
        hourHandPath.lineTo(mCenterX + mCenterX * HOUR_STROKE_WIDTH, mCenterY - sHourHandLength)
        hourHandPath.lineTo(mCenterX - mCenterX * HOUR_STROKE_WIDTH, mCenterY - sHourHandLength)
        hourHandPath.lineTo(mCenterX - mCenterX * HOUR_STROKE_WIDTH, mCenterY * 1.15f)
        // The first extra path copies the hand outline and adds a circle at the tip with a radius
        // equal to the half-width; the second holds only a circle of the same radius at the tail.
        hourCirclesPaths[0] = Path(hourHandPath)
        hourCirclesPaths[0].addCircle(
            mCenterX,
            mCenterY - sHourHandLength,
            mCenterX * HOUR_STROKE_WIDTH,
            Path.Direction.CW
        )
        hourCirclesPaths[1] = Path()
        hourCirclesPaths[1].addCircle(
            mCenterX,
            mCenterY * 1.15f,
            mCenterX * HOUR_STROKE_WIDTH,
            Path.Direction.CW
        )

        minuteHandPath = Path()
        minuteHandPath.fillType = Path.FillType.EVEN_ODD
        minuteHandPath.moveTo(mCenterX - mCenterX * MINUTE_STROKE_WIDTH, mCenterY * 1.15f)
        minuteHandPath.lineTo(mCenterX - mCenterX * MINUTE_STROKE_WIDTH, mCenterY - sMinuteHandLength)
        minuteHandPath.lineTo(mCenterX + mCenterX * MINUTE_STROKE_WIDTH, mCenterY - sMinuteHandLength)
        minuteHandPath.lineTo(mCenterX + mCenterX * MINUTE_STROKE_WIDTH, mCenterY * 1.15f)
        minuteCirclesPaths[0] = Path(minuteHandPath)
        minuteCirclesPaths[0].addCircle(
            mCenterX,
            mCenterY - sMinuteHandLength,
            mCenterX * MINUTE_STROKE_WIDTH,
            Path.Direction.CW
        )
        minuteCirclesPaths[1] = Path()
        minuteCirclesPaths[1].addCircle(
            mCenterX,
            mCenterY * 1.15f,
            mCenterX * MINUTE_STROKE_WIDTH,
            Path.Direction.CW
        )

        // Called again because the superclass call ran before the centre was updated, so the
        // shadow radius now uses the new size.
        updateFaceRenderer(null)
    }
}
