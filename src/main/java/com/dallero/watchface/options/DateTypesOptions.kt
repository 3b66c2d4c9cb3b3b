/*
 * Maps each pack to its date renderer classes by option id, and the default pack maps id 0 to
 * null.
 */
package com.dallero.watchface.options

import com.dallero.watchface.renderer.IRenderBase
import kotlin.reflect.KClass

/**
 * Ids 0 to 4 each appear once across packs, and the last pack offers two renderers, with ids 2 and
 * 3.
 */
val DATE_TYPES_CLASSES: Map<Pack, Map<Int, KClass<out IRenderBase>?>> = mapOf(
    Pack.DEFAULT to mapOf(
        0 to null
    ),
    Pack.ROLEX to mapOf(
        1 to com.dallero.watchface.renderer.date.rolex.Datejust::class
    ),
    Pack.OMEGA to mapOf(
        4 to com.dallero.watchface.renderer.date.omega.Seamaster::class
    ),
    Pack.AUDEMARS_PIGUET to mapOf(
        2 to com.dallero.watchface.renderer.date.audemars_piguet.RoyalOak::class,
        3 to com.dallero.watchface.renderer.date.audemars_piguet.RoyalOak4H::class
    )
)
