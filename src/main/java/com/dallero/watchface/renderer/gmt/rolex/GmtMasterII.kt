/*
 * Draws a GMT hand made of a thin stem, a triangular arrowhead with one half shaded, and an inner
 * luminescent triangle with a black outline. updateSurface builds each path pointing straight up
 * from the center, and render rotates the canvas by the GMT angle before drawing them.
 * updateFaceRenderer sets alpha from the draw mode and the shadow blur from mCenterX, so
 * updateSurface calls it after recomputing the center.
 */
package com.dallero.watchface.renderer.gmt.rolex

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect

import androidx.wear.watchface.DrawMode

import com.dallero.watchface.data.DialData
import com.dallero.watchface.renderer.gmt.RenderBase

import java.time.ZonedDateTime

import kotlin.math.PI
import kotlin.math.tan

class GmtMasterII(
    _dialData: DialData
    ) : RenderBase(_dialData) {

    /**
     * Fractions of the half-width mCenterX that size the stem, the inner triangle margin and the
     * shadow blur.
     */
    private val HOUR_STROKE_WIDTH = 0.035353f
    private val SECONDS_HAND_SIZE = 0.00615f
    private val SHADOW_RADIUS = 0.035353f

    private var mCenterX = 100f
    private var mCenterY = 100f

    private val shadowPaint = Paint()
    private val gmtPaint = Paint()
    private val basePaint = Paint()
    private val baseShadowPaint = Paint()
    private val coverPaint = Paint()
    private val coverPaintStroke = Paint()

    private var gmtRectPath = Path()
    private var gmtArrowPath = Path()
    private var gmtArrowDecorationPath = Path()
    private val gmtShadowPath = Array(2){ Path() }

    override fun render(canvas: Canvas, zonedDateTime: ZonedDateTime, animationElapsedTime: Long) {
        val hours = zonedDateTime.hour.toFloat() % 12f
        val seconds = if (drawMode == DrawMode.AMBIENT) 36.2f else zonedDateTime.second + zonedDateTime.nano / 1_000_000_000f
        // Halved because on a 12-hour scale each minute moves the hand 0.5°. Ambient mode drops
        // the seconds fraction.
        val minutes = (if (drawMode == DrawMode.AMBIENT) zonedDateTime.minute.toFloat() else zonedDateTime.minute + seconds / 60f) / 2f

        // Zero or negative decays are shifted by 12, which gives the same result after the modulo.
        // For example, at 10:20 with gmtDecay -3 the offset is 9, gmtHours is 7 and the angle is
        // 7·30 + 10 = 220°.
        val gmtOffset = if (dialData.gmtDecay > 0) dialData.gmtDecay else 12 + dialData.gmtDecay
        val gmtHours = (hours + gmtOffset) % 12f
        val gmtDegrees = (gmtHours * 30f) + minutes

        canvas.save()
        canvas.rotate(gmtDegrees, mCenterX, mCenterY)
        // Shadow passes go first so the colored fills cover the inner part of the blur.
        canvas.drawPath(gmtRectPath, shadowPaint)
        canvas.drawPath(gmtArrowPath, shadowPaint)
        canvas.drawPath(gmtRectPath, gmtPaint)
        canvas.drawPath(gmtArrowPath, basePaint)
        // Shades the left half of the arrowhead when gmtHours is above 5 and the right half
        // otherwise.
        if (gmtHours > 5) {
            canvas.drawPath(gmtShadowPath[0], baseShadowPaint)
        } else {
            canvas.drawPath(gmtShadowPath[1], baseShadowPaint)
        }
        canvas.drawPath(gmtArrowDecorationPath, coverPaint)
        canvas.drawPath(gmtArrowDecorationPath, coverPaintStroke)
        canvas.restore()
    }

    override fun updateColors() {
        super.updateColors()
        coverPaint.color = luminescenceColorSet[0]
        coverPaintStroke.color = Color.BLACK
        gmtPaint.color = colorSet[0]
        basePaint.color = baseColorSet[0]
        baseShadowPaint.color = baseColorSet[1]
    }

    override fun updateFaceRenderer(_drawMode: DrawMode?) {
        super.updateFaceRenderer(_drawMode)
        // In MUTE mode every hand paint draws at alpha 100 of 255; other modes draw opaque.
        if (drawMode == DrawMode.MUTE) {
            basePaint.alpha = 100
            baseShadowPaint.alpha = 100
            coverPaint.alpha = 100
            coverPaintStroke.alpha = 100
            gmtPaint.alpha = 100
        } else {
            basePaint.alpha = 255
            baseShadowPaint.alpha = 255
            coverPaint.alpha = 255
            coverPaintStroke.alpha = 255
            gmtPaint.alpha = 255
        }

        basePaint.isAntiAlias = true
        baseShadowPaint.isAntiAlias = true
        coverPaint.isAntiAlias = true
        coverPaintStroke.isAntiAlias = true
        gmtPaint.isAntiAlias = true

        // The blur scales with the half-width, so mCenterX 227 gives about 8 px. A zero radius
        // would clear the shadow layer instead.
        if (mCenterX != 0f) {
            shadowPaint.setShadowLayer(mCenterX * SHADOW_RADIUS, 0f, 0f, Color.BLACK)
        }
    }

    init {
        coverPaint.style = Paint.Style.FILL
        coverPaintStroke.strokeWidth = 1f
        coverPaintStroke.style = Paint.Style.STROKE
    }

    override fun updateSurface(bounds: Rect) {
        super.updateSurface(bounds)

        // Uses half the size rather than centerX(), so coordinates are relative to the bounds' own
        // origin.
        mCenterX = dialBounds.width() / 2f
        mCenterY = dialBounds.height() / 2f

        val outerRadius = mCenterX * 0.92f
        gmtRectPath = Path()
        // With mCenterX 200, the stem is about 4.9 px wide and runs from the center up to y =
        // 34.4.
        gmtRectPath.addRect(
            mCenterX - 2 * (mCenterX * (SECONDS_HAND_SIZE)),
            mCenterY - (outerRadius * 0.9f),
            mCenterX + 2 * (mCenterX * (SECONDS_HAND_SIZE)),
            mCenterY,
            Path.Direction.CW
        )
        gmtRectPath.close()

        //arrow part
        val angle = Math.PI / 3 //60 degree
        // A height of 0.18·mCenterX and a base of 2·height/tan 60° give an equilateral triangle.
        // With mCenterX 200 it is 36 px tall and about 41.6 px wide, spanning y = 43.6 up to 7.6,
        // so its base overlaps the stem top.
        val arrowSize = mCenterX * 0.18f
        val arrowWidth = 2 * (arrowSize / tan(angle))
        val ray = outerRadius * (0.85f)
        val arrowStart = (mCenterY) - ray
        val arrowEnd = (mCenterY) - ray - arrowSize

        gmtArrowPath = Path()
        gmtArrowPath.moveTo(mCenterX, arrowEnd)
        gmtArrowPath.lineTo(mCenterX - (arrowWidth / 2f).toFloat(), arrowStart)
        gmtArrowPath.lineTo(mCenterX + (arrowWidth / 2f).toFloat(), arrowStart)

        // Entry [0] is the left half of the arrow; entry [1] is its right half.
        gmtShadowPath[0] = Path()
        gmtShadowPath[0].moveTo(mCenterX, arrowEnd)
        gmtShadowPath[0].lineTo(mCenterX - (arrowWidth / 2f).toFloat(), arrowStart)
        gmtShadowPath[0].lineTo(mCenterX, arrowStart)
        gmtShadowPath[1] = Path()
        gmtShadowPath[1].moveTo(mCenterX, arrowEnd)
        gmtShadowPath[1].lineTo(mCenterX, arrowStart)
        gmtShadowPath[1].lineTo(mCenterX + (arrowWidth / 2f).toFloat(), arrowStart)
        gmtShadowPath[1].close()

        // inner luminescent triangle of the arrow
        val smallRadius = outerRadius * 0.85f
        val baseSize =  mCenterX * HOUR_STROKE_WIDTH
        // The inner triangle's base sits 0.6·baseSize above the arrow base, and its height is
        // shorter by 1.8·baseSize. With mCenterX 200 it spans y ≈ 39.4 to 16.1 and is about 26.9
        // px wide, inside the arrowhead.
        val gmtHandStart = mCenterY - smallRadius - baseSize * 0.6f

        val smallerSize = (mCenterX * 0.18f) - baseSize * 1.8f
        val smallerAngle = PI / 3 //60 degree
        val smallerWidth = 2 * (smallerSize / tan(smallerAngle))

        gmtArrowDecorationPath = Path()
        gmtArrowDecorationPath.moveTo(mCenterX, gmtHandStart - smallerSize)
        gmtArrowDecorationPath.lineTo(mCenterX - (smallerWidth / 2).toFloat(), gmtHandStart)
        gmtArrowDecorationPath.lineTo(mCenterX + (smallerWidth / 2).toFloat(), gmtHandStart)
        gmtArrowDecorationPath.close()

        // Called last so the shadow layer uses the new mCenterX.
        updateFaceRenderer()
    }

}
