/*
 * Base hand renderer that holds the dial bounds, draw mode and colour sets that subclasses read
 * while drawing; its own render draws nothing. Colour sets are looked up from the dialData
 * selections, with defaults when a key is absent. optionPreview runs init, updateSurface and
 * render in that order at a fixed time to draw a square preview.
 */
package com.dallero.watchface.renderer.hands

import android.graphics.Canvas
import android.graphics.Rect

import androidx.wear.watchface.DrawMode

import com.dallero.watchface.data.DialData
import com.dallero.watchface.data.GlobalData
import com.dallero.watchface.options.DEFAULT_HANDS_COLOR_SET
import com.dallero.watchface.options.DEFAULT_LUMINESCENCE_COLOR
import com.dallero.watchface.options.HANDS_COLOR_SETS
import com.dallero.watchface.options.LUMINESCENCE_COLORS
import com.dallero.watchface.renderer.IRenderBase

import java.time.ZoneId
import java.time.ZonedDateTime

open class RenderBase(val dialData: DialData): IRenderBase {
    override var positionData: Array<Float> = arrayOf()
    lateinit var globalData: GlobalData

    // Edges of the face.
    protected open var dialBounds: Rect = Rect(0, 0, 0, 0)

    // Draw mode for the current watch update.
    protected open var drawMode: DrawMode = DrawMode.INTERACTIVE

    /**
     * Falls back to the default set when the selected key has no entry; updateColors repeats this
     * lookup.
     */
    protected var colorSet: IntArray = HANDS_COLOR_SETS.getOrDefault(dialData.handsColorSet, DEFAULT_HANDS_COLOR_SET)
    lateinit var luminescenceColorSet: IntArray

    init {
        globalData = GlobalData()
    }

    /**
     * A null argument keeps the current GlobalData, which starts as a fresh instance from the init
     * block.
     */
    override fun init(globalData: GlobalData?) {
        globalData?.let { this.globalData = it }
        updateColors()
    }

    override fun optionPreview(canvas: Canvas, size: Int) {
        // A fixed time, so every preview shows the same hand positions.
        val mockedDateTime = ZonedDateTime.of(2022, 1, 1, 10, 10, 31, 0, ZoneId.systemDefault())
        val updateBounds = Rect(0,0, size, size)
        this.init(null)
        updateSurface(updateBounds)
        render(canvas, mockedDateTime, 0)
    }

    override fun updateSurface(bounds: Rect) {
        dialBounds = bounds
        updateFaceRenderer(null)
    }

    override fun updateColors() {
        colorSet = HANDS_COLOR_SETS.getOrDefault(dialData.handsColorSet, DEFAULT_HANDS_COLOR_SET)
        luminescenceColorSet = LUMINESCENCE_COLORS.getOrDefault(dialData.luminescenceColorSet, DEFAULT_LUMINESCENCE_COLOR)
    }

    override fun updateFaceRenderer(newDrawMode: DrawMode?) {
        // Null keeps the current draw mode, which lets callers refresh derived state without
        // changing the mode.
        newDrawMode?.let { drawMode = it }
    }

    override fun render(canvas: Canvas, zonedDateTime: ZonedDateTime, animationElapsedTime: Long) {}
}
