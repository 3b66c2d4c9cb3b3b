// Stand-in for com.github.dhaval2404:colorpicker's MaterialColorPickerDialog (no reachable registry
// serves it): a dialog of round colour swatches with the default one ticked; tapping a swatch hands
// (colour, "#rrggbb") to the listener and closes the dialog.
package com.github.dhaval2404.colorpicker

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.GridLayout
import android.widget.ScrollView
import android.widget.TextView

class MaterialColorPickerDialog private constructor() {

    class Builder(private val context: Context) {
        private var title = ""
        private var defaultColor: String? = null
        private var colors = IntArray(0)
        private var tickColorPerCard = false
        private var colorListener: ((color: Int, colorHex: String) -> Unit)? = null

        fun setTitle(title: String) = apply { this.title = title }

        fun setDefaultColor(color: String) = apply { defaultColor = color }

        /** The colours (values, not resource ids) offered as swatches. */
        fun setColorRes(colors: IntArray) = apply { this.colors = colors }

        /** true: each tick is black or white, whichever shows on its swatch; false: always white. */
        fun setTickColorPerCard(tickColorPerCard: Boolean) = apply { this.tickColorPerCard = tickColorPerCard }

        fun setColorListener(listener: (color: Int, colorHex: String) -> Unit) = apply { colorListener = listener }

        fun show() {
            val density = context.resources.displayMetrics.density
            val size = (48 * density).toInt()
            val margin = (6 * density).toInt()
            val default = defaultColor?.let { runCatching { Color.parseColor(it) }.getOrNull() }
            val grid = GridLayout(context).apply {
                columnCount = 5
                setPadding(margin * 2, margin * 2, margin * 2, margin * 2)
            }
            val dialog = AlertDialog.Builder(context)
                .setTitle(title)
                .setView(ScrollView(context).apply { addView(grid) })
                .create()
            for (color in colors) {
                val hex = String.format("#%06x", color and 0xFFFFFF)
                grid.addView(TextView(context).apply {
                    layoutParams = GridLayout.LayoutParams().apply {
                        width = size
                        height = size
                        setMargins(margin, margin, margin, margin)
                    }
                    background = GradientDrawable().apply {
                        shape = GradientDrawable.OVAL
                        setColor(color)
                    }
                    gravity = Gravity.CENTER
                    contentDescription = hex
                    if (default != null && (default and 0xFFFFFF) == (color and 0xFFFFFF)) {
                        text = "\u2713"
                        val light = Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114 > 128000
                        setTextColor(if (tickColorPerCard && light) Color.BLACK else Color.WHITE)
                    }
                    setOnClickListener {
                        colorListener?.invoke(color, hex)
                        dialog.dismiss()
                    }
                })
            }
            dialog.show()
        }
    }
}
