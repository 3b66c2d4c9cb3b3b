/*
 * Shared base for second-hand renderers that holds the dial bounds, draw mode, global data and the
 * colour arrays subclasses paint with. Setup is init, which loads colours, then updateSurface,
 * which stores bounds and reapplies paint settings, and only then render. optionPreview runs that
 * same sequence at a fixed moment to draw a square preview. Subclasses call super first in each
 * update method so these fields are current before they use them.
 */
package com.dallero.watchface.renderer.secondHand

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect

import androidx.wear.watchface.DrawMode

import com.dallero.watchface.data.DialData
import com.dallero.watchface.data.GlobalData
import com.dallero.watchface.options.DEFAULT_HANDS_COLOR_SET
import com.dallero.watchface.options.DEFAULT_LUMINESCENCE_COLOR
import com.dallero.watchface.options.DEFAULT_SECOND_HAND_COLORS
import com.dallero.watchface.options.HANDS_COLOR_SETS
import com.dallero.watchface.options.LUMINESCENCE_COLORS
import com.dallero.watchface.options.SECOND_HAND_COLORS
import com.dallero.watchface.renderer.IRenderBase

import java.time.ZoneId
import java.time.ZonedDateTime

/** Amount of nanoseconds per second */
const val nsPerSecond = 1_000_000_000f



open class RenderBase(
    val dialData: DialData
) : IRenderBase {
    override var positionData: Array<Float> = arrayOf()
    protected var globalData: GlobalData = GlobalData()
    protected var dialBounds = Rect(0, 0, 0, 0)
    protected var drawMode = DrawMode.INTERACTIVE

    /**
     * This black paint is used by subclasses to punch a centre hole over the hand.
     */
    protected val holePaint = Paint().apply {
        color = Color.BLACK
    }

    // Paints the face black where a hand draws its own ambient background.
    protected val backgroundAmbientPaint = Paint().apply {
        color = Color.BLACK
    }

    /**
     * A null argument keeps the current global data, which optionPreview relies on.
     */
    override fun init(newGlobalData: GlobalData?) {
        if (newGlobalData != null) {
            globalData = newGlobalData
        }
        updateColors()
    }


    override fun optionPreview(canvas: Canvas, size: Int) {
        val fixedTime = ZonedDateTime.of(
            2022,
            1,
            1,
            10,
            10,
            31,
            0,
            ZoneId.systemDefault()
        )
        init(null)
        val newBounds = Rect(
            0, 0,
            size, size
        )
        updateSurface(newBounds)

        render(canvas, fixedTime, 0)
    }

    override fun render(canvas: Canvas, zonedDateTime: ZonedDateTime, animationElapsedTime: Long) {}

    override fun updateSurface(bounds: Rect) {
        dialBounds = bounds
        updateFaceRenderer(null)
    }

    override fun updateFaceRenderer(newDrawMode: DrawMode?) {
        // Null leaves the mode unchanged, so surface updates can reapply paint settings without
        // switching mode.
        newDrawMode?.let { drawMode = it }
    }

    protected lateinit var colorSet: IntArray
    protected lateinit var baseColorSet: IntArray
    protected lateinit var luminescenceColorSet: IntArray

    /**
     * Each lookup falls back to its default set when the dial's key is absent. The lateinit arrays
     * must be filled here before any subclass reads them.
     */
    override fun updateColors() {

        colorSet = SECOND_HAND_COLORS.getOrDefault(
            dialData.secondHandColorSet,
            DEFAULT_SECOND_HAND_COLORS
        )

        baseColorSet = HANDS_COLOR_SETS.getOrDefault(
            dialData.handsColorSet,
            DEFAULT_HANDS_COLOR_SET
        )

        luminescenceColorSet = LUMINESCENCE_COLORS.getOrDefault(
            dialData.luminescenceColorSet,
            DEFAULT_LUMINESCENCE_COLOR
        )

        /* A first color of 0 means the second hand uses the hands colors. */
        if(colorSet[0] == 0)
            // The second hand then shares the very same array as the hands colours.
            colorSet = baseColorSet

    }
}
