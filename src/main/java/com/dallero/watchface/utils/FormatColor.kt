package com.dallero.watchface.utils

/**
 * The colour as "#rrggbb" (alpha dropped, lower-case hex), the form the colour picker compares.
 */
fun Int.formatColor(): String = String.format("#%06x", this and 0xFFFFFF)

// Same JVM signature as the extension above, hence its own JVM name.
@JvmName("formatColorOf")
fun formatColor(color: Int): String = color.formatColor()
