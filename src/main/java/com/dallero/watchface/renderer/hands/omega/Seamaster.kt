/*
 * Draws a watch face's hour and minute hands as sweeping shapes, each with a cut-out window,
 * luminescence-colored inlays and a shading overlay on one half. updateSurface builds every hand
 * shape once per dial size. The shapes point straight up from the dial center, and all widths are
 * scaled by half the dial width. render then only rotates the canvas and fills these cached paths
 * in a fixed back-to-front order. updateColors takes paint colors from the base class color sets,
 * and updateFaceRenderer sets alpha, anti-aliasing and shadow layers for the draw mode. render
 * depends on updateSurface having run first, since until then every path is empty.
 */
package com.dallero.watchface.renderer.hands.omega

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect

import androidx.wear.watchface.DrawMode

import com.dallero.watchface.data.DialData
import com.dallero.watchface.renderer.hands.RenderBase

import java.time.ZonedDateTime

/**
 * Every length here is a fraction of mCenterX, so the hands scale with the dial's width; mCenterY
 * only places the center vertically.
 */
class Seamaster(dialData: DialData) : RenderBase(dialData) {
    /**
     * Half-width of the hour body where it steps out from the neck, as a fraction of mCenterX:
     * 0.04, so 8 px when mCenterX is 200.
     */
    val HOUR_STROKE_WIDTH = 2.0f / 50
    val MINUTE_STROKE_WIDTH = 0.043f
    /**
     * Half-width of the hour hand's neck, and the unit for its window and inlays: 0.0132·mCenterX,
     * which is 2.64 px at mCenterX 200.
     */
    val STROKE_ONE_WIDTH = 2.0f / 50 * 0.33f
    /**
     * Same role for the minute hand: 0.01505·mCenterX.
     */
    val STROKE_TWO_WIDTH = 0.043f * 0.35f
    /**
     * Blur radius for the hand and hub shadow layers, multiplied by mCenterX in
     * updateFaceRenderer.
     */
    val SHADOW_RADIUS = 2.0f / 50
    /**
     * Placeholders until updateSurface sets them to half the dial's width and height.
     */
    var mCenterX: Float = 100f
    var mCenterY: Float = 100f
    /**
     * Zero until updateSurface sets them to 0.86 and 0.49 of mCenterX, which is 172 and 98 px at
     * mCenterX 200.
     */
    var sMinuteHandLength: Float = 0f
    var sHourHandLength: Float = 0f

    /**
     * Replaced with new objects on each updateSurface; render draws whatever is stored when it
     * runs.
     */
    var minuteHandPath: Path = Path()
    var hourHandPath: Path = Path()
    /**
     * Shading halves: index 0 is the left half and index 1 the right half, in the unrotated
     * upward-pointing frame.
     */
    val hourHandShadowPath: Array<Path> = Array(2) { _ -> Path() }
    val minuteHandShadowPath: Array<Path> = Array(2) { _ -> Path() }
    /**
     * Index 0 is the tip marker, and indices 1 and 2 are the inlay strips to the right and left of
     * the window.
     */
    val hourHandDecorationPath: Array<Path> = Array(3) { _ -> Path() }
    val minuteHandDecorationPath: Array<Path> = Array(3) { _ -> Path() }

    val mHourPaint: Paint = Paint()
    val mHourShadowPaint: Paint = Paint()
    val mMinutePaint: Paint = Paint()
    val mMinuteShadowPaint: Paint = Paint()
    val mHourHandCoverPaint: Paint = Paint()
    val mMinuteHandCoverPaint: Paint = Paint()
    val mHourHandCoverPaintStroke: Paint = Paint()
    val mMinuteHandCoverPaintStroke: Paint = Paint()
    /**
     * Fills the hub cap that is drawn over both hands.
     */
    val mMinuteCirclePaint: Paint = Paint()
    /**
     * Carries only the shadow layer for the hub drawn under the hands; its color is not set in
     * this class.
     */
    val shadowPaint: Paint = Paint()

    /**
     * Sets only styles and the fixed outline width; colors, alpha and shadows come later from
     * updateColors and updateFaceRenderer.
     */
    init {
        mMinuteHandCoverPaint.style = Paint.Style.FILL
        // The outline stays 1 px at any dial size, unlike every other width in this class.
        mMinuteHandCoverPaintStroke.strokeWidth = 1.0f
        mMinuteHandCoverPaintStroke.style = Paint.Style.STROKE
        mMinuteCirclePaint.style = Paint.Style.FILL
        mHourHandCoverPaint.style = Paint.Style.FILL
        mHourHandCoverPaintStroke.strokeWidth = 1.0f
        mHourHandCoverPaintStroke.style = Paint.Style.STROKE
    }

    /**
     * Draws in this order: hub shadow, hour hand, minute hand, then hub cap. All shapes are the
     * paths updateSurface built at 12 o'clock, so only the canvas rotation changes per frame;
     * animationElapsedTime is not read.
     */
    override fun render(canvas: Canvas, zonedDateTime: ZonedDateTime, animationElapsedTime: Long) {
        // Computes the precise time components.
        val seconds = if (drawMode === DrawMode.AMBIENT) 36.2f else
            (zonedDateTime.second + zonedDateTime.nano / 1000000000f)
        // In ambient mode minutes is the whole minute, so the minute hand steps once a minute and
        // the hour hand in 0.5-degree steps; otherwise the fractional seconds make both hands move
        // continuously.
        val minutes = if (drawMode === DrawMode.AMBIENT) zonedDateTime.minute.toFloat()
        else (seconds / 60 + zonedDateTime.minute)

        // OMEGA Seamaster has fluid movement, it does not tick.
        val rotMinutes = 6f * minutes
        // Degrees: the minute hand turns 6 per minute (rotMinutes), and the hour hand gains 0.5
        // per minute on top of 30 per hour. At 3:30, rotHours = 90 + 15 = 105 and rotMinutes =
        // 180.
        val hourHandOffset = minutes / 2
        // hour % 12 folds the 24-hour clock, so 15:30 gives the same 105 degrees as 3:30.
        val rotHours = (zonedDateTime.hour % 12).toFloat() * 30 + hourHandOffset

        // Paired with the restore at the end, so the rotations applied below do not carry into the
        // next frame or into other drawing.
        canvas.save()

        // draw center circle
        // Drawn before any rotation and under both hands, so its shadow layer sits beneath them.
        canvas.drawCircle(mCenterX, this.mCenterY, HOUR_STROKE_WIDTH * mCenterX * 1.0f, shadowPaint)

        // draw hour hand
        canvas.rotate(rotHours, this.mCenterX, mCenterY)
        // The body is filled first and then half of it is overdrawn in the shading color. Hours 6
        // to 11 use the left half (index 0) and hours 0 to 5 the right half. At 5:59 the right
        // half is shaded, and at 6:00 the shading flips even though the hand barely moves.
        canvas.drawPath(hourHandPath, mHourPaint)

        // draw hour shadow
        canvas.drawPath(
            if (zonedDateTime.hour % 12 > 5) hourHandShadowPath[0] else hourHandShadowPath[1],
            mHourShadowPaint
        )

        // draw hour largest point
        canvas.drawPath(hourHandDecorationPath[0], mHourHandCoverPaint)
        canvas.drawPath(hourHandDecorationPath[1], mHourHandCoverPaint)
        canvas.drawPath(hourHandDecorationPath[2], mHourHandCoverPaint)
        // The outlines are drawn after all three fills, so each black 1 px edge sits on top of its
        // fill.
        canvas.drawPath(hourHandDecorationPath[0], mHourHandCoverPaintStroke)
        canvas.drawPath(hourHandDecorationPath[1], mHourHandCoverPaintStroke)
        canvas.drawPath(hourHandDecorationPath[2], mHourHandCoverPaintStroke)

        // draw minute hand
        canvas.rotate(rotMinutes - rotHours, this.mCenterX, mCenterY)
        // The canvas still holds rotHours, so rotating by rotMinutes - rotHours leaves it at
        // rotMinutes; at 3:30 that is 75 more degrees. The minute shadow then covers the left half
        // past the 30th minute and the right half otherwise.
        canvas.drawPath(minuteHandPath, mMinutePaint)

        // draw minute shadow
        canvas.drawPath(
            if (minutes > 30) minuteHandShadowPath[0] else minuteHandShadowPath[1],
            mMinuteShadowPaint
        )

        // draw minute largest point
        canvas.drawPath(minuteHandDecorationPath[0], mMinuteHandCoverPaint)
        canvas.drawPath(minuteHandDecorationPath[1], mMinuteHandCoverPaint)
        canvas.drawPath(minuteHandDecorationPath[2], mMinuteHandCoverPaint)
        // On the minute hand, index 0 is a triangle near the tip rather than a circle; the strips
        // are indices 1 and 2, as on the hour hand.
        canvas.drawPath(minuteHandDecorationPath[0], mMinuteHandCoverPaintStroke)
        canvas.drawPath(minuteHandDecorationPath[1], mMinuteHandCoverPaintStroke)
        canvas.drawPath(minuteHandDecorationPath[2], mMinuteHandCoverPaintStroke)

        // draw center circle
        // Drawn last so the cap covers the point where both hands meet at the center.
        canvas.drawCircle(
            mCenterX, this.mCenterY,
            MINUTE_STROKE_WIDTH * mCenterX * 1.2f, mMinuteCirclePaint
        )

        // restore canvas
        canvas.restore()
    }

    /**
     * Paint.color sets alpha as well as RGB. Calling this after updateFaceRenderer therefore
     * replaces the MUTE alpha on the hand bodies until updateFaceRenderer runs again.
     */
    override fun updateColors() {
        super.updateColors()

        // Both hand bodies share colorSet[0] and both shading overlays share colorSet[1], so the
        // two hands differ only in shape.
        mHourPaint.color = colorSet[0]
        mHourShadowPaint.color = colorSet[1]

        mMinutePaint.color = colorSet[0]
        mMinuteHandCoverPaint.color = luminescenceColorSet[0]
        mMinuteShadowPaint.color = colorSet[1]
        // The inlays are edged in black whatever the color set.
        mHourHandCoverPaintStroke.color = Color.BLACK
        mMinuteHandCoverPaintStroke.color = Color.BLACK
        mMinuteCirclePaint.color = colorSet[3]
        mHourHandCoverPaint.color = luminescenceColorSet[0]
    }

    /**
     * Applies draw-mode alpha, anti-aliasing on every paint and size-scaled shadow layers;
     * updateSurface also calls it with null after recomputing mCenterX.
     */
    override fun updateFaceRenderer(_drawMode: DrawMode?) {
        super.updateFaceRenderer(_drawMode)

        // MUTE dims only the two hand bodies, to alpha 100 of 255; the inlays, shading and hub
        // keep the alpha of their colors.
        if (drawMode === DrawMode.MUTE) {
            mHourPaint.alpha = 100
            mMinutePaint.alpha = 100
        } else {
            mHourPaint.alpha = 255
            mMinutePaint.alpha = 255
        }

        mHourPaint.isAntiAlias = true
        mHourShadowPaint.isAntiAlias = true
        mMinuteShadowPaint.isAntiAlias = true
        mMinuteCirclePaint.isAntiAlias = true
        mMinuteHandCoverPaint.isAntiAlias = true
        mMinuteHandCoverPaintStroke.isAntiAlias = true
        mHourHandCoverPaintStroke.isAntiAlias = true
        mHourHandCoverPaint.isAntiAlias = true
        mMinutePaint.isAntiAlias = true
        shadowPaint.isAntiAlias = true

        // The shadow radius is SHADOW_RADIUS·mCenterX, which is 8 px at mCenterX 200. The check
        // skips setShadowLayer when the dial width is zero, which leaves any earlier layer in
        // place.
        if (mCenterX != 0f) {
            mHourPaint.setShadowLayer(SHADOW_RADIUS * mCenterX, 0.0f, 0.0f, Color.BLACK)
            mMinutePaint.setShadowLayer(SHADOW_RADIUS * mCenterX, 0.0f, 0.0f, Color.BLACK)
            shadowPaint.setShadowLayer(SHADOW_RADIUS * mCenterX, 0.0f, 0.0f, Color.BLACK)
        }
    }

    /**
     * Recomputes the center, hand lengths and every path for the new bounds. Each point has y =
     * mCenterY − length·factor, so the hands are built pointing at 12 and render rotates them into
     * place.
     */
    override fun updateSurface(bounds: Rect) {
        super.updateSurface(bounds)

        // dialBounds comes from the base class; the center is half its width and height, so the
        // paths assume an origin at the dial's top-left corner.
        mCenterX = dialBounds.width() / 2.0f
        mCenterY = dialBounds.height() / 2.0f

        sMinuteHandLength = mCenterX * 0.86f
        sHourHandLength = mCenterX * 0.49f

        // Hour outline: a narrow neck up to 15% of the length, a step out to HOUR_STROKE_WIDTH, a
        // taper to 2.2 times that at 86%, then the tip. At mCenterX 200 that gives 2.64 px each
        // side for the neck and 8 px for the step, with the widest point at 17.6 px, 84.3 px above
        // center.
        hourHandPath = Path()
        hourHandPath.fillType = Path.FillType.EVEN_ODD
        hourHandPath.moveTo(mCenterX + STROKE_ONE_WIDTH * mCenterX, mCenterY)
        hourHandPath.pointTo(sHourHandLength, 0.15f, mCenterY, mCenterX + STROKE_ONE_WIDTH * mCenterX)
        hourHandPath.pointTo(sHourHandLength, 0.15f, mCenterY, mCenterX + HOUR_STROKE_WIDTH * mCenterX)
        hourHandPath.pointTo(sHourHandLength, 0.86f, mCenterY, mCenterX.offsetTo(HOUR_STROKE_WIDTH, 2.2f))
        hourHandPath.lineTo(mCenterX, mCenterY - sHourHandLength)
        hourHandPath.pointTo(sHourHandLength, 0.86f, mCenterY, mCenterX.pointTo(HOUR_STROKE_WIDTH, 2.2f))
        hourHandPath.pointTo(sHourHandLength, 0.15f, mCenterY, mCenterX - HOUR_STROKE_WIDTH * mCenterX)
        hourHandPath.pointTo(sHourHandLength, 0.15f, mCenterY, mCenterX - STROKE_ONE_WIDTH * mCenterX)
        hourHandPath.lineTo(mCenterX - STROKE_ONE_WIDTH * mCenterX, mCenterY)
        hourHandPath.close()

        // hour largest point
        hourHandPath.moveTo(mCenterX.offsetTo(STROKE_ONE_WIDTH, 0.5f), mCenterY - sHourHandLength * 0.22f)
        // This second subpath lies inside the outline, so EVEN_ODD turns it into a hole. The
        // window runs from 22% to 64% of the length and widens from 0.5 to 2.5 STROKE_ONE_WIDTH
        // each side of the centerline.
        hourHandPath.pointTo(sHourHandLength, 0.64f, mCenterY, mCenterX.offsetTo(STROKE_ONE_WIDTH, 2.5f))
        hourHandPath.pointTo(sHourHandLength, 0.64f, mCenterY, mCenterX.pointTo(STROKE_ONE_WIDTH, 2.5f))
        hourHandPath.pointTo(sHourHandLength, 0.22f, mCenterY, mCenterX.pointTo(STROKE_ONE_WIDTH, 0.5f))

        hourHandPath.close()
        // Left shading half: it follows the left outline to the tip, comes back down the
        // centerline to 64%, then goes around the window's left edge. The overlay therefore covers
        // the body but leaves the window open.
        hourHandShadowPath[0] = Path()
        hourHandShadowPath[0].fillType = Path.FillType.EVEN_ODD
        hourHandShadowPath[0].moveTo(mCenterX - STROKE_ONE_WIDTH * mCenterX, mCenterY)
        hourHandShadowPath[0].pointTo(sHourHandLength, 0.15f, mCenterY, mCenterX - STROKE_ONE_WIDTH * mCenterX)
        hourHandShadowPath[0].pointTo(sHourHandLength, 0.15f, mCenterY, mCenterX - HOUR_STROKE_WIDTH * mCenterX)
        hourHandShadowPath[0].pointTo(sHourHandLength, 0.86f, mCenterY, mCenterX.pointTo(HOUR_STROKE_WIDTH, 2.2f))
        hourHandShadowPath[0].lineTo(mCenterX, mCenterY - sHourHandLength)
        hourHandShadowPath[0].pointTo(sHourHandLength, 0.64f, mCenterY, mCenterX)
        hourHandShadowPath[0].pointTo(sHourHandLength, 0.64f, mCenterY, mCenterX.pointTo(STROKE_ONE_WIDTH, 2.5f))
        hourHandShadowPath[0].pointTo(sHourHandLength, 0.22f, mCenterY, mCenterX.pointTo(STROKE_ONE_WIDTH, 0.5f))
        hourHandShadowPath[0].pointTo(sHourHandLength, 0.22f, mCenterY, mCenterX)

        hourHandShadowPath[0].close()
        // Mirror of index 0 built with offsetTo, covering the right half.
        hourHandShadowPath[1] = Path()
        hourHandShadowPath[1].fillType = Path.FillType.EVEN_ODD
        hourHandShadowPath[1].moveTo(mCenterX + STROKE_ONE_WIDTH * mCenterX, mCenterY)
        hourHandShadowPath[1].pointTo(sHourHandLength, 0.15f, mCenterY, mCenterX + STROKE_ONE_WIDTH * mCenterX)
        hourHandShadowPath[1].pointTo(sHourHandLength, 0.15f, mCenterY, mCenterX + HOUR_STROKE_WIDTH * mCenterX)
        hourHandShadowPath[1].pointTo(sHourHandLength, 0.86f, mCenterY, mCenterX.offsetTo(HOUR_STROKE_WIDTH, 2.2f))
        hourHandShadowPath[1].lineTo(mCenterX, mCenterY - sHourHandLength)
        hourHandShadowPath[1].pointTo(sHourHandLength, 0.64f, mCenterY, mCenterX)
        hourHandShadowPath[1].pointTo(sHourHandLength, 0.64f, mCenterY, mCenterX.offsetTo(STROKE_ONE_WIDTH, 2.5f))
        hourHandShadowPath[1].pointTo(sHourHandLength, 0.22f, mCenterY, mCenterX.offsetTo(STROKE_ONE_WIDTH, 0.5f))
        hourHandShadowPath[1].pointTo(sHourHandLength, 0.22f, mCenterY, mCenterX)

        hourHandShadowPath[1].close()
        hourHandDecorationPath[0] = Path()
        // Dot at 80% of the length with radius 0.056·mCenterX. The body there is about
        // 0.084·mCenterX each side, so the dot stays inside the outline.
        hourHandDecorationPath[0].addCircle(mCenterX, mCenterY - sHourHandLength * 0.80f, 0.056f * mCenterX, Path.Direction.CW)
        hourHandDecorationPath[1] = Path()
        // Right inlay strip between the window and the outer edge. At 64% it spans 3.4 to 4.6
        // STROKE_ONE_WIDTH, about 0.045 to 0.061·mCenterX, against a window edge of 0.033 and a
        // body edge near 0.073.
        hourHandDecorationPath[1].moveTo(mCenterX.offsetTo(STROKE_ONE_WIDTH, 1.6f), mCenterY - sHourHandLength * 0.22f)
        hourHandDecorationPath[1].pointTo(sHourHandLength, 0.64f, mCenterY, mCenterX.offsetTo(STROKE_ONE_WIDTH, 3.4f))
        hourHandDecorationPath[1].pointTo(sHourHandLength, 0.64f, mCenterY, mCenterX.offsetTo(STROKE_ONE_WIDTH, 4.6f))
        hourHandDecorationPath[1].pointTo(sHourHandLength, 0.22f, mCenterY, mCenterX.offsetTo(STROKE_ONE_WIDTH, 2.3f))

        hourHandDecorationPath[1].close()
        hourHandDecorationPath[2] = Path()
        // Left mirror of the strip above, built with Float.pointTo.
        hourHandDecorationPath[2].moveTo(mCenterX.pointTo(STROKE_ONE_WIDTH, 1.6f), mCenterY - sHourHandLength * 0.22f)
        hourHandDecorationPath[2].pointTo(sHourHandLength, 0.64f, mCenterY, mCenterX.pointTo(STROKE_ONE_WIDTH, 3.4f))
        hourHandDecorationPath[2].pointTo(sHourHandLength, 0.64f, mCenterY, mCenterX.pointTo(STROKE_ONE_WIDTH, 4.6f))
        hourHandDecorationPath[2].pointTo(sHourHandLength, 0.22f, mCenterY, mCenterX.pointTo(STROKE_ONE_WIDTH, 2.3f))

        hourHandDecorationPath[2].close()
        // The minute outline uses the same pattern with its own widths: a neck to 8%, a step to
        // MINUTE_STROKE_WIDTH, a taper to 2.2 times that at 82%, and the tip at the full
        // 0.86·mCenterX.
        minuteHandPath = Path()
        minuteHandPath.fillType = Path.FillType.EVEN_ODD
        minuteHandPath.moveTo(mCenterX + STROKE_TWO_WIDTH * mCenterX, mCenterY)
        minuteHandPath.pointTo(sMinuteHandLength, 0.08f, mCenterY, mCenterX + STROKE_TWO_WIDTH * mCenterX)
        minuteHandPath.pointTo(sMinuteHandLength, 0.08f, mCenterY, mCenterX + MINUTE_STROKE_WIDTH * mCenterX)
        minuteHandPath.pointTo(sMinuteHandLength, 0.82f, mCenterY, mCenterX.offsetTo(MINUTE_STROKE_WIDTH, 2.2f))
        minuteHandPath.lineTo(mCenterX, mCenterY - sMinuteHandLength)
        minuteHandPath.pointTo(sMinuteHandLength, 0.82f, mCenterY, mCenterX.pointTo(MINUTE_STROKE_WIDTH, 2.2f))
        minuteHandPath.pointTo(sMinuteHandLength, 0.08f, mCenterY, mCenterX - MINUTE_STROKE_WIDTH * mCenterX)
        minuteHandPath.pointTo(sMinuteHandLength, 0.08f, mCenterY, mCenterX - STROKE_TWO_WIDTH * mCenterX)
        minuteHandPath.lineTo(mCenterX - STROKE_TWO_WIDTH * mCenterX, mCenterY)
        minuteHandPath.close()

        // minute largest point
        minuteHandPath.moveTo(mCenterX.offsetTo(STROKE_TWO_WIDTH, 0.5f), mCenterY - sMinuteHandLength * 0.13f)
        // Minute window hole, running from 13% to 78.5% of the length.
        minuteHandPath.pointTo(sMinuteHandLength, 0.785f, mCenterY, mCenterX.offsetTo(STROKE_TWO_WIDTH, 2.5f))
        minuteHandPath.pointTo(sMinuteHandLength, 0.785f, mCenterY, mCenterX.pointTo(STROKE_TWO_WIDTH, 2.5f))
        minuteHandPath.pointTo(sMinuteHandLength, 0.13f, mCenterY, mCenterX.pointTo(STROKE_TWO_WIDTH, 0.5f))

        minuteHandPath.close()
        // Index 1 is built before index 0 here, which does not change the result; it is still the
        // right half, built with offsetTo.
        minuteHandShadowPath[1] = Path()
        minuteHandShadowPath[1].fillType = Path.FillType.EVEN_ODD
        minuteHandShadowPath[1].moveTo(mCenterX + STROKE_TWO_WIDTH * mCenterX, mCenterY)
        minuteHandShadowPath[1].pointTo(sMinuteHandLength, 0.08f, mCenterY, mCenterX + STROKE_TWO_WIDTH * mCenterX)
        minuteHandShadowPath[1].pointTo(sMinuteHandLength, 0.08f, mCenterY, mCenterX + MINUTE_STROKE_WIDTH * mCenterX)
        minuteHandShadowPath[1].pointTo(sMinuteHandLength, 0.82f, mCenterY, mCenterX.offsetTo(MINUTE_STROKE_WIDTH, 2.2f))
        minuteHandShadowPath[1].lineTo(mCenterX, mCenterY - sMinuteHandLength)
        minuteHandShadowPath[1].pointTo(sMinuteHandLength, 0.785f, mCenterY, mCenterX)
        minuteHandShadowPath[1].pointTo(sMinuteHandLength, 0.785f, mCenterY, mCenterX.offsetTo(STROKE_TWO_WIDTH, 2.5f))
        minuteHandShadowPath[1].pointTo(sMinuteHandLength, 0.13f, mCenterY, mCenterX.offsetTo(STROKE_TWO_WIDTH, 0.5f))
        minuteHandShadowPath[1].pointTo(sMinuteHandLength, 0.13f, mCenterY, mCenterX)

        minuteHandShadowPath[1].close()
        minuteHandShadowPath[0] = Path()
        minuteHandShadowPath[0].fillType = Path.FillType.EVEN_ODD
        minuteHandShadowPath[0].moveTo(mCenterX - STROKE_TWO_WIDTH * mCenterX, mCenterY)
        minuteHandShadowPath[0].pointTo(sMinuteHandLength, 0.08f, mCenterY, mCenterX - STROKE_TWO_WIDTH * mCenterX)
        minuteHandShadowPath[0].pointTo(sMinuteHandLength, 0.08f, mCenterY, mCenterX - MINUTE_STROKE_WIDTH * mCenterX)
        minuteHandShadowPath[0].pointTo(sMinuteHandLength, 0.82f, mCenterY, mCenterX.pointTo(MINUTE_STROKE_WIDTH, 2.2f))
        minuteHandShadowPath[0].lineTo(mCenterX, mCenterY - sMinuteHandLength)
        minuteHandShadowPath[0].pointTo(sMinuteHandLength, 0.785f, mCenterY, mCenterX)
        minuteHandShadowPath[0].pointTo(sMinuteHandLength, 0.785f, mCenterY, mCenterX.pointTo(STROKE_TWO_WIDTH, 2.5f))
        minuteHandShadowPath[0].pointTo(sMinuteHandLength, 0.13f, mCenterY, mCenterX.pointTo(STROKE_TWO_WIDTH, 0.5f))
        minuteHandShadowPath[0].pointTo(sMinuteHandLength, 0.13f, mCenterY, mCenterX)

        minuteHandShadowPath[0].close()
        // The tip marker is a triangle. Its base at 83% spans 1.4·MINUTE_STROKE_WIDTH each side,
        // about 12 px at mCenterX 200, and its apex is on the centerline at 94.5%.
        minuteHandDecorationPath[0] = Path()
        minuteHandDecorationPath[0].moveTo(mCenterX.offsetTo(MINUTE_STROKE_WIDTH, 1.4f), mCenterY - sMinuteHandLength * 0.83f)
        minuteHandDecorationPath[0].pointTo(sMinuteHandLength, 0.945f, mCenterY, mCenterX)
        minuteHandDecorationPath[0].pointTo(sMinuteHandLength, 0.830f, mCenterY, mCenterX.pointTo(MINUTE_STROKE_WIDTH, 1.4f))

        minuteHandDecorationPath[0].close()
        minuteHandDecorationPath[1] = Path()
        // The minute inlay strips widen from 1.4–2.2 to 3.4–5.2 STROKE_TWO_WIDTH between 13% and
        // 78.5% of the length.
        minuteHandDecorationPath[1].moveTo(mCenterX.offsetTo(STROKE_TWO_WIDTH, 1.4f), mCenterY - sMinuteHandLength * 0.13f)
        minuteHandDecorationPath[1].pointTo(sMinuteHandLength, 0.785f, mCenterY, mCenterX.offsetTo(STROKE_TWO_WIDTH, 3.4f))
        minuteHandDecorationPath[1].pointTo(sMinuteHandLength, 0.785f, mCenterY, mCenterX.offsetTo(STROKE_TWO_WIDTH, 5.2f))
        minuteHandDecorationPath[1].pointTo(sMinuteHandLength, 0.130f, mCenterY, mCenterX.offsetTo(STROKE_TWO_WIDTH, 2.2f))

        minuteHandDecorationPath[1].close()
        minuteHandDecorationPath[2] = Path()
        minuteHandDecorationPath[2].moveTo(mCenterX.pointTo(STROKE_TWO_WIDTH, 1.4f), mCenterY - sMinuteHandLength * 0.13f)
        minuteHandDecorationPath[2].pointTo(sMinuteHandLength, 0.785f, mCenterY, mCenterX.pointTo(STROKE_TWO_WIDTH, 3.4f))
        minuteHandDecorationPath[2].pointTo(sMinuteHandLength, 0.785f, mCenterY, mCenterX.pointTo(STROKE_TWO_WIDTH, 5.2f))
        minuteHandDecorationPath[2].pointTo(sMinuteHandLength, 0.130f, mCenterY, mCenterX.pointTo(STROKE_TWO_WIDTH, 2.2f))
        minuteHandDecorationPath[2].close()

        // Runs last so that the shadow radii use the new mCenterX.
        updateFaceRenderer(null)
    }

    // Draws a line to x at the given fraction of the hand length above the center.
    private fun Path.pointTo(length: Float, factor: Float, centerY: Float, x: Float) {
        // Only y comes from length·factor; x arrives already computed, usually from offsetTo or
        // Float.pointTo. This differs from Float.pointTo below, which shifts x left, and the
        // receiver type picks which overload runs.
        lineTo(x, centerY - length * factor)
    }

    // Offset to the right of the center, scaled by width and factor.
    private fun Float.offsetTo(width: Float, factor: Float): Float = this * width * factor + this

    // Offset to the left of the center, scaled by width and factor.
    private fun Float.pointTo(width: Float, factor: Float): Float = this - this * width * factor
}
