/*
 * Holds three ARGB colour ints for the primary, background and text roles, either as fixed
 * defaults or as values read from the theme of a given Context.
 */
package com.dallero.custom_luxury_watchface

import android.content.Context
import android.graphics.Color

import androidx.annotation.ColorInt

data class MainColors(
    @ColorInt
    var primary: Int = Color.BLACK,

    @ColorInt
    var background: Int = Color.WHITE,

    @ColorInt
    var text: Int = Color.BLACK
) {

    constructor(context: Context) : this() {
        // now resolve attribute for each attribute you are interested in
        val typedArray = context.obtainStyledAttributes(
            intArrayOf(
                android.R.attr.windowBackground,
                R.attr.colorPrimary,
                R.attr.textColor
            )
        )

        // Extract data from the looked up attributes
        val windowBackground = typedArray.getColor(
            0,
            Color.WHITE
        )
        // The indexes 0, 1 and 2 follow the order of the attribute array above; each fallback
        // applies when the theme leaves that attribute undefined.
        val colorPrimary = typedArray.getColor(
            1,
            Color.BLACK
        )
        val textColor = typedArray.getColor(
            2,
            Color.BLACK
        )
        // recycle hands the array back for reuse, so it comes only after all three reads.
        typedArray.recycle()

        this.primary = colorPrimary
        this.background = windowBackground
        this.text = textColor
    }
}
