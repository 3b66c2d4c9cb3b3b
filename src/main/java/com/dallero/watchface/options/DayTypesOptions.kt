/*
 * Maps each pack to its day-wheel renderer classes by key; the DEFAULT pack's key 0 maps to null,
 * no renderer.
 */
package com.dallero.watchface.options

import com.dallero.watchface.renderer.IRenderBase
import com.dallero.watchface.renderer.day.rolex.Daydate
import kotlin.reflect.KClass

val DAY_TYPES_CLASSES: Map<Pack, Map<Int, KClass<out IRenderBase>?>> = mapOf(
    Pack.DEFAULT to mapOf(0 to null),
    Pack.ROLEX to mapOf(1 to Daydate::class)
)
