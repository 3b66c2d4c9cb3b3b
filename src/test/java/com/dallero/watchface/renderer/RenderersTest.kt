package com.dallero.watchface.renderer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import org.robolectric.RuntimeEnvironment
import com.dallero.watchface.data.DialData
import com.dallero.watchface.options.CHRONO_HANDS_COLOR_SETS
import com.dallero.watchface.options.DATE_TYPES_CLASSES
import com.dallero.watchface.options.DAY_TYPES_CLASSES
import com.dallero.watchface.options.GMT_HAND_COLORS
import com.dallero.watchface.options.HAND_CHRONO_TYPES_CLASSES
import com.dallero.watchface.options.HAND_GMT_TYPES_CLASSES
import com.dallero.watchface.options.HAND_TYPES_CLASSES
import com.dallero.watchface.options.HANDS_COLOR_SETS
import com.dallero.watchface.options.LUMINESCENCE_COLORS
import com.dallero.watchface.options.SECOND_HAND_TYPES_CLASSES
import com.dallero.watchface.renderer.hands.omega.Mars
import com.dallero.watchface.renderer.hands.rolex.Datejust2
import com.dallero.watchface.renderer.hands.rolex.Submariner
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
import kotlin.math.cos
import kotlin.math.sin
import kotlin.reflect.KClass

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RenderersTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /** Built as PreviewRenderer builds them: the first constructor, (dialData) or (context, dialData). */
    private fun build(cls: KClass<*>, dialData: DialData): IRenderBase {
        val ctor = cls.constructors.first()
        return (if (ctor.parameters.size == 2) ctor.call(context, dialData) else ctor.call(dialData)) as IRenderBase
    }

    private fun drawnPixels(renderer: IRenderBase): Int {
        val bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)
        renderer.optionPreview(Canvas(bitmap), 200)
        val pixels = IntArray(200 * 200)
        bitmap.getPixels(pixels, 0, 200, 0, 0, 200, 200)
        return pixels.count { Color.alpha(it) != 0 }
    }

    @Test
    fun everyRendererOfTheOptionTablesDrawsItsThumbnail() {
        val tables = listOf(HAND_TYPES_CLASSES, SECOND_HAND_TYPES_CLASSES, HAND_GMT_TYPES_CLASSES,
            HAND_CHRONO_TYPES_CLASSES, DATE_TYPES_CLASSES, DAY_TYPES_CLASSES)
        val classes = tables.flatMap { table -> table.values.flatMap { it.values } }.filterNotNull()
        assertEquals(37, classes.size)
        for (cls in classes) {
            assertTrue("${cls.simpleName} draws nothing", drawnPixels(build(cls, DialData())) > 0)
        }
    }

    @Test
    fun handsColoursTakenByGmtAndChronoHandsLeaveTheSharedTablesAlone() {
        val dialData = DialData().apply { handsColorSet = 1 }
        val gmtDefault = GMT_HAND_COLORS.getValue(0).clone()
        val chronoDefault = CHRONO_HANDS_COLOR_SETS.getValue(0).clone()
        for (cls in HAND_GMT_TYPES_CLASSES.values.flatMap { it.values } + HAND_CHRONO_TYPES_CLASSES.values.flatMap { it.values }) {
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
            drawnPixels(build(cls, dialData))
            assertArrayEquals(arrayOf(0.2f, 0.3f), dialData.dateWheelPosition)
            assertEquals(0.7f, dialData.dateWheelSize)
        }
    }

    /** The hands at hour:minute on a 1200 px dial, gold hands (set 1) with green luminescence (set 6). */
    private fun handsAt(cls: KClass<*>, hour: Int, minute: Int): Bitmap {
        val renderer = build(cls, DialData().apply { handsColorSet = 1; luminescenceColorSet = 6 })
        val bitmap = Bitmap.createBitmap(1200, 1200, Bitmap.Config.ARGB_8888)
        renderer.init(null)
        renderer.updateSurface(Rect(0, 0, 1200, 1200))
        renderer.render(Canvas(bitmap), ZonedDateTime.of(2022, 1, 1, hour, minute, 0, 0, ZoneId.systemDefault()), 0)
        return bitmap
    }

    /** Checks the colour at a point of a hand turned by degrees: dx across it (+ is its right), r out from the centre. */
    private fun Bitmap.assertOnHand(colour: Int, degrees: Float, dx: Float, r: Float) {
        val a = Math.toRadians(degrees.toDouble())
        val found = getPixel((600 + dx * cos(a) + r * sin(a)).toInt(), (600 + dx * sin(a) - r * cos(a)).toInt())
        assertTrue("at $degrees°, $dx, $r: ${Integer.toHexString(found)}",
            listOf(24, 16, 8, 0).all { abs((found shr it and 255) - (colour shr it and 255)) <= 8 })
    }

    @Test
    fun eachHandPartCoversOnlyItsOwnPlace() {
        // 9:00 puts the hour hand at 270° and the minute hand at 0°.
        val mars = handsAt(Mars::class, 9, 0)
        for (degrees in listOf(270f, 0f)) {
            mars.assertOnHand(Color.WHITE, degrees, 0f, 80f)
            mars.assertOnHand(LUMINESCENCE_COLORS.getValue(6)[0], degrees, 0f, 240f)
        }
        // From 6 o'clock the hour hand shades its left half, past the half hour the minute hand does:
        // at 9:00 and 0:45 the two hands shade opposite halves.
        val (gold, shade, _, disc) = HANDS_COLOR_SETS.getValue(1)
        for (cls in listOf(Datejust2::class, Submariner::class)) {
            for ((hour, minute) in listOf(9 to 0, 0 to 45)) {
                val bitmap = handsAt(cls, hour, minute)
                val side = if (hour > 5) -1f else 1f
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
