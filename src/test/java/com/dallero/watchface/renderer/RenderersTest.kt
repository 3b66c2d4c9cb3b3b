/*
 * Robolectric tests, using native graphics, of the watch-face renderers listed in the option
 * tables. Each renderer is built by reflection from its class and drawn into a new transparent
 * bitmap, either as an option thumbnail (optionPreview) or as a full face (init, updateSurface,
 * then render at a set time). The tests judge the result by pixel counts, by exact colours at
 * points worked out from the dial centre, or, through RotationRecorder, by the canvas rotation and
 * bounds of each path drawn. Some tests also check that drawing leaves the shared colour tables
 * and the given DialData unchanged.
 */
package com.dallero.watchface.renderer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import org.robolectric.RuntimeEnvironment
import com.dallero.watchface.data.DialData
import com.dallero.watchface.options.CHRONO_HANDS_COLOR_SETS
import com.dallero.watchface.options.DATE_TYPES_CLASSES
import com.dallero.watchface.options.DAY_TYPES_CLASSES
import com.dallero.watchface.options.GMT_HAND_COLORS
import com.dallero.watchface.options.HAND_CHRONO_TYPES_CLASSES
import com.dallero.watchface.options.HAND_GMT_TYPES_CLASSES
import com.dallero.watchface.options.HANDS_COLOR_SETS
import com.dallero.watchface.options.HAND_TYPES_CLASSES
import com.dallero.watchface.options.LUMINESCENCE_COLORS
import com.dallero.watchface.options.SECOND_HAND_COLORS
import com.dallero.watchface.options.SECOND_HAND_TYPES_CLASSES
import com.dallero.watchface.renderer.day.rolex.Daydate
import com.dallero.watchface.renderer.gmt.rolex.GmtMasterII
import com.dallero.watchface.renderer.hands.omega.Mars
import com.dallero.watchface.renderer.hands.rolex.Datejust2
import com.dallero.watchface.renderer.hands.rolex.Submariner
import com.dallero.watchface.renderer.secondHand.audemars_piguet.RoyalOak2
import com.dallero.watchface.renderer.secondHand.omega.SeamasterRed
import com.dallero.watchface.renderer.secondHand.omega.Speedmaster
import com.dallero.watchface.renderer.secondHand.rolex.Milgauss
import com.dallero.watchface.renderer.secondHand.rolex.Oyster
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.time.ZoneId
import java.time.ZonedDateTime
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.reflect.KClass

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RenderersTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /** Built as PreviewRenderer builds them: the first constructor, (dialData) or (context, dialData). */
    private fun build(cls: KClass<*>, dialData: DialData): IRenderBase {
        // Only the first constructor that reflection reports is tried; call throws if its
        // parameters are not of the expected types, so such a renderer fails the test instead of
        // being skipped.
        val ctor = cls.constructors.first()
        return (if (ctor.parameters.size == 2) ctor.call(context, dialData) else ctor.call(dialData)) as IRenderBase
    }

    private fun drawnPixels(renderer: IRenderBase): Int {
        val bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)
        renderer.optionPreview(Canvas(bitmap), 200)
        val pixels = IntArray(200 * 200)
        bitmap.getPixels(pixels, 0, 200, 0, 0, 200, 200)
        // A new ARGB_8888 bitmap is fully transparent, so every pixel with non-zero alpha was
        // drawn by the thumbnail; a count of zero means it drew nothing.
        return pixels.count { Color.alpha(it) != 0 }
    }

    /** Keeps, for each path drawn, the canvas rotation (0 until 360 degrees) and the path's own bounds. */
    private class RotationRecorder(bitmap: Bitmap) : Canvas(bitmap) {
        val drawn = mutableListOf<Pair<Float, RectF>>()

        override fun drawPath(path: Path, paint: Paint) {
            val values = FloatArray(9).also { matrix.getValues(it) }
            // For a canvas rotated by θ and scaled by s, MSCALE_X is s·cos θ and MSKEW_Y is s·sin
            // θ, so atan2 gives θ in (-180, 180]. Adding 360 and taking the remainder maps that
            // into 0 until 360, e.g. -90 becomes 270.
            val degrees = Math.toDegrees(atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X]).toDouble()).toFloat()
            // computeBounds reads the path without the canvas matrix, so the bounds stay in the
            // hand's own frame, where left and right do not change with its angle.
            drawn += (degrees + 360f) % 360f to RectF().also { path.computeBounds(it, true) }
            super.drawPath(path, paint)
        }
    }

    private fun chronoDrawing(cls: KClass<*>, elapsedMs: Long): List<Pair<Float, RectF>> {
        // Set up the same way drawnAt does it, with a surface as large as the recorder's bitmap.
        val renderer = build(cls, DialData()).apply { init(null); updateSurface(Rect(0, 0, 400, 400)) }
        val canvas = RotationRecorder(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888))
        renderer.render(canvas, ZonedDateTime.now(), elapsedMs)
        return canvas.drawn
    }

    /**
     * Flattens every inner table and drops the null slots.
     */
    private val chronoClasses = HAND_CHRONO_TYPES_CLASSES.values.flatMap { it.values }.filterNotNull()

    @Test
    fun chronoHandsMoveOnSmoothlyAcrossMinutesAndHours() {
        for (cls in chronoClasses) {
            for (seconds in listOf(60L, 1800L, 3600L, 36000L)) {
                val before = chronoDrawing(cls, seconds * 1000 - 10).map { it.first }
                val after = chronoDrawing(cls, seconds * 1000 + 10).map { it.first }
                // Each boundary (1 min, 30 min, 1 h and 10 h of elapsedMs) is drawn 10 ms before
                // and 10 ms after, and paths are paired by draw order. (a - b + 540) % 360 - 180
                // is the signed turn on the circle: b = 359.9 and a = 0.1 give 180.2 - 180 = 0.2,
                // so crossing 0° passes while a jump of 1° or more fails.
                before.zip(after).forEach { (b, a) ->
                    assertTrue("${cls.simpleName} at $seconds s: $b° then $a°", abs((a - b + 540f) % 360f - 180f) < 1f)
                }
            }
        }
    }

    @Test
    fun chronoShadowShadesTheHalfThatTheHandsHalfTurnCalls() {
        for (cls in chronoClasses) {
            for (seconds in listOf(45L, 10845L)) {
                // A pair of consecutive paths at the same rotation, whose bounds centres lie more
                // than 0.5 px apart across, is taken as a hand followed by its shadow part. Below
                // 180° the shadow centre must lie right of the hand's centre; otherwise it must
                // lie left. 10845 s is 3 h 0 min 45 s.
                chronoDrawing(cls, seconds * 1000).zipWithNext()
                    .filter { (hand, part) -> hand.first == part.first && abs(part.second.centerX() - hand.second.centerX()) > 0.5f }
                    .forEach { (hand, shadow) ->
                        assertEquals("${cls.simpleName} at $seconds s, hand at ${hand.first}°",
                            hand.first < 180f, shadow.second.centerX() > hand.second.centerX())
                    }
            }
        }
    }

    /** Drawn at h:m:s on a size px square (800 unless given), so the centre is (size / 2, size / 2). */
    private fun drawnAt(renderer: IRenderBase, h: Int, m: Int, s: Int, size: Int = 800): Bitmap {
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        renderer.init(null)
        renderer.updateSurface(Rect(0, 0, size, size))
        // elapsedMs is 0, so only h:m:s moves the hands; using the default zone keeps the local
        // time equal to the one given.
        renderer.render(Canvas(bitmap), ZonedDateTime.of(2022, 2, 23, h, m, s, 0, ZoneId.systemDefault()), 0L)
        return bitmap
    }

    @Test
    fun everyRendererOfTheOptionTablesDrawsItsThumbnail() {
        val tables = listOf(HAND_TYPES_CLASSES, SECOND_HAND_TYPES_CLASSES, HAND_GMT_TYPES_CLASSES,
            HAND_CHRONO_TYPES_CLASSES, DATE_TYPES_CLASSES, DAY_TYPES_CLASSES)
        val classes = tables.flatMap { table -> table.values.flatMap { it.values } }.filterNotNull()
        // 37 is the number of non-null classes across all six tables, so adding or removing a
        // renderer in any table means changing it.
        assertEquals(37, classes.size)
        for (cls in classes) {
            assertTrue("${cls.simpleName} draws nothing", drawnPixels(build(cls, DialData())) > 0)
        }
    }

    @Test
    fun handsColoursTakenByGmtAndChronoHandsLeaveTheSharedTablesAlone() {
        val dialData = DialData().apply { handsColorSet = 1 }
        // clone takes copies now, so a renderer that writes set-1 colours into the shared entry 0
        // while drawing is caught by the comparisons below.
        val gmtDefault = GMT_HAND_COLORS.getValue(0).clone()
        val chronoDefault = CHRONO_HANDS_COLOR_SETS.getValue(0).clone()
        for (cls in HAND_GMT_TYPES_CLASSES.values.flatMap { it.values } + HAND_CHRONO_TYPES_CLASSES.values.flatMap { it.values }) {
            // Null slots are skipped; only the side effects of drawing matter here, so the pixel
            // count is dropped.
            cls?.let { drawnPixels(build(it, dialData)) }
        }
        assertArrayEquals(gmtDefault, GMT_HAND_COLORS.getValue(0))
        assertArrayEquals(chronoDefault, CHRONO_HANDS_COLOR_SETS.getValue(0))
    }

    @Test
    fun wheelThumbnailsPutBackTheDialsOwnPositionAndSize() {
        val dialData = DialData().apply {
            dateWheelPosition[0] = 0.2f; dateWheelPosition[1] = 0.3f; dateWheelSize = 0.7f
        }
        for (cls in DATE_TYPES_CLASSES.values.flatMap { it.values }.filterNotNull()) {
            // Every thumbnail is drawn from the same dialData, so any position or size a renderer
            // changes for its preview must be restored before the next renderer draws.
            drawnPixels(build(cls, dialData))
            assertArrayEquals(arrayOf(0.2f, 0.3f), dialData.dateWheelPosition)
            assertEquals(0.7f, dialData.dateWheelSize)
        }
    }

    @Test
    fun handsPointingLeftAreShadedOnlyBelowTheirAxis() {
        val dialData = DialData().apply { handsColorSet = 1; secondHandColorSet = 1 }
        // At 9 o'clock and at 45 s the hands point left from the centre (400, 400): hand colour
        // above the axis, shade colour below it.
        val gmt = drawnAt(GmtMasterII(dialData), 9, 0, 0)
        // (84, 380) is 316 px left of the centre and 20 px above the axis, and (84, 419) is 19 px
        // below it: entry 0 of hands colour set 1 is expected above and entry 1 below.
        assertEquals(HANDS_COLOR_SETS.getValue(1)[0], gmt.getPixel(84, 380))
        assertEquals(HANDS_COLOR_SETS.getValue(1)[1], gmt.getPixel(84, 419))
        for (hand in listOf(Oyster(dialData), RoyalOak2(dialData))) {
            val seconds = drawnAt(hand, 0, 0, 45)
            // Both points lie 100 px left of the centre, 3 px above and 2 px below the axis.
            assertEquals(SECOND_HAND_COLORS.getValue(1)[0], seconds.getPixel(300, 397))
            assertEquals(SECOND_HAND_COLORS.getValue(1)[1], seconds.getPixel(300, 402))
        }
    }

    @Test
    fun secondHandPartsKeepTheirOwnColours() {
        val dialData = DialData().apply { handsColorSet = 1; secondHandColorSet = 1 }
        val handColour = SECOND_HAND_COLORS.getValue(1)[0]
        // At 0 s the hands point up from the centre (400, 400).
        assertEquals(Color.RED, drawnAt(SeamasterRed(dialData), 0, 0, 0).getPixel(399, 120))
        // The line above probes SeamasterRed 280 px above the centre. Speedmaster is probed 100 px
        // above, RoyalOak2 100 px below and 9 px right, and Milgauss 50 px below. Points below the
        // centre lie on the part past the axis, opposite where the hand points.
        assertEquals(handColour, drawnAt(Speedmaster(dialData), 0, 0, 0).getPixel(399, 300))
        assertEquals(handColour, drawnAt(RoyalOak2(dialData), 0, 0, 0).getPixel(409, 500))
        assertEquals(handColour, drawnAt(Milgauss(dialData), 0, 0, 0).getPixel(399, 450))
    }

    @Test
    fun dayNameIsWrittenOnItsBand() {
        val bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)
        Daydate(context, DialData()).optionPreview(Canvas(bitmap), 400)
        // Rows with any exactly white pixel count as the band, and rows with any exactly black
        // pixel count as text. With no white row, bandRows.first() throws, which also fails the
        // test.
        val bandRows = (0 until 400).filter { y -> (0 until 400).any { bitmap.getPixel(it, y) == Color.WHITE } }
        val textRows = (0 until 400).filter { y -> (0 until 400).any { bitmap.getPixel(it, y) == Color.BLACK } }
        assertTrue(textRows.isNotEmpty())
        assertTrue(textRows.all { it in bandRows.first()..bandRows.last() })
    }

    /** The hands at hour:minute on a 1200 px dial, gold hands (set 1) with green luminescence (set 6). */
    private fun handsAt(cls: KClass<*>, hour: Int, minute: Int): Bitmap =
        drawnAt(build(cls, DialData().apply { handsColorSet = 1; luminescenceColorSet = 6 }), hour, minute, 0, 1200)

    /** Checks the colour at a point of a hand turned by degrees: dx across it (+ is its right), r out from the centre. */
    private fun Bitmap.assertOnHand(colour: Int, degrees: Float, dx: Float, r: Float) {
        val a = Math.toRadians(degrees.toDouble())
        // With y growing downward, the hand runs along (sin a, -cos a) and its right side along
        // (cos a, sin a). At 270° with dx -14.5 and r 100, x = 600 - 100 = 500 and y = 600 + 14.5
        // = 614, a point below a hand pointing left.
        val found = getPixel((600 + dx * cos(a) + r * sin(a)).toInt(), (600 + dx * sin(a) - r * cos(a)).toInt())
        // Each of the alpha, red, green and blue bytes (shifts 24, 16, 8 and 0) may differ from
        // the expected colour by at most 8, so nearby shades still pass.
        assertTrue("at $degrees°, $dx, $r: ${Integer.toHexString(found)}",
            listOf(24, 16, 8, 0).all { abs((found shr it and 255) - (colour shr it and 255)) <= 8 })
    }

    @Test
    fun eachHandPartCoversOnlyItsOwnPlace() {
        // 9:00 puts the hour hand at 270° and the minute hand at 0°.
        val mars = handsAt(Mars::class, 9, 0)
        // At 9:00 each hand is probed on its centre line: 80 px out must be white, and 240 px out
        // must be the first colour of luminescence set 6.
        for (degrees in listOf(270f, 0f)) {
            mars.assertOnHand(Color.WHITE, degrees, 0f, 80f)
            mars.assertOnHand(LUMINESCENCE_COLORS.getValue(6)[0], degrees, 0f, 240f)
        }
        // From 6 o'clock the hour hand shades its left half, past the half hour the minute hand does:
        // at 9:00 and 0:45 the two hands shade opposite halves.
        val (gold, shade, _, disc) = HANDS_COLOR_SETS.getValue(1)
        // gold, shade and disc are entries 0, 1 and 3 of hands colour set 1, so that set needs at
        // least four entries.
        for (cls in listOf(Datejust2::class, Submariner::class)) {
            for ((hour, minute) in listOf(9 to 0, 0 to 45)) {
                val bitmap = handsAt(cls, hour, minute)
                // side is -1 at 9:00 and +1 at 0:45. At 9:00 the hour hand lies at 270° with its
                // shade at dx -14.5 (its left), and the minute hand lies at 0° with its shade at
                // dx +16 (its right).
                val side = if (hour > 5) -1f else 1f
                // At 0:45, minute / 2f keeps the half degree: the hour hand lies at 22.5° shaded
                // on its right, and the minute hand lies at 270° shaded on its left.
                val hourDegrees = hour * 30 + minute / 2f
                bitmap.assertOnHand(shade, hourDegrees, 14.5f * side, 100f)
                bitmap.assertOnHand(gold, hourDegrees, -14.5f * side, 100f)
                bitmap.assertOnHand(shade, minute * 6f, 16f * -side, 198f)
                bitmap.assertOnHand(gold, minute * 6f, 16f * side, 198f)
                // The rim of the Submariner's disc, on the unshaded half
                if (cls == Submariner::class) bitmap.assertOnHand(disc, hourDegrees, -49f * side, 198f)
            }
        }
    }
}
