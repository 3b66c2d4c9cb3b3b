/*
 * Draws a Wear watch face's hour and minute hands: capsule-shaped bodies with a narrower luminous
 * inlay, a shaded half, a thin outline on one edge, a blurred drop shadow and a stacked cap at the
 * pivot. updateSurface builds every Path once from the dial size, each hand pointing straight up
 * to 12 o'clock, then reapplies the paint settings so the shadow blur matches the new size.
 * updateColors sets the paint colors. render only rotates the canvas and draws the cached paths,
 * choosing per hand which half gets the shade and which edge gets the outline. Until updateSurface
 * runs, the paths are empty Path objects and render draws no hand shapes.
 */
package com.dallero.watchface.renderer.hands.audemars_piguet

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
 * Every Path is built in an upright pose and reused each frame, so the per-frame work is only two
 * canvas rotations and a fixed series of drawPath calls.
 */
class RoyalOak(dialData: DialData) : RenderBase(dialData) {
    /**
     * All four sizes are fractions of mCenterX, the dial's half-width. With mCenterX = 200, the
     * hour body's half-width is 7.6 px, the minute body's 5.8 px, the smallest center disc's
     * radius 2.5 px and the shadow blur radius 5.8 px.
     */
    companion object {
        private const val HOUR_STROKE_WIDTH = 0.038f
        private const val MINUTE_STROKE_WIDTH = 0.029f
        private const val CIRCLE_SIZE = 0.0125f
        private const val SHADOW_RADIUS = 0.029f
    }

    private val mMinuteCirclePaint: Paint

    private val mHourPaint: Paint
    private val mMinutePaint: Paint

    /**
     * render fills the shaded half of both hands with mMinuteShadowPaint.
     */
    private val mHourShadowPaint: Paint
    private val mMinuteShadowPaint: Paint
    /**
     * Drawn first under each body and under the middle center disc, with a black shadow layer.
     * Once the opaque body is painted over it, only the blurred halo around the edges stays
     * visible.
     */
    private val shadowPaint: Paint

    /**
     * render fills both hands' inlays with mMinuteHandCoverPaint. The two stroke paints draw 1 px
     * black lines: mMinuteHandCoverPaintStroke outlines the inlay edges, and
     * mHourHandCoverPaintStroke rings the smallest center disc.
     */
    private val mHourHandCoverPaint: Paint
    private val mHourHandCoverPaintStroke: Paint
    private val mMinuteHandCoverPaint: Paint
    private val mMinuteHandCoverPaintStroke: Paint

    /**
     * These start at 100 rather than 0, so an updateFaceRenderer call before updateSurface still
     * passes the non-zero check and sets a 2.9 px shadow radius.
     */
    private var mCenterX: Float = 100f
    private var mCenterY: Float = 100f

    /**
     * Hour hand geometry, built pointing up. In each two-element arc array, index 0 is the cap at
     * the inner end near the center and index 1 the cap at the tip. Shadow rect 0 is the left half
     * and rect 1 the right half. Shadow wedges 0 and 1 are left quarters and wedges 2 and 3 right
     * quarters.
     */
    private var hourHandPath = Path()
    private val hourHandArcPath: Array<Path> = Array(2) { Path() }
    private val hourHandShadowPath: Array<Path> = Array(2) { Path() }
    private val hourHandShadowArcPath: Array<Path> = Array(4) { Path() }

    /**
     * The inlay is half as wide as the body. Stroke 0 with arc strokes 0 and 1 outlines its right
     * edge; stroke 1 with arc strokes 2 and 3 outlines its left edge.
     */
    private var hourHandDecorationPath: Path = Path()
    private val hourHandDecorationArcPath: Array<Path> = Array(2) { Path() }
    private val hourHandDecorationStrokePath: Array<Path> = Array(2) { Path() }
    private val hourHandDecorationArcStrokePath: Array<Path> = Array(4) { Path() }

    /**
     * The stem runs from the hand's inner end down to the pivot. Shadow element 0 is its right
     * half and element 1 its left half.
     */
    private var hourJoinPath: Path = Path()
    private val hourJoinShadowPath: Array<Path> = Array(2) { Path() }

    /**
     * Minute hand geometry uses the same index layout as the hour hand, but its tip lies at
     * minuteHandPathStart.
     */
    private var minuteHandPath = Path()
    private val minuteHandArcPath: Array<Path> = Array(2) { Path() }
    private val minuteHandShadowPath: Array<Path> = Array(2) { Path() }
    private val minuteHandShadowArcPath: Array<Path> = Array(4) { Path() }

    private var minuteHandDecorationPath: Path = Path()
    private val minuteHandDecorationArcPath: Array<Path> = Array(2) { Path() }
    private val minuteHandDecorationStrokePath: Array<Path> = Array(2) { Path() }
    private val minuteHandDecorationArcStrokePath: Array<Path> = Array(4) { Path() }

    /**
     * Unlike hourJoinShadowPath, element 0 here is the left half and element 1 the right half.
     */
    private var minuteJoinPath: Path = Path()
    private val minuteJoinShadowPath: Array<Path> = Array(2) { Path() }

    /**
     * Three concentric discs at the pivot, largest first.
     */
    private val circlesPaths: Array<Path> = Array(3) { Path() }

    /**
     * Paints start with default colors. updateColors sets the colors, and updateFaceRenderer sets
     * anti-aliasing and body alpha.
     */
    init {
        mHourPaint = Paint()

        mHourShadowPaint = Paint()

        mMinutePaint = Paint()

        mMinuteShadowPaint = Paint()

        shadowPaint = Paint()

        mMinuteHandCoverPaint = Paint().apply {
            style = Paint.Style.FILL
        }
        mMinuteHandCoverPaintStroke = Paint().apply {
            // A 1 px width in device pixels, which does not scale with the dial size.
            strokeWidth = 1f
            style = Paint.Style.STROKE
        }

        mMinuteCirclePaint = Paint().apply {
            style = Paint.Style.FILL
        }

        mHourHandCoverPaint = Paint().apply {
            style = Paint.Style.FILL
        }

        mHourHandCoverPaintStroke = Paint().apply {
            strokeWidth = 1f
            style = Paint.Style.STROKE
        }
    }

    /**
     * Index 0 colors the bodies, 1 the shaded halves and 3 the circle paint.
     * luminescenceColorSet[0] colors the inlays. Setting a Paint's color also replaces its alpha,
     * so the MUTE alpha applied in updateFaceRenderer holds only until the next call here.
     */
    override fun updateColors() {
        super.updateColors()
        this.mHourPaint.color = colorSet[0]
        this.mHourShadowPaint.color = colorSet[1]
        this.mMinutePaint.color = colorSet[0]
        this.mMinuteHandCoverPaint.color = luminescenceColorSet[0]
        this.mMinuteShadowPaint.color = colorSet[1]
        this.mHourHandCoverPaintStroke.color = Color.BLACK
        this.mMinuteHandCoverPaintStroke.color = Color.BLACK
        this.mMinuteCirclePaint.color = colorSet[3]
        this.mHourHandCoverPaint.color = luminescenceColorSet[0]
    }

    /**
     * Reads drawMode after the base call. MUTE dims the body paints to alpha 100 of 255 (about
     * 39%); every other mode draws them fully opaque.
     */
    override fun updateFaceRenderer(_drawMode: DrawMode?) {
        super.updateFaceRenderer(_drawMode)

        if (drawMode == DrawMode.MUTE) {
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
        // A zero radius would remove the shadow layer, so the previous layer is kept when the
        // center is zero. With mCenterX = 200, the blur radius is 200 × 0.029 = 5.8 px with no
        // offset.
        if (mCenterX != 0f) {
            shadowPaint.setShadowLayer(mCenterX * SHADOW_RADIUS, 0f, 0f, Color.BLACK)
        }
    }

    /**
     * Rebuilds all geometry for a new surface size and replaces each Path object instead of
     * resetting it. All x sizes are multiples of mCenterX, so hand thickness follows the dial's
     * width.
     */
    override fun updateSurface(bounds: Rect) {
        super.updateSurface(bounds)

        // The center is taken as half of dialBounds' width and height, measured from the origin of
        // the dial's own coordinates.
        mCenterX = dialBounds.width() / 2f
        mCenterY = dialBounds.height() / 2f

        // Three y positions on the vertical line above the pivot. With mCenterX = mCenterY = 200:
        // minute tip at y = 26, hour tip at 110, and both hands' inner ends at 178, 22 px above
        // the pivot.
        val minuteHandPathStart = mCenterY - 0.87f * mCenterX
        val hourHandPathStart = mCenterY - 0.11f * mCenterX
        val joinPathStart = mCenterY - 0.45f * mCenterX

        // The hour body spans from its tip (joinPathStart) down to its inner end
        // (hourHandPathStart) and is 15.2 px wide when mCenterX = 200.
        hourHandPath = Path().apply {
            fillType = Path.FillType.EVEN_ODD
        }.also {
            it.addRect(
                mCenterX - mCenterX * HOUR_STROKE_WIDTH,
                joinPathStart,
                mCenterX + mCenterX * HOUR_STROKE_WIDTH,
                hourHandPathStart, Path.Direction.CW)
        }
        // Inner-end cap. The oval is stretched 1 px upward, so its center sits 0.5 px above
        // hourHandPathStart. Sweeping 0 to 180 degrees (Android angles run clockwise from 3
        // o'clock) gives the lower half. When filled, the arc closes along its chord, which lies
        // 0.5 px inside the rectangle, so the cap and the body overlap rather than merely touch.
        hourHandArcPath[0] = Path().also {
            it.addArc(mCenterX - HOUR_STROKE_WIDTH * mCenterX,
                hourHandPathStart - (HOUR_STROKE_WIDTH * mCenterX) - 1f,
                mCenterX + HOUR_STROKE_WIDTH * mCenterX,
                hourHandPathStart + HOUR_STROKE_WIDTH * mCenterX,
                0f, 180f)
        }
        // Tip cap. The +1 moves the oval's top down, putting its center 0.5 px below the tip. The
        // 180-to-360-degree upper half then overlaps the body by 0.5 px at its chord.
        hourHandArcPath[1] = Path().also {
            it.addArc(mCenterX - HOUR_STROKE_WIDTH * mCenterX,
                joinPathStart - (HOUR_STROKE_WIDTH * mCenterX) + 1f,
                mCenterX + HOUR_STROKE_WIDTH * mCenterX,
                joinPathStart + HOUR_STROKE_WIDTH * mCenterX,
                180f, 180f)
        }
        // Left and right halves of the body, split at mCenterX. render fills exactly one of them
        // with the shade color.
        hourHandShadowPath[0] = Path().also {
            it.addRect(
                mCenterX - HOUR_STROKE_WIDTH * mCenterX,
                joinPathStart,
                mCenterX,
                hourHandPathStart, Path.Direction.CW)
        }
        hourHandShadowPath[1] = Path().also {
            it.addRect(
                mCenterX,
                joinPathStart,
                mCenterX + HOUR_STROKE_WIDTH * mCenterX,
                hourHandPathStart, Path.Direction.CW)
        }
        // Each shadow wedge is a 90-degree arc of a cap oval closed by lineTo to the hand's axis,
        // so filling it gives a quarter-disc pie slice. This one is the lower-left quarter of the
        // inner cap (90 to 180 degrees).
        hourHandShadowArcPath[0] = Path().also {
            it.fillType = Path.FillType.EVEN_ODD
        }.also {
            it.addArc(mCenterX - HOUR_STROKE_WIDTH * mCenterX,
                hourHandPathStart - (HOUR_STROKE_WIDTH * mCenterX) - 1f,
                mCenterX + HOUR_STROKE_WIDTH * mCenterX,
                hourHandPathStart + HOUR_STROKE_WIDTH * mCenterX,
                90f, 90f)
        }.also {
            it.lineTo(mCenterX, hourHandPathStart)
        }
        // Upper-left quarter of the tip cap (180 to 270 degrees). Together with wedge 0 and rect
        // 0, it shades the whole left half.
        hourHandShadowArcPath[1] = hourHandShadowArcPath[0].let {
            Path().also {
                it.fillType = Path.FillType.EVEN_ODD
            }
        }.also {
            it.addArc(mCenterX - HOUR_STROKE_WIDTH * mCenterX,
                joinPathStart - (HOUR_STROKE_WIDTH * mCenterX) + 1f,
                mCenterX + HOUR_STROKE_WIDTH * mCenterX,
                joinPathStart + HOUR_STROKE_WIDTH * mCenterX,
                180f, 90f)
        }.also {
            it.lineTo(mCenterX, joinPathStart)
        }
        // Upper-right quarter of the tip cap (270 to 360 degrees).
        hourHandShadowArcPath[2] = hourHandShadowArcPath[1].let {
            Path().also {
                it.fillType = Path.FillType.EVEN_ODD
            }
        }.also {
            it.addArc(mCenterX - HOUR_STROKE_WIDTH * mCenterX,
                joinPathStart - (HOUR_STROKE_WIDTH * mCenterX) + 1f,
                mCenterX + HOUR_STROKE_WIDTH * mCenterX,
                joinPathStart + HOUR_STROKE_WIDTH * mCenterX,
                270f, 90f)
        }.also {
            it.lineTo(mCenterX, joinPathStart)
        }
        // Lower-right quarter of the inner cap (0 to 90 degrees). Together with wedge 2 and rect
        // 1, it shades the right half.
        hourHandShadowArcPath[3] = hourHandShadowArcPath[2].let {
            Path().also {
                it.fillType = Path.FillType.EVEN_ODD
            }
        }.also {
            it.addArc(mCenterX - HOUR_STROKE_WIDTH * mCenterX,
                hourHandPathStart - (HOUR_STROKE_WIDTH * mCenterX) - 1f,
                mCenterX + HOUR_STROKE_WIDTH * mCenterX,
                hourHandPathStart + HOUR_STROKE_WIDTH * mCenterX,
                0f, 90f)
        }.also {
            it.lineTo(mCenterX, hourHandPathStart)
        }

        // The inlay rectangle is half the body's width, 7.6 px at mCenterX = 200, and has the same
        // length as the body.
        hourHandDecorationPath = hourHandShadowArcPath[3].let {
            Path().also {
                it.fillType = Path.FillType.EVEN_ODD
            }
        }.also {
            it.addRect(
                mCenterX - 0.5f * (HOUR_STROKE_WIDTH * mCenterX),
                joinPathStart,
                mCenterX + 0.5f * (HOUR_STROKE_WIDTH * mCenterX),
                hourHandPathStart, Path.Direction.CW)
        }
        // The inlay caps use the same 1 px stretch and 0.5 px overlap as the body caps, scaled to
        // the narrower width.
        hourHandDecorationArcPath[0] = Path().also {
            it.addArc(mCenterX - 0.5f * (HOUR_STROKE_WIDTH * mCenterX),
                hourHandPathStart - (0.5f * (HOUR_STROKE_WIDTH * mCenterX)) - 1f,
                mCenterX + 0.5f * (HOUR_STROKE_WIDTH * mCenterX),
                hourHandPathStart + 0.5f * (HOUR_STROKE_WIDTH * mCenterX),
                0f, 180f)
        }
        hourHandDecorationArcPath[1] = Path().also {
            it.addArc(mCenterX - 0.5f * (HOUR_STROKE_WIDTH * mCenterX),
                joinPathStart - (0.5f * (HOUR_STROKE_WIDTH * mCenterX)) + 1f,
                mCenterX + 0.5f * (HOUR_STROKE_WIDTH * mCenterX),
                joinPathStart + 0.5f * (HOUR_STROKE_WIDTH * mCenterX),
                180f, 180f)
        }
        // A single vertical line along the inlay's right edge, from the inner end to the tip.
        hourHandDecorationStrokePath[0] = Path().also {
            it.moveTo(
                mCenterX + 0.5f * (HOUR_STROKE_WIDTH * mCenterX),
                hourHandPathStart)
        }.also {
            it.lineTo(
                mCenterX + 0.5f * (HOUR_STROKE_WIDTH * mCenterX),
                joinPathStart)
        }
        // The matching line along the inlay's left edge.
        hourHandDecorationStrokePath[1] = Path().also {
            it.moveTo(
                mCenterX - 0.5f * (HOUR_STROKE_WIDTH * mCenterX),
            hourHandPathStart)
        }.also {
            it.lineTo(
                mCenterX - 0.5f * (HOUR_STROKE_WIDTH * mCenterX),
                joinPathStart)
        }
        // These quarter arcs are stroked, not filled, so only the curve is drawn, with no closing
        // chord. Arcs 0 (inner end, 0 to 90 degrees) and 1 (tip, 270 to 360 degrees) join stroke 0
        // into a right-side outline.
        hourHandDecorationArcStrokePath[0] = Path().also {
            it.addArc(mCenterX - 0.5f * (HOUR_STROKE_WIDTH * mCenterX),
                hourHandPathStart - (0.5f * (HOUR_STROKE_WIDTH * mCenterX)) - 1f,
                mCenterX + 0.5f * (HOUR_STROKE_WIDTH * mCenterX),
                hourHandPathStart + 0.5f * (HOUR_STROKE_WIDTH * mCenterX),
                0f, 90f)
        }
        hourHandDecorationArcStrokePath[1] = Path().also {
            it.addArc(mCenterX - 0.5f * (HOUR_STROKE_WIDTH * mCenterX),
                joinPathStart - (0.5f * (HOUR_STROKE_WIDTH * mCenterX)) + 1f,
                mCenterX + 0.5f * (HOUR_STROKE_WIDTH * mCenterX),
                joinPathStart + 0.5f * (HOUR_STROKE_WIDTH * mCenterX),
                270f, 90f)
        }
        // Arcs 2 (inner end, 90 to 180 degrees) and 3 (tip, 180 to 270 degrees) join stroke 1 into
        // a left-side outline.
        hourHandDecorationArcStrokePath[2] = Path().also {
            it.addArc(mCenterX - 0.5f * (HOUR_STROKE_WIDTH * mCenterX),
                hourHandPathStart - (0.5f * (HOUR_STROKE_WIDTH * mCenterX)) - 1f,
                mCenterX + 0.5f * (HOUR_STROKE_WIDTH * mCenterX),
                hourHandPathStart + 0.5f * (HOUR_STROKE_WIDTH * mCenterX),
                90f, 90f)
        }
        hourHandDecorationArcStrokePath[3] = Path().also {
            it.addArc(mCenterX - 0.5f * (HOUR_STROKE_WIDTH * mCenterX),
                joinPathStart - (0.5f * (HOUR_STROKE_WIDTH * mCenterX)) + 1f,
                mCenterX + 0.5f * (HOUR_STROKE_WIDTH * mCenterX),
                joinPathStart + 0.5f * (HOUR_STROKE_WIDTH * mCenterX),
                180f, 90f)
        }
        // The stem is 0.6 times the body width (9.12 px at mCenterX = 200). It fills the 22 px gap
        // between the hand's inner end and the pivot, where the center discs later cover it.
        hourJoinPath = Path().also {
            it.addRect(
                mCenterX - 0.6f * (HOUR_STROKE_WIDTH * mCenterX),
                hourHandPathStart,
                mCenterX + 0.6f * (HOUR_STROKE_WIDTH * mCenterX),
                mCenterY, Path.Direction.CW)
        }
        hourJoinShadowPath[0] = Path().also {
            it.addRect(
                mCenterX,
                hourHandPathStart,
                mCenterX + 0.6f * (HOUR_STROKE_WIDTH * mCenterX),
                mCenterY, Path.Direction.CW)
        }
        hourJoinShadowPath[1] = Path().also {
            it.addRect(
                mCenterX - 0.6f * (HOUR_STROKE_WIDTH * mCenterX),
                hourHandPathStart,
                mCenterX,
                mCenterY, Path.Direction.CW)
        }

        // The minute body runs from its tip down to hourHandPathStart, the same inner end as the
        // hour body, so both hands' inner caps and stems lie at the same radius.
        minuteHandPath = Path().apply {
            fillType = Path.FillType.EVEN_ODD
        }.also {
            it.addRect(
                mCenterX - MINUTE_STROKE_WIDTH * mCenterX,
                minuteHandPathStart,
                mCenterX + MINUTE_STROKE_WIDTH * mCenterX,
                hourHandPathStart, Path.Direction.CW)
        }
        // The minute caps follow the hour scheme: cap 0 is the lower half at the inner end, and
        // cap 1 the upper half at the tip.
        minuteHandArcPath[0] = Path().also {
            it.addArc(
                mCenterX - MINUTE_STROKE_WIDTH * mCenterX,
                hourHandPathStart - (MINUTE_STROKE_WIDTH * mCenterX) - 1f,
                mCenterX + MINUTE_STROKE_WIDTH * mCenterX,
                hourHandPathStart + MINUTE_STROKE_WIDTH * mCenterX,
                0f, 180f)
        }
        minuteHandArcPath[1] = Path().also {
            it.addArc(mCenterX - MINUTE_STROKE_WIDTH * mCenterX,
                minuteHandPathStart - (MINUTE_STROKE_WIDTH * mCenterX) + 1f,
                mCenterX + MINUTE_STROKE_WIDTH * mCenterX,
                minuteHandPathStart + MINUTE_STROKE_WIDTH * mCenterX,
                180f, 180f)
        }
        // Minute shade halves: rect 0 is left and rect 1 right. The four wedges below repeat the
        // hour wedges' angles and quarters.
        minuteHandShadowPath[0] = Path().also {
            it.addRect(
                mCenterX - MINUTE_STROKE_WIDTH * mCenterX,
                minuteHandPathStart,
                mCenterX,
                hourHandPathStart, Path.Direction.CW)
        }
        minuteHandShadowPath[1] = Path().also {
            it.addRect(
                mCenterX,
                minuteHandPathStart,
                mCenterX + MINUTE_STROKE_WIDTH * mCenterX,
                hourHandPathStart, Path.Direction.CW)
        }
        minuteHandShadowArcPath[0] = Path().also {
            it.fillType = Path.FillType.EVEN_ODD
        }.also {
            it.addArc(mCenterX - MINUTE_STROKE_WIDTH * mCenterX,
                hourHandPathStart - (MINUTE_STROKE_WIDTH * mCenterX) - 1f,
                mCenterX + MINUTE_STROKE_WIDTH * mCenterX,
                hourHandPathStart + MINUTE_STROKE_WIDTH * mCenterX,
                90f, 90f)
        }.also {
            it.lineTo(mCenterX, hourHandPathStart)
        }
        minuteHandShadowArcPath[1] = minuteHandShadowArcPath[0].let {
            Path().also {
                it.fillType = Path.FillType.EVEN_ODD
            }
        }.also {
            it.addArc(
                mCenterX - MINUTE_STROKE_WIDTH * mCenterX,
                minuteHandPathStart - (MINUTE_STROKE_WIDTH * mCenterX) + 1f,
                mCenterX + MINUTE_STROKE_WIDTH * mCenterX,
                minuteHandPathStart + MINUTE_STROKE_WIDTH * mCenterX,
                180f, 90f)
        }.also {
            it.lineTo(mCenterX, minuteHandPathStart)
        }
        minuteHandShadowArcPath[2] = minuteHandShadowArcPath[1].let {
            Path().also {
                it.fillType = Path.FillType.EVEN_ODD
            }
        }.also {
            it.addArc(mCenterX - MINUTE_STROKE_WIDTH * mCenterX,
                minuteHandPathStart - (MINUTE_STROKE_WIDTH * mCenterX) + 1f,
                mCenterX + MINUTE_STROKE_WIDTH * mCenterX,
                minuteHandPathStart + MINUTE_STROKE_WIDTH * mCenterX,
                270f, 90f)
        }.also {
            it.lineTo(mCenterX, minuteHandPathStart)
        }
        minuteHandShadowArcPath[3] = minuteHandShadowArcPath[2].let {
            Path().also {
                it.fillType = Path.FillType.EVEN_ODD
            }
        }.also {
            it.addArc(mCenterX - MINUTE_STROKE_WIDTH * mCenterX,
                hourHandPathStart - (MINUTE_STROKE_WIDTH * mCenterX) - 1f,
                mCenterX + MINUTE_STROKE_WIDTH * mCenterX,
                hourHandPathStart + MINUTE_STROKE_WIDTH * mCenterX,
                0f, 90f)
        }.also {
            it.lineTo(mCenterX, hourHandPathStart)
        }
        // The minute inlay is half the minute width, 5.8 px at mCenterX = 200. Its caps, edge
        // lines and stroked quarter arcs mirror the hour inlay's index layout.
        minuteHandDecorationPath = minuteHandShadowArcPath[3].let {
            Path().also {
                it.fillType = Path.FillType.EVEN_ODD
            }
        }.also {
            it.addRect(
                mCenterX - 0.5f * (MINUTE_STROKE_WIDTH * mCenterX),
                minuteHandPathStart,
                mCenterX + 0.5f * (MINUTE_STROKE_WIDTH * mCenterX),
                hourHandPathStart, Path.Direction.CW)
        }
        minuteHandDecorationArcPath[0] = Path().also {
            it.addArc(
                mCenterX - 0.5f * (MINUTE_STROKE_WIDTH * mCenterX),
                hourHandPathStart - (0.5f * (MINUTE_STROKE_WIDTH * mCenterX)) - 1f,
                mCenterX + 0.5f * (MINUTE_STROKE_WIDTH * mCenterX),
                hourHandPathStart + 0.5f * (MINUTE_STROKE_WIDTH * mCenterX),
                0f, 180f)
        }
        minuteHandDecorationArcPath[1] = Path().also {
            it.addArc(
                mCenterX - 0.5f * (MINUTE_STROKE_WIDTH * mCenterX),
                minuteHandPathStart - (0.5f * (MINUTE_STROKE_WIDTH * mCenterX)) + 1f,
                mCenterX + 0.5f * (MINUTE_STROKE_WIDTH * mCenterX),
                minuteHandPathStart + 0.5f * (MINUTE_STROKE_WIDTH * mCenterX),
                180f, 180f)
        }
        minuteHandDecorationStrokePath[0] = Path().also {
            it.moveTo(
                mCenterX + 0.5f * (MINUTE_STROKE_WIDTH * mCenterX),
                hourHandPathStart)
        }.also {
            it.lineTo(
                mCenterX + 0.5f * (MINUTE_STROKE_WIDTH * mCenterX),
                minuteHandPathStart)
        }
        minuteHandDecorationStrokePath[1] = Path().also {
            it.moveTo(
                mCenterX - 0.5f * (MINUTE_STROKE_WIDTH * mCenterX),
                hourHandPathStart)
        }.also {
            it.lineTo(
                mCenterX - 0.5f * (MINUTE_STROKE_WIDTH * mCenterX),
                minuteHandPathStart)
        }
        minuteHandDecorationArcStrokePath[0] = Path().also {
            it.addArc(mCenterX - 0.5f * (MINUTE_STROKE_WIDTH * mCenterX),
                hourHandPathStart - (0.5f * (MINUTE_STROKE_WIDTH * mCenterX)) - 1f,
                mCenterX + 0.5f * (MINUTE_STROKE_WIDTH * mCenterX),
                hourHandPathStart + 0.5f * (MINUTE_STROKE_WIDTH * mCenterX),
                0f, 90f)
        }
        minuteHandDecorationArcStrokePath[1] = Path().also {
            it.addArc(mCenterX - 0.5f * (MINUTE_STROKE_WIDTH * mCenterX),
                minuteHandPathStart - (0.5f * (MINUTE_STROKE_WIDTH * mCenterX)) + 1f,
                mCenterX + 0.5f * (MINUTE_STROKE_WIDTH * mCenterX),
                minuteHandPathStart + 0.5f * (MINUTE_STROKE_WIDTH * mCenterX),
                270f, 90f)
        }
        minuteHandDecorationArcStrokePath[2] = Path().also {
            it.addArc(mCenterX - 0.5f * (MINUTE_STROKE_WIDTH * mCenterX),
                hourHandPathStart - (0.5f * (MINUTE_STROKE_WIDTH * mCenterX)) - 1f,
                mCenterX + 0.5f * (MINUTE_STROKE_WIDTH * mCenterX),
                hourHandPathStart + 0.5f * (MINUTE_STROKE_WIDTH * mCenterX),
                90f, 90f)
        }
        minuteHandDecorationArcStrokePath[3] = Path().also {
            it.addArc(mCenterX - 0.5f * (MINUTE_STROKE_WIDTH * mCenterX),
                minuteHandPathStart - (0.5f * (MINUTE_STROKE_WIDTH * mCenterX)) + 1f,
                mCenterX + 0.5f * (MINUTE_STROKE_WIDTH * mCenterX),
                minuteHandPathStart + 0.5f * (MINUTE_STROKE_WIDTH * mCenterX),
                180f, 90f)
        }
        // The minute stem is 0.6 times the minute width, from the minute hand's inner end down to
        // the pivot.
        minuteJoinPath = Path().also {
            it.addRect(
                mCenterX - 0.6f * (MINUTE_STROKE_WIDTH * mCenterX),
                hourHandPathStart,
                mCenterX + 0.6f * (MINUTE_STROKE_WIDTH * mCenterX),
                mCenterY, Path.Direction.CW)
        }
        // Element 0 is the left half of the minute stem and element 1 the right half.
        minuteJoinShadowPath[0] = Path().also {
            it.addRect(
                mCenterX - 0.6f * (MINUTE_STROKE_WIDTH * mCenterX),
                hourHandPathStart,
                mCenterX,
                mCenterY, Path.Direction.CW)
        }
        minuteJoinShadowPath[1] = Path().also {
            it.addRect(
                mCenterX,
                hourHandPathStart,
                mCenterX + 0.6f * (MINUTE_STROKE_WIDTH * mCenterX),
                mCenterY, Path.Direction.CW)
        }
        // Radii at mCenterX = 200: 1.9 × 0.029 × 200 ≈ 11.0 px, 2.8 × 0.0125 × 200 = 7 px and
        // 0.0125 × 200 = 2.5 px.
        circlesPaths[0] = Path().also {
            it.addCircle(mCenterX, mCenterY, 1.9f * MINUTE_STROKE_WIDTH * mCenterX, Path.Direction.CW)
        }
        circlesPaths[1] = Path().also {
            it.addCircle(mCenterX, mCenterY, 2.8f * CIRCLE_SIZE * mCenterX, Path.Direction.CW)
        }
        circlesPaths[2] = Path().also {
            it.addCircle(mCenterX, mCenterY, CIRCLE_SIZE * mCenterX, Path.Direction.CW)
        }

        // Reapplies the paint settings so the shadow radius is recomputed from the new mCenterX.
        updateFaceRenderer(null)
    }

    /**
     * Rotates the shared upright geometry into place, hour hand first, then the minute hand, then
     * the pivot discs. Later draws cover earlier ones, so this order sets what overlaps what.
     */
    override fun render(canvas: Canvas, zonedDateTime: ZonedDateTime, animationElapsedTime: Long) {
        // Outside ambient mode, this is the fractional second: 30 s plus 500,000,000 ns gives
        // 30.5.
        val seconds = if (drawMode == DrawMode.AMBIENT) {
            36.2f
        } else {
            (
                    zonedDateTime.second.toFloat() +
                            zonedDateTime.nano / 1_000_000_000f
                    )
        }
        // Ambient mode uses whole minutes, so both hands step once a minute. Otherwise the seconds
        // are folded in: 45 min 30.5 s gives about 45.508.
        val minutes: Float = if (drawMode == DrawMode.AMBIENT) {
            (zonedDateTime.minute.toFloat())
        } else {
            ((seconds / 60f) + zonedDateTime.minute)
        }
        // Example at 14:45:30: minutes = 45.5, so the minute hand sits at 45.5 × 6 = 273 degrees
        // and the hour hand at 45.5 / 2 + (14 mod 12) × 30 = 22.75 + 60 = 82.75 degrees.
        val minutesRotation = minutes * 6f
        val hoursRotation = (minutes / 2f) + (zonedDateTime.hour.rem(12) * 30)

        // This save pairs with the restore at the end, so neither rotation leaks to whatever draws
        // on the canvas next.
        canvas.save()

        canvas.rotate(hoursRotation, mCenterX, mCenterY)

        // The halo is drawn first, then the stem on top of it. The stem's shaded half depends on
        // the minute value: above 30 it is the right half, otherwise the left.
        canvas.drawPath(hourJoinPath, shadowPaint)
        canvas.drawPath(hourJoinPath, mMinutePaint)
        if (minutes > 30.0f) {
            canvas.drawPath(hourJoinShadowPath[0], mMinuteShadowPaint)
        } else {
            canvas.drawPath(hourJoinShadowPath[1], mMinuteShadowPaint)
        }

        // The halo goes under the whole body, then the body and both caps are drawn with the body
        // paint.
        canvas.drawPath(hourHandPath, shadowPaint)
        canvas.drawPath(hourHandPath, mMinutePaint)
        canvas.drawPath(hourHandArcPath[0], mMinutePaint)
        canvas.drawPath(hourHandArcPath[1], mMinutePaint)
        // Uses the whole hour only, so the shade switches sides at 6:00 and 12:00. Hours 6 to 11
        // shade the left half and hours 0 to 5 the right half.
        if (zonedDateTime.hour.rem(12) > 5) {
            canvas.drawPath(hourHandShadowPath[0], mMinuteShadowPaint)
            canvas.drawPath(hourHandShadowArcPath[0], mMinuteShadowPaint)
            canvas.drawPath(hourHandShadowArcPath[1], mMinuteShadowPaint)
        } else {
            canvas.drawPath(hourHandShadowPath[1], mMinuteShadowPaint)
            canvas.drawPath(hourHandShadowArcPath[2], mMinuteShadowPaint)
            canvas.drawPath(hourHandShadowArcPath[3], mMinuteShadowPaint)
        }
        // The inlay is drawn after the shade, so it covers the middle of whichever half is shaded.
        canvas.drawPath(hourHandDecorationPath, mMinuteHandCoverPaint)
        canvas.drawPath(hourHandDecorationArcPath[0], mMinuteHandCoverPaint)
        canvas.drawPath(hourHandDecorationArcPath[1], mMinuteHandCoverPaint)

        // The outline goes on the side opposite the shade: the right edge for hours 6 to 11, the
        // left edge otherwise.
        if (zonedDateTime.hour.rem(12) > 5) {
            canvas.drawPath(hourHandDecorationStrokePath[0], mMinuteHandCoverPaintStroke)
            canvas.drawPath(hourHandDecorationArcStrokePath[0], mMinuteHandCoverPaintStroke)
            canvas.drawPath(hourHandDecorationArcStrokePath[1], mMinuteHandCoverPaintStroke)
        } else {
            canvas.drawPath(hourHandDecorationStrokePath[1], mMinuteHandCoverPaintStroke)
            canvas.drawPath(hourHandDecorationArcStrokePath[2], mMinuteHandCoverPaintStroke)
            canvas.drawPath(hourHandDecorationArcStrokePath[3], mMinuteHandCoverPaintStroke)
        }

        // Canvas rotations about the same pivot add up, so rotating by the difference leaves the
        // minute hand at its full angle: 82.75 + (273 − 82.75) = 273 degrees.
        canvas.rotate(minutesRotation - hoursRotation, mCenterX, mCenterY)

        // The minute stem's halo, body and shaded half are drawn in that order. Above 30 minutes,
        // element 0 shades the left half.
        canvas.drawPath(minuteJoinPath, shadowPaint)
        canvas.drawPath(minuteJoinPath, mMinutePaint)
        if (minutes > 30.0f) {
            canvas.drawPath(minuteJoinShadowPath[0], mMinuteShadowPaint)
        } else {
            canvas.drawPath(minuteJoinShadowPath[1], mMinuteShadowPaint)
        }
        canvas.drawPath(minuteHandPath, shadowPaint)
        canvas.drawPath(minuteHandPath, mMinutePaint)
        canvas.drawPath(minuteHandArcPath[0], mMinutePaint)
        canvas.drawPath(minuteHandArcPath[1], mMinutePaint)
        // An exact 30.0 is not greater than 30, so it falls to the right-half branch. Past 30
        // minutes, the left half is shaded.
        if (minutes > 30.0f) {
            canvas.drawPath(minuteHandShadowPath[0], mMinuteShadowPaint)
            canvas.drawPath(minuteHandShadowArcPath[0], mMinuteShadowPaint)
            canvas.drawPath(minuteHandShadowArcPath[1], mMinuteShadowPaint)
        } else {
            canvas.drawPath(minuteHandShadowPath[1], mMinuteShadowPaint)
            canvas.drawPath(minuteHandShadowArcPath[2], mMinuteShadowPaint)
            canvas.drawPath(minuteHandShadowArcPath[3], mMinuteShadowPaint)
        }
        canvas.drawPath(minuteHandDecorationPath, mMinuteHandCoverPaint)
        canvas.drawPath(minuteHandDecorationArcPath[0], mMinuteHandCoverPaint)
        canvas.drawPath(minuteHandDecorationArcPath[1], mMinuteHandCoverPaint)
        // As on the hour hand, the outlined edge is the one opposite the shaded half.
        if (minutes > 30.0f) {
            canvas.drawPath(minuteHandDecorationStrokePath[0], mMinuteHandCoverPaintStroke)
            canvas.drawPath(minuteHandDecorationArcStrokePath[0], mMinuteHandCoverPaintStroke)
            canvas.drawPath(minuteHandDecorationArcStrokePath[1], mMinuteHandCoverPaintStroke)
        } else {
            canvas.drawPath(minuteHandDecorationStrokePath[1], mMinuteHandCoverPaintStroke)
            canvas.drawPath(minuteHandDecorationArcStrokePath[2], mMinuteHandCoverPaintStroke)
            canvas.drawPath(minuteHandDecorationArcStrokePath[3], mMinuteHandCoverPaintStroke)
        }

        // The discs are round and centered on the pivot, so the minute rotation does not change
        // them. Drawn last, they cover both stems: the large disc, then the middle disc with its
        // halo, then a 1 px black ring around the smallest disc.
        canvas.drawPath(circlesPaths[0], mMinutePaint)
        canvas.drawPath(circlesPaths[1], shadowPaint)
        canvas.drawPath(circlesPaths[1], mMinutePaint)
        canvas.drawPath(circlesPaths[2], mHourHandCoverPaintStroke)

        // Undoes both rotations in one step.
        canvas.restore()
    }
}
