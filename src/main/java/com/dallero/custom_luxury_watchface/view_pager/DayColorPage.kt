/*
 * Lets the user pick the two day wheel colors kept in dialData.dayWheelColorSet, with a swatch for
 * each. The constructor inflates the same colors layout used for the date colors, gives each
 * ImageView its own 100×100 bitmap and canvas, and paints both from the stored colors. Each button
 * shows a MaterialColorPickerDialog that starts on that slot's value. A pick stores the color,
 * redraws only the affected swatch, and then calls dialDataUpdate.
 */
package com.dallero.custom_luxury_watchface.view_pager

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.dallero.custom_luxury_watchface.BuildActivity
import com.dallero.custom_luxury_watchface.MainColors
import com.dallero.custom_luxury_watchface.R
import com.dallero.watchface.data.DialData
import com.dallero.watchface.utils.formatColor
import com.github.dhaval2404.colorpicker.MaterialColorPickerDialog

class DayColorPage(inflater: LayoutInflater, container: ViewPager, context: BuildActivity, mainColor: MainColors, val dialData: DialData, val dialDataUpdate: () -> Unit) : ViewPagerPage() {
    /**
     * This is the one-pixel outline drawn on every swatch, in the main text color.
     */
    private val strokePaint = Paint().apply { color = mainColor.text; strokeWidth = 1f; style = Paint.Style.STROKE }
    override val descriptionRes: Int
        get() = R.string.day_wheel_colors_description

    init {
        view = inflater.inflate(R.layout.colors_fragment, container, false)
        val imageViews = arrayOf<ImageView>(view.findViewById(R.id.imageViewColor), view.findViewById(R.id.imageViewColor2))
        // Two swatches, one per array slot; slot 0 appears in imageViewColor and slot 1 in
        // imageViewColor2.
        val bitmaps = Array(2) { Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888) }
        val canvass = Array(2) { Canvas(bitmaps[it]) }
        for (i in 0..1) {
            imageViews[i].setImageBitmap(bitmaps[i])
            drawOptionColor(canvass, i)
        }
        val color1Button = view.findViewById<Button>(R.id.buttonSetColor)
        // This button edits slot 1 even though it is the first button; the slot is titled
        // background.
        color1Button.setOnClickListener {
            val builder = MaterialColorPickerDialog.Builder(context)
                    .setTitle(context.getString(R.string.background_color))
                    .setDefaultColor(dialData.dayWheelColorSet[1].formatColor())
                    .setColorRes(context.resources.getIntArray(R.array.colorPicker))
                    .setTickColorPerCard(true)
                    .setColorListener { selectedColor, _ ->
                        dialData.dayWheelColorSet[1] = selectedColor
                        drawOptionColor(canvass, 1)
                        dialDataUpdate()
                    }
            builder.show()
        }
        val color2Button = view.findViewById<Button>(R.id.buttonSetColor2)
        // This button edits slot 0, titled text color, shown by the first swatch.
        color2Button.setOnClickListener {
            val builder = MaterialColorPickerDialog.Builder(context)
                    .setTitle(context.getString(R.string.text_color))
                    .setDefaultColor(dialData.dayWheelColorSet[0].formatColor())
                    .setColorRes(context.resources.getIntArray(R.array.colorPicker))
                    .setTickColorPerCard(true)
                    .setColorListener { selectedColor, _ ->
                        dialData.dayWheelColorSet[0] = selectedColor
                        drawOptionColor(canvass, 0)
                        dialDataUpdate()
                    }
            builder.show()
        }
    }

    /**
     * Repainting the canvas changes the bitmap already set on the ImageView, so no new bitmap is
     * needed after a pick.
     */
    fun drawOptionColor(canvass: Array<Canvas>, index: Int) {
        canvass[index].drawColor(dialData.dayWheelColorSet[index])
        canvass[index].drawRect(0f, 0f, 100f, 100f, strokePaint)
    }
}
