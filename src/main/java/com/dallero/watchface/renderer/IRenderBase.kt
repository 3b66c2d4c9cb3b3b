package com.dallero.watchface.renderer

import android.graphics.Canvas
import android.graphics.Rect

import androidx.wear.watchface.DrawMode

import com.dallero.watchface.data.GlobalData

import java.time.ZonedDateTime

/**
 * What every renderer of the face (hands, second hand, GMT, chronograph, date, day) offers to the
 * preview renderer and to the option thumbnails.
 */
interface IRenderBase {
    var positionData: Array<Float>

    fun init(globalData: GlobalData? = null)

    fun optionPreview(canvas: Canvas, size: Int)

    fun render(canvas: Canvas, zonedDateTime: ZonedDateTime, animationElapsedTime: Long)

    fun updateColors()

    fun updateFaceRenderer(drawMode: DrawMode? = null)

    fun updateSurface(bounds: Rect)
}
