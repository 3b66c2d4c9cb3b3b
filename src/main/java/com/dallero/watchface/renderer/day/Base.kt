/*
 * Draws nothing itself; it holds the shared state that day-of-week wheel renderers draw from: two
 * paints, the current day label, the dial bounds and the draw mode. updateColors takes the paint
 * colors from dialData, and updateDate picks the label text and its per-label horizontal scale and
 * letter spacing from the weekday and the dial language. updateFaceRenderer sets opacity for mute
 * mode, and updateSurface stores the bounds and reapplies that opacity. optionPreview runs init,
 * updateDate, updateSurface and render in that order against a fixed moment, with the wheel
 * position and size taken from positionData.
 */
package com.dallero.watchface.renderer.day

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect

import androidx.core.content.res.ResourcesCompat
import androidx.wear.watchface.DrawMode

import com.dallero.custom_luxury_watchface.R
import com.dallero.watchface.data.DialData
import com.dallero.watchface.data.GlobalData
import com.dallero.watchface.options.LANGUAGE
import com.dallero.watchface.options.LANGUAGES
import com.dallero.watchface.renderer.IRenderDate

import java.time.DayOfWeek
import java.time.ZoneId
import java.time.ZonedDateTime

/**
 * Base Class for Day Renderer
 */
open class Base(context: Context, val dialData: DialData) : IRenderDate {
    /**
     * Replaced by init only when a non-null value is passed; otherwise this default instance stays
     * in use.
     */
    var globalData = GlobalData()
    /**
     * Read only by optionPreview: index 0 and 1 are written into dialData.dayWheelPosition and
     * index 2 into dialData.dayWheelSize.
     */
    override var positionData: Array<Float> = arrayOf(0.5f, 0.5f, 1f)
    /**
     * Empty until updateSurface is called, so subclasses must not rely on it before that.
     */
    protected var dialBounds = Rect(0, 0, 0, 0)
    /**
     * Remembered so that updateFaceRenderer(null) can reapply the alpha for the last known mode.
     */
    protected var drawMode = DrawMode.INTERACTIVE
    protected val dayWheelBackgroundPaint = Paint()
    protected val dayTextPaint = Paint()
    /**
     * Empty until updateDate runs; render in subclasses draws whatever label was last chosen here.
     */
    protected var day = ""
    /**
     * Set by every branch of updateDate and copied onto dayTextPaint at its end.
     */
    private var textScaleX = 1f
    /**
     * Unscaled value in ems; updateDate multiplies it by 1.15 before applying it to the paint.
     */
    private var letterSpacing = 0f

    /**
     * Centre alignment makes the x coordinate passed to drawText the middle of the label, so
     * labels of any width stay centred on the wheel.
     */
    init {
        dayTextPaint.apply {
            typeface = ResourcesCompat.getFont(context, R.font.montserrat_medium)
            textAlign = Paint.Align.CENTER
            textSize = 20f
        }
    }

    /**
     * Passing null keeps the current globalData; colors are refreshed in both cases.
     */
    override fun init(globalData: GlobalData?) {
        if (globalData != null) {
            this.globalData = globalData
        }
        updateColors()
    }

    /**
     * Draws a preview at the given square size, writing positionData into dialData for the
     * duration of the render and then writing back the position and size read from tempDialData.
     * The mock moment falls on a Wednesday, so the preview always shows that day's label in the
     * dial language.
     */
    override fun optionPreview(canvas: Canvas, size: Int) {
        val mockZonedDateTime =
            ZonedDateTime.of(2022, 2, 23, 10, 10, 31, 0, ZoneId.systemDefault())
        val tempDialData = dialData.copy()
        dialData.dayWheelPosition[0] = positionData[0]
        dialData.dayWheelPosition[1] = positionData[1]
        dialData.dayWheelSize = positionData[2]
        // Refreshes the paint colors from dialData without replacing globalData.
        init(null)
        updateDate(mockZonedDateTime)
        // Runs after init so the mute alpha set here is not overwritten by the color change in
        // updateColors.
        updateSurface(Rect(0, 0, size, size))
        render(canvas, mockZonedDateTime, 0L)
        dialData.dayWheelPosition[0] = tempDialData.dayWheelPosition[0]
        dialData.dayWheelPosition[1] = tempDialData.dayWheelPosition[1]
        dialData.dayWheelSize = tempDialData.dayWheelSize
    }

    /**
     * Subclasses override this to draw day with dayTextPaint and dayWheelBackgroundPaint inside
     * dialBounds.
     */
    override fun render(canvas: Canvas, zonedDateTime: ZonedDateTime, animationElapsedTime: Long) {
        // Nothing to draw in the base renderer
    }

    /**
     * Index 0 is the text color and index 1 the background color, so dayWheelColorSet needs at
     * least two entries. Paint.setColor also sets alpha from the color value, so
     * updateFaceRenderer has to run after this for mute dimming to hold.
     */
    override fun updateColors() {
        dayTextPaint.color = dialData.dayWheelColorSet[0]
        dayWheelBackgroundPaint.color =
            dialData.dayWheelColorSet[1]
    }

    override fun updateDate(zonedDateTime: ZonedDateTime) {
        // A language key missing from LANGUAGES falls back to EN. Any language other than FR, KO,
        // RU, AR or ES also ends in the else branches, which use the English labels.
        val language: LANGUAGE = LANGUAGES.getOrDefault(dialData.language, LANGUAGE.EN)
        // The when covers all seven DayOfWeek values, so it needs no else branch. Each inner
        // branch sets both letterSpacing and textScaleX, so nothing carries over from the previous
        // day's label.
        day = when (zonedDateTime.dayOfWeek) {
            DayOfWeek.MONDAY -> {
                when (language) {
                    LANGUAGE.FR -> {
                        letterSpacing = 0.2F
                        textScaleX = 1.238F
                        "LUNDI"
                    }
                    LANGUAGE.KO -> {
                        letterSpacing = 0.1F
                        textScaleX = 1.238F
                        "월요일"
                    }
                    LANGUAGE.RU -> {
                        letterSpacing = 0f
                        // A scale below 1 narrows the glyphs; the long Russian Monday label is
                        // compressed, while short labels use values above 1 and are widened.
                        textScaleX = 0.8095F
                        "ПОНЕДЕЛЬНИК"
                    }
                    LANGUAGE.AR -> {
                        letterSpacing = 0.3F
                        // The Arabic labels use the widest stretch factors, up to 1.9047 for
                        // Friday.
                        textScaleX = 1.5238F
                        "الاثنين"
                    }
                    LANGUAGE.ES -> {
                        letterSpacing = 0.2F
                        textScaleX = 1.238F
                        "LUNES"
                    }
                    else -> {
                        letterSpacing = 0.1F
                        textScaleX = 1.238F
                        "MONDAY"
                    }
                }
            }
            DayOfWeek.TUESDAY -> {
                when (language) {
                    LANGUAGE.FR -> {
                        letterSpacing = 0.2F
                        textScaleX = 1.19F
                        "MARDI"
                    }
                    LANGUAGE.KO -> {
                        letterSpacing = 0.1F
                        textScaleX = 1.19F
                        "화요일"
                    }
                    LANGUAGE.RU -> {
                        letterSpacing = 0f
                        textScaleX = 1.19F
                        "ВТОРНИК"
                    }
                    LANGUAGE.AR -> {
                        letterSpacing = 0.1F
                        textScaleX = 1.333F
                        "يوم الثلاثاء"
                    }
                    LANGUAGE.ES -> {
                        letterSpacing = 0.1F
                        textScaleX = 1.19F
                        "MARTES"
                    }
                    else -> {
                        letterSpacing = 0.1F
                        textScaleX = 1.19F
                        "TUESDAY"
                    }
                }
            }
            DayOfWeek.WEDNESDAY -> {
                when (language) {
                    LANGUAGE.FR -> {
                        letterSpacing = 0.02F
                        textScaleX = 1.095F
                        "MERCREDI"
                    }
                    LANGUAGE.KO -> {
                        letterSpacing = 0.0F
                        // 1.0 leaves the glyphs at natural width, and spacing 0 adds no extra gap.
                        textScaleX = 1.0F
                        "수요일"
                    }
                    LANGUAGE.RU -> {
                        letterSpacing = 0.15F
                        textScaleX = 1.238F
                        "СРЕДА"
                    }
                    LANGUAGE.AR -> {
                        letterSpacing = 0.3F
                        textScaleX = 1.333F
                        "الأربعاء"
                    }
                    LANGUAGE.ES -> {
                        letterSpacing = 0.0F
                        textScaleX = 1.095F
                        "MIÉRCOLES"
                    }
                    else -> {
                        letterSpacing = 0.0F
                        textScaleX = 1.0F
                        "WEDNESDAY"
                    }
                }
            }
            DayOfWeek.THURSDAY -> {
                when (language) {
                    LANGUAGE.FR -> {
                        letterSpacing = 0.2F
                        textScaleX = 1.1619F
                        "JEUDI"
                    }
                    LANGUAGE.KO -> {
                        letterSpacing = 0.0F
                        textScaleX = 1.1619F
                        "목요일"
                    }
                    LANGUAGE.RU -> {
                        letterSpacing = 0.1F
                        textScaleX = 1.1619F
                        "ЧЕТВЕРГ"
                    }
                    LANGUAGE.AR -> {
                        letterSpacing = 0.3F
                        textScaleX = 1.333F
                        "يوم الخميس"
                    }
                    LANGUAGE.ES -> {
                        letterSpacing = 0.1F
                        textScaleX = 1.19F
                        "JUEVES"
                    }
                    else -> {
                        letterSpacing = 0.0F
                        textScaleX = 1.1619F
                        "THURSDAY"
                    }
                }
            }
            DayOfWeek.FRIDAY -> {
                when (language) {
                    LANGUAGE.FR -> {
                        letterSpacing = 0.1F
                        textScaleX = 1.0476F
                        "VENDREDI"
                    }
                    LANGUAGE.KO -> {
                        letterSpacing = 0.1F
                        textScaleX = 1.5238F
                        "금요일"
                    }
                    LANGUAGE.RU -> {
                        letterSpacing = 0f
                        textScaleX = 1.238F
                        "ПЯТНИЦА"
                    }
                    LANGUAGE.AR -> {
                        letterSpacing = 0.3F
                        textScaleX = 1.9047F
                        "جمعة"
                    }
                    LANGUAGE.ES -> {
                        letterSpacing = 0.1F
                        textScaleX = 1.19F
                        "VIERNES"
                    }
                    else -> {
                        letterSpacing = 0.1F
                        textScaleX = 1.333F
                        "FRIDAY"
                    }
                }
            }
            DayOfWeek.SATURDAY -> {
                when (language) {
                    LANGUAGE.FR -> {
                        letterSpacing = 0.15F
                        textScaleX = 1.238F
                        "SAMEDI"
                    }
                    LANGUAGE.KO -> {
                        letterSpacing = 0.0F
                        textScaleX = 1.1619F
                        "토요일"
                    }
                    LANGUAGE.RU -> {
                        letterSpacing = 0.0F
                        textScaleX = 1.1619F
                        "СУББОТА"
                    }
                    LANGUAGE.AR -> {
                        letterSpacing = 0.3F
                        textScaleX = 1.5238F
                        "السبت"
                    }
                    LANGUAGE.ES -> {
                        letterSpacing = 0.1F
                        textScaleX = 1.1619F
                        "SÁBADO"
                    }
                    else -> {
                        letterSpacing = 0.0F
                        textScaleX = 1.1619F
                        "SATURDAY"
                    }
                }
            }
            DayOfWeek.SUNDAY -> {
                when (language) {
                    LANGUAGE.FR -> {
                        letterSpacing = 0.1F
                        textScaleX = 1.0476F
                        "DIMANCHE"
                    }
                    LANGUAGE.KO -> {
                        letterSpacing = 0.15F
                        textScaleX = 1.238F
                        "일요일"
                    }
                    LANGUAGE.RU -> {
                        letterSpacing = 0f
                        // Like the Russian Monday label, this long label gets a factor below 1
                        // (0.857) rather than the widening used for shorter words.
                        textScaleX = 0.857F
                        "ВОСКРЕСЕНЬЕ"
                    }
                    LANGUAGE.AR -> {
                        letterSpacing = 0.3F
                        textScaleX = 1.5238F
                        "الأحد"
                    }
                    LANGUAGE.ES -> {
                        letterSpacing = 0.1F
                        textScaleX = 1.19F
                        "DOMINGO"
                    }
                    else -> {
                        letterSpacing = 0.15F
                        textScaleX = 1.238F
                        "SUNDAY"
                    }
                }
            }
        }
        // Applied after the when expression so that the values set by the chosen branch reach the
        // paint.
        dayTextPaint.textScaleX = textScaleX
        // Paint letter spacing is in ems; for example, French Monday stores 0.2, which becomes 0.2
        // × 1.15 = 0.23 em.
        dayTextPaint.letterSpacing = letterSpacing * 1.15F
    }

    /**
     * A null drawMode keeps the stored mode, so callers such as updateSurface can reapply opacity
     * without knowing the mode.
     */
    override fun updateFaceRenderer(drawMode: DrawMode?) {
        if (drawMode != null) {
            this.drawMode = drawMode
        }
        if (this.drawMode == DrawMode.MUTE) {
            // Alpha 100 of 255 dims both paints to about 39 percent opacity in mute mode; every
            // other mode uses full opacity.
            dayWheelBackgroundPaint.alpha = 100
            dayTextPaint.alpha = 100
        } else {
            dayWheelBackgroundPaint.alpha = 255
            dayTextPaint.alpha = 255
        }
        // Anti-aliasing is set on every call, whatever the draw mode.
        dayWheelBackgroundPaint.isAntiAlias = true
        dayTextPaint.isAntiAlias = true
    }

    /**
     * Stores the new bounds and reapplies mode-dependent alpha, which also restores the mute
     * dimming after updateColors has reset alpha.
     */
    override fun updateSurface(bounds: Rect) {
        dialBounds = bounds
        updateFaceRenderer(null)
    }
}
