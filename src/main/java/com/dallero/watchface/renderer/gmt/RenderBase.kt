/*
 * Holds the dial data, bounds, draw mode and color arrays that GMT hand renderers share, with an
 * empty render for subclasses to replace. init resolves the colors and updateSurface stores the
 * bounds. optionPreview runs init, updateSurface and render in that order on a fixed time to draw
 * a preview of the given size.
 */
package com.dallero.watchface.renderer.gmt

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect

import androidx.wear.watchface.DrawMode

import com.dallero.watchface.data.DialData
import com.dallero.watchface.data.GlobalData
import com.dallero.watchface.options.DEFAULT_GMT_HAND_COLORS
import com.dallero.watchface.options.DEFAULT_HANDS_COLOR_SET
import com.dallero.watchface.options.DEFAULT_LUMINESCENCE_COLOR
import com.dallero.watchface.options.GMT_HAND_COLORS
import com.dallero.watchface.options.HANDS_COLOR_SETS
import com.dallero.watchface.options.LUMINESCENCE_COLORS
import com.dallero.watchface.renderer.IRenderBase

import java.time.ZoneId
import java.time.ZonedDateTime

open class RenderBase(val dialData: DialData) : IRenderBase {
    override var positionData: Array<Float> = arrayOf()
    var globalData = GlobalData()
    var dialBounds: Rect = Rect(0, 0, 0, 0)
    var drawMode = DrawMode.INTERACTIVE

    lateinit var colorSet: IntArray
    lateinit var baseColorSet: IntArray
    lateinit var luminescenceColorSet: IntArray

    /**
     * A null argument keeps the current globalData, and colors are recomputed either way, which
     * fills the lateinit arrays.
     */
    override fun init(_globalData: GlobalData?) {
        _globalData?.let {
            globalData = _globalData
        }
        updateColors()
    }

    override fun optionPreview(canvas: Canvas, size: Int) {
        val time = ZonedDateTime.of(2022, 1, 1, 10, 10, 31, 0, ZoneId.systemDefault())
        init(null)
        updateSurface(Rect(0, 0, size, size))
        render(canvas, time, 0L)
    }

    override fun render(canvas: Canvas, zonedDateTime: ZonedDateTime, animationElapsedTime: Long) { }

    override fun updateColors() {
        // Copied because slot 0 may be overwritten below; writing into the shared table entry
        // would change it for every other renderer.
        colorSet = GMT_HAND_COLORS.getOrDefault(dialData.gmtHandColorSet, DEFAULT_GMT_HAND_COLORS).copyOf()
        baseColorSet = HANDS_COLOR_SETS.getOrDefault(dialData.handsColorSet, DEFAULT_HANDS_COLOR_SET)

        luminescenceColorSet = LUMINESCENCE_COLORS.getOrDefault(
            dialData.luminescenceColorSet,
            DEFAULT_LUMINESCENCE_COLOR
        )

        // Slot 0 falls back to the hands color when the GMT entry is transparent or set 0 is
        // chosen, so a transparent GMT color yields baseColorSet[0].
        if (colorSet[0] == Color.TRANSPARENT || dialData.gmtHandColorSet == 0) {
            colorSet[0] = baseColorSet[0]
        }
    }

    override fun updateFaceRenderer(_drawMode: DrawMode?) {
        // Null leaves drawMode unchanged.
        _drawMode?.let { drawMode = _drawMode }
    }

    override fun updateSurface(bounds: Rect) {
        // Subclasses call this first and then derive their geometry from dialBounds.
        dialBounds = bounds
        updateFaceRenderer()
    }
}
