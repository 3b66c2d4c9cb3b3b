/*
 * Base renderer for chrono hands whose render draws nothing, leaving subclasses to draw using the
 * colors, bounds, draw mode and global data kept here. init stores optional global data and
 * reloads colors from the option tables keyed by dialData ids, with defaults for unknown ids.
 * updateSurface stores the dial bounds. optionPreview runs init, updateSurface and render in that
 * order at a fixed time, with this renderer's positionData written into dialData for the duration.
 */
package com.dallero.watchface.renderer.chrono

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect

import androidx.wear.watchface.DrawMode

import com.dallero.watchface.data.DialData
import com.dallero.watchface.data.GlobalData
import com.dallero.watchface.options.CHRONO_HANDS_COLOR_SETS
import com.dallero.watchface.options.DEFAULT_CHRONO_HANDS_COLOR_SET
import com.dallero.watchface.options.DEFAULT_HANDS_COLOR_SET
import com.dallero.watchface.options.DEFAULT_LUMINESCENCE_COLOR
import com.dallero.watchface.options.HANDS_COLOR_SETS
import com.dallero.watchface.options.LUMINESCENCE_COLORS
import com.dallero.watchface.renderer.IRenderBase

import java.time.ZoneId
import java.time.ZonedDateTime

/**
 * Base renderer for chrono hands.
 * @property dialData face's data
 */
open class RenderBase(
    val dialData: DialData,
) : IRenderBase {
    // color(s)
    lateinit var luminescenceColorSet: IntArray // luminescence for the hands
    lateinit var colorSet: IntArray

    /**
     * Three chrono hand positions, copied into dialData.chronoPositions indices 0 to 2 during a
     * preview.
     */
    override var positionData: Array<Float> = arrayOf(.5f, .5f, .5f)
    var globalData = GlobalData()
    var dialBounds: Rect = Rect(0, 0, 0, 0)
    var drawMode = DrawMode.INTERACTIVE
    val holePaint: Paint = Paint()

    init {
        holePaint.color = Color.BLACK
        // Until updateColors runs, colorSet holds the watch-hands colors rather than the chrono
        // set.
        colorSet = HANDS_COLOR_SETS.getOrDefault(dialData.handsColorSet, DEFAULT_HANDS_COLOR_SET)
    }

    override fun init(globalData: GlobalData?) {
        globalData?.let {
            this.globalData = it
        }
        updateColors()
    }

    /** Render face, on option preview screen. */
    override fun optionPreview(
        canvas: Canvas,
        size: Int,
    ) {
        // A fixed time of 10:10:31 in the system zone, so the preview looks the same on every
        // call.
        val zdt = ZonedDateTime.of(
            2022,
            1,
            1,
            10,
            10,
            31,
            0,
            ZoneId.systemDefault(),
        )
        // render with this renderer's positions, then restore the dial's own
        val backup = dialData.copy()
        // Only these three entries are restored afterwards; colors reloaded by init(null) stay as
        // reloaded.
        dialData.chronoPositions[0] = positionData[0]
        dialData.chronoPositions[1] = positionData[1]
        dialData.chronoPositions[2] = positionData[2]
        // Passing null keeps the current globalData and only refreshes colors from dialData.
        init(null)
        // Preview bounds are a square of the given size starting at the origin.
        updateSurface(Rect(0, 0, size, size))
        render(canvas, zdt, 0)
        dialData.chronoPositions[0] = backup.chronoPositions[0]
        dialData.chronoPositions[1] = backup.chronoPositions[1]
        dialData.chronoPositions[2] = backup.chronoPositions[2]
    }

    // Render chrono, overridden by child classes.
    override fun render(
        canvas: Canvas,
        zonedDateTime: ZonedDateTime,
        animationElapsedTime: Long,
    ) {
        // Will be implemented by child class.
    }

    override fun updateColors() {
        // copyOf gives a private array, so writing entries 0 and 1 below leaves the shared table
        // entry unchanged.
        colorSet = CHRONO_HANDS_COLOR_SETS.getOrDefault(
            dialData.chronoHandColorSet,
            DEFAULT_CHRONO_HANDS_COLOR_SET,
        ).copyOf()
        luminescenceColorSet = LUMINESCENCE_COLORS.getOrDefault(
            dialData.luminescenceColorSet,
            DEFAULT_LUMINESCENCE_COLOR,
        )
        // Falls back to the watch-hands colors for the first two entries. For example, id 0 or a
        // transparent first chrono color yields colorSet[0] and colorSet[1] from HANDS_COLOR_SETS;
        // both arrays need at least two entries.
        if (colorSet[0] == Color.TRANSPARENT || dialData.chronoHandColorSet == 0) {
            val watchHandColorSet =
                HANDS_COLOR_SETS.getOrDefault(dialData.handsColorSet, DEFAULT_HANDS_COLOR_SET)
            colorSet[0] = watchHandColorSet[0]
            colorSet[1] = watchHandColorSet[1]
        }
    }

    override fun updateFaceRenderer(drawMode: DrawMode?) {
        // A null argument keeps the current draw mode; updateSurface calls this with null, so the
        // mode never changes through that path.
        drawMode?.let {
            this.drawMode = it
        }
    }

    /**
     * Updates all sizes.
     * @param bounds dial bounds
     */
    override fun updateSurface(bounds: Rect) {
        dialBounds = bounds
        updateFaceRenderer(null)
    }
}
