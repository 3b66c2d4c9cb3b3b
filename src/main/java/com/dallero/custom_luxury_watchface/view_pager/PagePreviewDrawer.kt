/*
 * Draws the square preview cell for one option id on one settings page, and the runtime class of
 * the page picks the branch. Colour pages look the id up in their colour table and paint either
 * stylised hands or a glowing disc. Type pages resolve the id to a renderer class, build it by
 * reflection from the page's dial data, and let it draw through IRenderBase.optionPreview. The
 * language page writes the language's own name. A diagonal stripe stands in wherever a colour is
 * transparent or a type id has no renderer. Every call creates its own Paint, Path and renderer
 * objects, and the class keeps only the page reference.
 */
package com.dallero.custom_luxury_watchface.view_pager

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import com.dallero.watchface.options.CHRONO_HANDS_COLOR_SETS
import com.dallero.watchface.options.DEFAULT_CHRONO_HANDS_COLOR_SET
import com.dallero.watchface.options.HAND_CHRONO_TYPES_CLASSES
import com.dallero.watchface.options.DATE_TYPES_CLASSES
import com.dallero.watchface.options.DAY_TYPES_CLASSES
import com.dallero.watchface.options.GMT_HAND_COLORS
import com.dallero.watchface.options.DEFAULT_GMT_HAND_COLORS
import com.dallero.watchface.options.HAND_GMT_TYPES_CLASSES
import com.dallero.watchface.options.HANDS_COLOR_SETS
import com.dallero.watchface.options.DEFAULT_HANDS_COLOR_SET
import com.dallero.watchface.options.HAND_TYPES_CLASSES
import com.dallero.watchface.options.LANGUAGE
import com.dallero.watchface.options.LANGUAGES
import com.dallero.watchface.options.LUMINESCENCE_COLORS
import com.dallero.watchface.options.DEFAULT_LUMINESCENCE_COLOR
import com.dallero.watchface.options.SECOND_HAND_COLORS
import com.dallero.watchface.options.DEFAULT_SECOND_HAND_COLORS
import com.dallero.watchface.options.SECOND_HAND_TYPES_CLASSES
import com.dallero.watchface.renderer.IRenderBase
import com.dallero.watchface.renderer.hands.DefaultRender
import com.dallero.watchface.renderer.secondHand.DefaultRender as SecondHandDefaultRender
import kotlin.math.roundToInt
import kotlin.reflect.KClass

// Draws the preview of one option value for the given settings page
class PagePreviewDrawer(private val page: ViewPagerPage) : Function3<Canvas, Int, Float, Unit> {
    /**
     * value is an option id taken from the page's own table, and size is the side of the square
     * preview cell. Most coordinates below are fractions of size, while a few are fixed canvas
     * units.
     */
    override fun invoke(canvas: Canvas, value: Int, size: Float) {
        // The final else casts to SecondHandTypePage, so passing any page type not listed here
        // throws ClassCastException.
        when (page) {
            is LanguagePage -> {
                val mainColors = page.mainColors
                val paint = Paint()
                with(paint) {
                    color = mainColors.text
                    textAlign = Paint.Align.CENTER
                    // Text height scales with the cell: for size 100 the text size is 17.
                    textSize = size * 0.17f
                }
                // An id missing from LANGUAGES falls back to the English label. Because this when
                // is an expression over the enum, adding a LANGUAGE entry will not compile until
                // it gets a label here.
                val text = when (LANGUAGES.getOrDefault(value, LANGUAGE.EN)) {
                    LANGUAGE.EN -> "English"
                    LANGUAGE.FR -> "Français"
                    LANGUAGE.KO -> "한국인"
                    LANGUAGE.RU -> "P\u0443\u0441\u0441\u043a\u0438\u0439"
                    LANGUAGE.ES -> "Español"
                    LANGUAGE.AR -> "عرب"
                }
                val rect = Rect()
                // getTextBounds measures relative to the baseline, so the top is negative and
                // centerY is usually below zero.
                paint.getTextBounds(text, 0, text.length, rect)
                // Subtracting centerY puts the glyph box, not the baseline, at mid-cell. With size
                // 100 and bounds from top -12 to bottom 0, centerY is -6 and the text is drawn at
                // y 56.
                canvas.drawText(text, size / 2f, size / 2f - rect.centerY(), paint)
            }
            is ChronoHandsColorPage -> {
                val mainColors = page.mainColors;
                // Unknown ids use the default chrono colour set. Index 0 is the main colour and
                // index 1 the lower-half colour used further down, so each set needs at least two
                // entries.
                val colors = CHRONO_HANDS_COLOR_SETS.getOrDefault(value, DEFAULT_CHRONO_HANDS_COLOR_SET)

                // Id 0 always shows the stripe whatever its set holds, as does any set whose first
                // colour is fully transparent.
                if (value == 0 || colors[0] == Color.TRANSPARENT) {
                    // Diagonal stripe for the "no colour" option
                    val paint = Paint()
                    val step = size / 10

                    paint.color = mainColors.text
                    val triangle = Path()
                    with(triangle) {
                        // For size 100 and step 10 the path runs through (0,10), (90,100),
                        // (100,100), (100,90), (10,0) and (0,0). That forms a band about a tenth
                        // of the cell wide along the diagonal from top-left to bottom-right, in
                        // the theme text colour.
                        moveTo(0f, step)
                        lineTo(size - step, size)
                        lineTo(size, size)
                        lineTo(size, size - step)
                        lineTo(step, 0f)
                        lineTo(0f, 0f)
                        close()
                    }
                    canvas.drawPath(triangle, paint)
                } else {
                    // All hand sizes derive from a quarter of the cell. For size 100 the main hand
                    // is 25 tall, the shadow blur is about 4.17, and the shadow drops 2.5 down.
                    val hourHandStepGray = size / 4
                    val hourHandStepBlack = hourHandStepGray / 6
                    val hourHandYOffsetGray = 0f
                    val hourHandYOffsetBlack = hourHandStepGray * 0.1f


                    val triangle = Path()
                    val paint = Paint()
                    val paintWithShadow = Paint()
                    val paintCircle = Paint()
                    val paintStroke = Paint()
                    with(paintStroke) {
                        strokeWidth = 1f
                        style = Paint.Style.STROKE
                    }

                    // The blur radius is hourHandStepBlack, with no horizontal shift and a
                    // downward shift of hourHandYOffsetBlack. paintWithShadow keeps the default
                    // black Paint colour.
                    paintWithShadow.setShadowLayer(
                        hourHandStepBlack,
                        hourHandStepBlack * 0f,
                        hourHandYOffsetBlack,
                        Color.BLACK
                    )

                    paintCircle.color = Color.WHITE
                    paint.color = colors[0]


                    // The thin upper hand uses fixed canvas units that do not scale with size: a
                    // bar 6 units tall and a round tip of radius 14.
                    val hourCircleR = 7f
                    val hourHandY = size / 5
                    val hourHandWidth = 3

                    val hourHandXLimit = size * 0.45f

                    // For size 100 the bar spans x -20..45 and y 17..23. Starting left of 0 keeps
                    // the bar's left end outside the cell.
                    canvas.drawRect(
                        -20f,
                        hourHandY - hourHandWidth,
                        hourHandXLimit,
                        hourHandY + hourHandWidth,
                        paintWithShadow
                    )
                    // Each shape is drawn first with the shadow paint and then again in its colour
                    // on top, so only the blurred shadow shows around it. Drawing in the other
                    // order would leave the shape black.
                    canvas.drawCircle(hourHandXLimit, hourHandY, 2 * hourCircleR, paintWithShadow)
                    canvas.drawRect(
                        -20f,
                        hourHandY - hourHandWidth,
                        hourHandXLimit,
                        hourHandY + hourHandWidth,
                        paint
                    )
                    canvas.drawCircle(hourHandXLimit, hourHandY, 2 * hourCircleR, paint)



                    // The main hand is a pointed five-point outline around yCenter. For size 100
                    // its points are (0,37.5), (70,37.5), (97,50), (70,62.5) and (0,62.5).
                    val yCenter: Float = size / 2f


                    triangle.moveTo(0f, yCenter - hourHandStepGray / 2f + hourHandYOffsetGray);

                    triangle.lineTo((0.7f * size) + 0, yCenter - hourHandStepGray / 2f + hourHandYOffsetGray);

                    triangle.lineTo((0.97f * size), yCenter + 0)

                    triangle.lineTo(
                        (0.7f * size) + 0f,
                        yCenter + hourHandStepGray / 2f + hourHandYOffsetGray
                    )
                    triangle.lineTo(
                        0f,
                        yCenter + hourHandStepGray / 2f + hourHandYOffsetGray
                    );

                    triangle.close();
                    paint.color = colors[0]
                    canvas.drawPath(triangle, paintWithShadow);
                    canvas.drawPath(triangle, paint);

                    // The same Path is cleared and reused for the lower half, (0,50), (97,50),
                    // (70,62.5) and (0,62.5) at size 100. It is filled with colors[1] and no
                    // shadow, which gives the hand its two-tone look.
                    triangle.reset()
                    triangle.moveTo(0f, yCenter + 0);

                    triangle.lineTo((0.97f * size), yCenter + 0f);

                    triangle.lineTo(
                        (0.7f * size) + 0f,
                        yCenter + hourHandStepGray / 2f + hourHandYOffsetGray
                    )
                    triangle.lineTo(
                        0f,
                        yCenter + hourHandStepGray / 2f + hourHandYOffsetGray
                    );

                    triangle.close();
                    paint.color = colors[1]
                    canvas.drawPath(triangle, paint);


                    // A white band then covers the middle of the hand. Its top uses 0.8 and its
                    // bottom 0.6 of the hand height, so for size 100 it runs over y 40..57.5 and x
                    // -20..60.
                    val hourRectGrayHeight = hourHandStepGray * 0.8f
                    val hourRectGrayStartFrom = yCenter - hourRectGrayHeight / 2

                    val hourRectBlackHeight = hourHandStepGray * 0.6f
                    val hourRectBlackEndWith =
                        yCenter + hourRectBlackHeight / 2

                    val hourRectXLimit = size * 0.6f

                    canvas.drawRect(
                        -20f,
                        hourRectGrayStartFrom,
                        hourRectXLimit,
                        hourRectBlackEndWith,
                        paintCircle
                    )
                    // paintStroke never gets a colour, so the 1-unit outline uses the default
                    // black Paint colour.
                    canvas.drawRect(
                        -20f,
                        hourRectGrayStartFrom,
                        hourRectXLimit,
                        hourRectBlackEndWith,
                        paintStroke
                    )
                }
            }
            is ChronoHandsTypePage -> {
                // The table maps groups to inner maps of option id to renderer class. The first
                // group holding the id wins, so an id present in two groups resolves to the
                // earlier group in iteration order.
                val handRender: KClass<out Any>? =
                    HAND_CHRONO_TYPES_CLASSES.entries.firstNotNullOfOrNull {
                        it.value.entries.firstOrNull { handType ->
                            handType.key == value
                        }?.value
                    }

                handRender?.let {
                    // The renderer is built by reflection. The first constructor that Kotlin
                    // reflection reports must accept exactly a DialData, or call throws. The
                    // instance must also implement IRenderBase, or the cast throws
                    // ClassCastException.
                    val renderer = it.constructors.first().call(page.dialData)
                    (renderer as IRenderBase)
                        .optionPreview(canvas, size.toInt())
                } ?: run {
                    // When no class matches the id, the diagonal stripe is drawn instead.
                    val mainColors = (page as ChronoHandsTypePage).mainColors
                    val paint = Paint()
                    val step = size / 10

                    paint.color = mainColors.text
                    val triangle = Path()
                    with(triangle) {
                        moveTo(0f, step)
                        lineTo(size - step, size)
                        lineTo(size, size)
                        lineTo(size, size - step)
                        lineTo(step, 0f)
                        lineTo(0f, 0f)
                        close()
                    }
                    canvas.drawPath(triangle, paint)
                }
            }
            is DateTypePage -> {
                // This is the same group-then-id lookup as for chrono types, run over the date
                // table.
                val dateRender: KClass<out Any>? =
                    DATE_TYPES_CLASSES.entries.firstNotNullOfOrNull {
                        it.value.entries.firstOrNull { handType ->
                            handType.key == value
                        }?.value
                    }

                dateRender?.let {
                    // Date renderers get the page's context ahead of dialData, so their first
                    // constructor must take those two arguments in that order.
                    val renderer = it.constructors.first().call(page.context, page.dialData)
                    (renderer as IRenderBase)
                        .optionPreview(canvas, size.toInt())
                } ?: run {
                    val mainColors = (page as DateTypePage).mainColors
                    val paint = Paint()
                    val step = size / 10

                    paint.color = mainColors.text
                    val triangle = Path()
                    with(triangle) {
                        moveTo(0f, step)
                        lineTo(size - step, size)
                        lineTo(size, size)
                        lineTo(size, size - step)
                        lineTo(step, 0f)
                        lineTo(0f, 0f)
                        close()
                    }
                    canvas.drawPath(triangle, paint)
                }
            }
            is DayTypePage -> {
                // Day wheels resolve like date wheels and also need a constructor taking context
                // and then dialData.
                val dayRender: KClass<out Any>? =
                    DAY_TYPES_CLASSES.entries.firstNotNullOfOrNull {
                        it.value.entries.firstOrNull { handType ->
                            handType.key == value
                        }?.value
                    }

                dayRender?.let {
                    val renderer = it.constructors.first().call(page.context, page.dialData)
                    (renderer as IRenderBase)
                        .optionPreview(canvas, size.toInt())
                } ?: run {
                    val mainColors = (page as DayTypePage).mainColors
                    val paint = Paint()
                    val step = size / 10

                    paint.color = mainColors.text
                    val triangle = Path()
                    with(triangle) {
                        moveTo(0f, step)
                        lineTo(size - step, size)
                        lineTo(size, size)
                        lineTo(size, size - step)
                        lineTo(step, 0f)
                        lineTo(0f, 0f)
                        close()
                    }
                    canvas.drawPath(triangle, paint)
                }
            }
            is GmtHandColorPage -> {
                val mainColors = page.mainColors;
                // Only colors[0] is read in the GMT branch, so a set with one entry suffices.
                val colors = GMT_HAND_COLORS.getOrDefault(value, DEFAULT_GMT_HAND_COLORS)

                // The stripe rule is the same as for chrono colours: id 0 or a transparent first
                // colour.
                if (value == 0 || colors[0] == Color.TRANSPARENT) {
                    val paint = Paint()
                    val step = size / 10

                    paint.color = mainColors.text
                    val triangle = Path()
                    with(triangle) {
                        moveTo(0f, step)
                        lineTo(size - step, size)
                        lineTo(size, size)
                        lineTo(size, size - step)
                        lineTo(step, 0f)
                        lineTo(0f, 0f)
                        close()
                    }
                    canvas.drawPath(triangle, paint)
                } else {
                    // Here the quarter-cell step only shapes the shadow; the bar and disc below
                    // use fixed units.
                    val hourHandStepGray = size / 4
                    val hourHandStepBlack = hourHandStepGray / 6
                    val hourHandYOffsetGray = 0f
                    val hourHandYOffsetBlack = hourHandStepGray * 0.1f


                    val paint = Paint()
                    val paintWithShadow = Paint()


                    paintWithShadow.setShadowLayer(
                        hourHandStepBlack,
                        hourHandStepBlack * 0f,
                        hourHandYOffsetBlack,
                        Color.BLACK
                    )


                    paint.color = colors[0]

                    // For size 100, yCenter is 50, and the bar spans y 42..58 and x -20..45. The
                    // disc has radius 32, is centred on the cell at (50,50), and covers the bar's
                    // right end.
                    val yCenter = (size / 2) + hourHandYOffsetGray

                    val hourHandWidth = 8
                    val hourCircleR = 16


                    val hourHandXLimit = size * 0.45f

                    canvas.drawRect(
                        -20f,
                        (yCenter - hourHandWidth),
                        hourHandXLimit,
                        (yCenter + hourHandWidth),
                        paintWithShadow
                    )
                    // As with the other hands, the shadow copy is drawn first and the coloured
                    // copy over it.
                    canvas.drawCircle(
                        (size / 2f),
                        (yCenter),
                        2f * hourCircleR,
                        paintWithShadow
                    )
                    canvas.drawRect(
                        -20f,
                        (yCenter - hourHandWidth),
                        hourHandXLimit,
                        (yCenter + hourHandWidth),
                        paint
                    )
                    canvas.drawCircle((size / 2f), (yCenter), 2f * hourCircleR, paint)
                }
            }
            is GmtHandTypePage -> {
                // GMT hand renderers, like chrono hands, need a first constructor taking only
                // dialData.
                val handRender: KClass<out Any>? =
                    HAND_GMT_TYPES_CLASSES.entries.firstNotNullOfOrNull {
                        it.value.entries.firstOrNull { handType ->
                            handType.key == value
                        }?.value
                    }

                handRender?.let {
                    val renderer = it.constructors.first().call(page.dialData)
                    (renderer as IRenderBase)
                        .optionPreview(canvas, size.toInt())
                } ?: run {
                    val mainColors = (page as GmtHandTypePage).mainColors
                    val paint = Paint()
                    val step = size / 10

                    paint.color = mainColors.text
                    val triangle = Path()
                    with(triangle) {
                        moveTo(0f, step)
                        lineTo(size - step, size)
                        lineTo(size, size)
                        lineTo(size, size - step)
                        lineTo(step, 0f)
                        lineTo(0f, 0f)
                        close()
                    }
                    canvas.drawPath(triangle, paint)
                }
            }
            is HandsColorPage -> {
                val mainColors = page.mainColors;
                val colors = HANDS_COLOR_SETS.getOrDefault(value, DEFAULT_HANDS_COLOR_SET)

                // Unlike the chrono, GMT and second-hand colours, id 0 gets no stripe of its own
                // here; only a transparent first colour does.
                if (colors[0] == Color.TRANSPARENT) {
                    val paint = Paint()
                    val step = size / 10

                    paint.color = mainColors.text
                    val triangle = Path()
                    with(triangle) {
                        moveTo(0f, step)
                        lineTo(size - step, size)
                        lineTo(size, size)
                        lineTo(size, size - step)
                        lineTo(step, 0f)
                        lineTo(0f, 0f)
                        close()
                    }
                    canvas.drawPath(triangle, paint)
                } else {
                    // The geometry matches the chrono colour preview. At size 100 it shows a thin
                    // bar with a radius-14 tip at y 20, a two-tone pointed hand around y 50, and a
                    // white outlined band.
                    val hourHandStepGray = size / 4
                    val hourHandStepBlack = hourHandStepGray / 6
                    val hourHandYOffsetGray = 0f
                    val hourHandYOffsetBlack = hourHandStepGray * 0.1f


                    val triangle = Path()
                    val paint = Paint()
                    val paintWithShadow = Paint()
                    val paintCircle = Paint()
                    val paintStroke = Paint()
                    with(paintStroke) {
                        strokeWidth = 1f
                        style = Paint.Style.STROKE
                    }

                    paintWithShadow.setShadowLayer(
                        hourHandStepBlack,
                        hourHandStepBlack * 0f,
                        hourHandYOffsetBlack,
                        Color.BLACK
                    )

                    paintCircle.color = Color.WHITE
                    paint.color = colors[0]


                    val hourCircleR = 7f
                    val hourHandY = size / 5
                    val hourHandWidth = 3

                    val hourHandXLimit = size * 0.45f

                    canvas.drawRect(
                        -20f,
                        hourHandY - hourHandWidth,
                        hourHandXLimit,
                        hourHandY + hourHandWidth,
                        paintWithShadow
                    )
                    canvas.drawCircle(hourHandXLimit, hourHandY, 2 * hourCircleR, paintWithShadow)
                    canvas.drawRect(
                        -20f,
                        hourHandY - hourHandWidth,
                        hourHandXLimit,
                        hourHandY + hourHandWidth,
                        paint
                    )
                    canvas.drawCircle(hourHandXLimit, hourHandY, 2 * hourCircleR, paint)



                    val yCenter: Float = size / 2f


                    triangle.moveTo(0f, yCenter - hourHandStepGray / 2f + hourHandYOffsetGray);

                    triangle.lineTo((0.7f * size) + 0, yCenter - hourHandStepGray / 2f + hourHandYOffsetGray);

                    triangle.lineTo((0.97f * size), yCenter + 0)

                    triangle.lineTo(
                        (0.7f * size) + 0f,
                        yCenter + hourHandStepGray / 2f + hourHandYOffsetGray
                    )
                    triangle.lineTo(
                        0f,
                        yCenter + hourHandStepGray / 2f + hourHandYOffsetGray
                    );

                    triangle.close();
                    paint.color = colors[0]
                    canvas.drawPath(triangle, paintWithShadow);
                    canvas.drawPath(triangle, paint);

                    triangle.reset()
                    triangle.moveTo(0f, yCenter + 0);

                    triangle.lineTo((0.97f * size), yCenter + 0f);

                    triangle.lineTo(
                        (0.7f * size) + 0f,
                        yCenter + hourHandStepGray / 2f + hourHandYOffsetGray
                    )
                    triangle.lineTo(
                        0f,
                        yCenter + hourHandStepGray / 2f + hourHandYOffsetGray
                    );

                    triangle.close();
                    paint.color = colors[1]
                    canvas.drawPath(triangle, paint);


                    val hourRectGrayHeight = hourHandStepGray * 0.8f
                    val hourRectGrayStartFrom = yCenter - hourRectGrayHeight / 2

                    val hourRectBlackHeight = hourHandStepGray * 0.6f
                    val hourRectBlackEndWith =
                        yCenter + hourRectBlackHeight / 2

                    val hourRectXLimit = size * 0.6f

                    canvas.drawRect(
                        -20f,
                        hourRectGrayStartFrom,
                        hourRectXLimit,
                        hourRectBlackEndWith,
                        paintCircle
                    )
                    canvas.drawRect(
                        -20f,
                        hourRectGrayStartFrom,
                        hourRectXLimit,
                        hourRectBlackEndWith,
                        paintStroke
                    )
                }
            }
            is HandsTypePage -> {
                // Unknown ids fall back to the hands DefaultRender class, so this branch always
                // draws a renderer preview and has no stripe case. DefaultRender must also take
                // just dialData.
                val handRender: KClass<out Any> =
                    HAND_TYPES_CLASSES.entries.firstNotNullOfOrNull {
                        it.value.entries.firstOrNull { handType ->
                            handType.key == value
                        }?.value
                    } ?: DefaultRender::class

                handRender.let {
                    val renderer = it.constructors.first().call(page.dialData)
                    (renderer as IRenderBase)
                        .optionPreview(canvas, size.toInt())
                }
            }
            is LuminescenceColorPage -> {
                // Only the first colour of the luminescence set is used, and an unknown id takes
                // the default set.
                val color = LUMINESCENCE_COLORS.getOrDefault(
                    value,
                    DEFAULT_LUMINESCENCE_COLOR
                )[0]


                val paint = Paint()

                paint.setColor(color)
                val alpha = 0.8f
                // The channels come out of the packed ARGB int; the alpha byte is dropped, so
                // Color.rgb later yields an opaque shadow colour.
                val colorRed = (color shr 16 and 0xff).toFloat()
                val colorGreen = (color shr 8 and 0xff).toFloat()
                val colorBlue = (color and 0xff).toFloat()

                // border is 255 × 0.2, about 51, and a channel above it counts as bright.
                val border = 255 * (1 - alpha)

                // Bright colours glow darker, very dark colours glow slightly lighter
                if (colorRed > border || colorGreen > border || colorBlue > border) {
                    // For example, pure red (255,0,0) has red above 51, so its shadow is
                    // rgb(204,0,0), each channel × 0.8. The blur is 0.2 × size with no offset.
                    paint.setShadowLayer(
                        0.2f * size, 0f, 0f, Color.rgb(
                            (colorRed * alpha).roundToInt(),
                            (colorGreen * alpha).roundToInt(),
                            (colorBlue * alpha).roundToInt()
                        )
                    )
                } else {
                    // This branch is reached only when all three channels are 51 or less. Adding
                    // 20 therefore gives at most 71, which stays inside Color.rgb's range; for
                    // example, (40,30,20) glows as (60,50,40).
                    val modifier = 20f
                    paint.setShadowLayer(
                        0.2f * size, 0f, 0f, Color.rgb(
                            (colorRed + modifier).roundToInt(),
                            (colorGreen + modifier).roundToInt(),
                            (colorBlue + modifier).roundToInt()
                        )
                    )
                }
                // Both discs share one paint and shadow. For size 100, the outer disc has radius
                // 50 and fills the cell, and a radius-35 disc goes on top, its shadow adding a
                // glow inside the outer disc.
                canvas.drawCircle(size / 2f, size / 2f, 0.5f * size, paint)
                canvas.drawCircle(size / 2f, size / 2f, 0.35f * size, paint)

            }
            is SecondHandColorPage -> {
                val mainColors = page.mainColors;
                // Unknown ids use the default second-hand set, which, like the chrono sets, needs
                // two colours.
                val colors = SECOND_HAND_COLORS.getOrDefault(
                    value,
                    DEFAULT_SECOND_HAND_COLORS
                )

                // The stripe rule is the same as for chrono colours: id 0 or a transparent first
                // colour.
                if (value == 0 || colors[0] == Color.TRANSPARENT) {
                    val paint = Paint()
                    val step = size / 10

                    paint.color = mainColors.text
                    val triangle = Path()
                    with(triangle) {
                        moveTo(0f, step)
                        lineTo(size - step, size)
                        lineTo(size, size)
                        lineTo(size, size - step)
                        lineTo(step, 0f)
                        lineTo(0f, 0f)
                        close()
                    }
                    canvas.drawPath(triangle, paint)
                } else {
                    // The geometry is identical to the chrono and hands colour previews; only the
                    // colour table differs.
                    val hourHandStepGray = size / 4
                    val hourHandStepBlack = hourHandStepGray / 6
                    val hourHandYOffsetGray = 0f
                    val hourHandYOffsetBlack = hourHandStepGray * 0.1f


                    val triangle = Path()
                    val paint = Paint()
                    val paintWithShadow = Paint()
                    val paintCircle = Paint()
                    val paintStroke = Paint()
                    with(paintStroke) {
                        strokeWidth = 1f
                        style = Paint.Style.STROKE
                    }

                    paintWithShadow.setShadowLayer(
                        hourHandStepBlack,
                        hourHandStepBlack * 0f,
                        hourHandYOffsetBlack,
                        Color.BLACK
                    )

                    paintCircle.color = Color.WHITE
                    paint.color = colors[0]


                    val hourCircleR = 7f
                    val hourHandY = size / 5
                    val hourHandWidth = 3

                    val hourHandXLimit = size * 0.45f

                    canvas.drawRect(
                        -20f,
                        hourHandY - hourHandWidth,
                        hourHandXLimit,
                        hourHandY + hourHandWidth,
                        paintWithShadow
                    )
                    canvas.drawCircle(hourHandXLimit, hourHandY, 2 * hourCircleR, paintWithShadow)
                    canvas.drawRect(
                        -20f,
                        hourHandY - hourHandWidth,
                        hourHandXLimit,
                        hourHandY + hourHandWidth,
                        paint
                    )
                    canvas.drawCircle(hourHandXLimit, hourHandY, 2 * hourCircleR, paint)



                    val yCenter: Float = size / 2f


                    triangle.moveTo(0f, yCenter - hourHandStepGray / 2f + hourHandYOffsetGray);

                    triangle.lineTo((0.7f * size) + 0, yCenter - hourHandStepGray / 2f + hourHandYOffsetGray);

                    triangle.lineTo((0.97f * size), yCenter + 0)

                    triangle.lineTo(
                        (0.7f * size) + 0f,
                        yCenter + hourHandStepGray / 2f + hourHandYOffsetGray
                    )
                    triangle.lineTo(
                        0f,
                        yCenter + hourHandStepGray / 2f + hourHandYOffsetGray
                    );

                    triangle.close();
                    paint.color = colors[0]
                    canvas.drawPath(triangle, paintWithShadow);
                    canvas.drawPath(triangle, paint);

                    triangle.reset()
                    triangle.moveTo(0f, yCenter + 0);

                    triangle.lineTo((0.97f * size), yCenter + 0f);

                    triangle.lineTo(
                        (0.7f * size) + 0f,
                        yCenter + hourHandStepGray / 2f + hourHandYOffsetGray
                    )
                    triangle.lineTo(
                        0f,
                        yCenter + hourHandStepGray / 2f + hourHandYOffsetGray
                    );

                    triangle.close();
                    paint.color = colors[1]
                    canvas.drawPath(triangle, paint);


                    val hourRectGrayHeight = hourHandStepGray * 0.8f
                    val hourRectGrayStartFrom = yCenter - hourRectGrayHeight / 2

                    val hourRectBlackHeight = hourHandStepGray * 0.6f
                    val hourRectBlackEndWith =
                        yCenter + hourRectBlackHeight / 2

                    val hourRectXLimit = size * 0.6f

                    canvas.drawRect(
                        -20f,
                        hourRectGrayStartFrom,
                        hourRectXLimit,
                        hourRectBlackEndWith,
                        paintCircle
                    )
                    canvas.drawRect(
                        -20f,
                        hourRectGrayStartFrom,
                        hourRectXLimit,
                        hourRectBlackEndWith,
                        paintStroke
                    )
                }
            }
            else -> {
                // Any page not matched above must be a SecondHandTypePage, or this cast throws
                // ClassCastException. After the cast, page is smart-cast, so dialData is
                // reachable.
                page as SecondHandTypePage
                // Unknown ids resolve to the second-hand DefaultRender, imported under an alias so
                // it does not clash with the hands DefaultRender.
                val handRender: KClass<out Any>? =
                    SECOND_HAND_TYPES_CLASSES.entries.firstNotNullOfOrNull {
                        it.value.entries.firstOrNull { handType ->
                            handType.key == value
                        }?.value
                    } ?: SecondHandDefaultRender::class

                handRender?.let {
                    // Second-hand renderers need a first constructor taking only dialData.
                    val renderer = it.constructors.first().call(page.dialData)
                    (renderer as IRenderBase)
                        .optionPreview(canvas, size.toInt())
                } ?: run {
                    val mainColors = (page as SecondHandTypePage).mainColors
                    val paint = Paint()
                    val step = size / 10
                    paint.color = mainColors.text
                    val triangle = Path()
                    with(triangle) {
                        moveTo(0f, step)
                        lineTo(size - step, size)
                        lineTo(size, size)
                        lineTo(size, size - step)
                        lineTo(step, 0f)
                        lineTo(0f, 0f)
                        close()
                    }
                    canvas.drawPath(triangle, paint)
                }
            }
        }
    }
}
