/*
 * Opens a material color picker when a date wheel color option is clicked. When classId is 0, the
 * picker edits the background color at dateWheelColorSet[1]; any other classId edits the text
 * color at index 0. The picker starts at the stored color passed through formatColor. On a pick,
 * the color is written back into that slot, the slot's preview is redrawn on the given canvases,
 * and dialDataUpdate is called.
 */
package com.dallero.custom_luxury_watchface.view_pager

import android.graphics.Canvas
import android.view.View
import com.dallero.custom_luxury_watchface.BuildActivity
import com.dallero.custom_luxury_watchface.R
import com.dallero.watchface.utils.formatColor
import com.github.dhaval2404.colorpicker.MaterialColorPickerDialog

class DateColorPageClickListener(
        private val activity: BuildActivity,
        private val page: DayColorPage,
        private val canvass: Array<Canvas>,
        private val classId: Int
): View.OnClickListener {
    override fun onClick(view: View) {
        when (classId) {
            0 -> {
                MaterialColorPickerDialog.Builder(activity)
                    .setTitle(activity.getString(R.string.background_color))
                    .setDefaultColor(formatColor(page.dialData.dateWheelColorSet[1]))
                    .setColorRes(activity.resources.getIntArray(R.array.colorPicker))
                    .setTickColorPerCard(true)
                    .setColorListener { color, _ ->
                        page.dialData.dateWheelColorSet[1] = color

                        page.drawOptionColor(canvass, 1)
                        page.dialDataUpdate()
                    }
                    .show()
            } else -> {
                MaterialColorPickerDialog.Builder(activity)
                    .setTitle(activity.getString(R.string.text_color))
                    .setDefaultColor(formatColor(page.dialData.dateWheelColorSet[0]))
                    .setColorRes(activity.resources.getIntArray(R.array.colorPicker))
                    .setTickColorPerCard(true)
                    .setColorListener { color, _ ->
                        page.dialData.dateWheelColorSet[0] = color

                        page.drawOptionColor(canvass, 0)
                        page.dialDataUpdate()
                    }
                    .show()
            }
        }
    }
}
