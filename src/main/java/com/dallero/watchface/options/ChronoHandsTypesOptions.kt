/*
 * Maps each pack to the chrono renderer classes it offers, keyed by an integer option id. The
 * default pack maps id 0 to null rather than to a class.
 */
package com.dallero.watchface.options

import com.dallero.watchface.renderer.IRenderBase
import kotlin.reflect.KClass

/**
 * Ids 0 to 7 each appear once across all packs, so an id names one entry, but a lookup still has
 * to go through the pack first.
 */
val HAND_CHRONO_TYPES_CLASSES: Map<Pack, Map<Int, KClass<out IRenderBase>?>> = mapOf(
    Pack.DEFAULT to mapOf(
        0 to null
    ),
    Pack.ROLEX to mapOf(
        1 to com.dallero.watchface.renderer.chrono.rolex.Daytona::class
    ),
    Pack.OMEGA to mapOf(
        3 to com.dallero.watchface.renderer.chrono.omega.Speedmaster::class,
        4 to com.dallero.watchface.renderer.chrono.omega.Moonswatch::class,
        5 to com.dallero.watchface.renderer.chrono.omega.Saturn::class,
        6 to com.dallero.watchface.renderer.chrono.omega.Jupiter::class,
        7 to com.dallero.watchface.renderer.chrono.omega.Mars::class
    ),
    Pack.AUDEMARS_PIGUET to mapOf(
        2 to com.dallero.watchface.renderer.chrono.audemars_piguet.RoyalOak::class
    )
)
