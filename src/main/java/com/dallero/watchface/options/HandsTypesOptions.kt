/*
 * Maps each pack to the hand renderer classes it offers, keyed by option id. Unlike the chrono and
 * date maps, no entry here is null, because even the default pack's id 0 names a class.
 */
package com.dallero.watchface.options

/**
 * Ids 0 to 13 each appear once across all packs. mapOf keeps insertion order, so iterating the
 * second pack yields ids 1, 8, 6, 2, 3, 5, 7 rather than numeric order.
 */
val HAND_TYPES_CLASSES = mapOf(
    Pack.DEFAULT to mapOf(
        0 to com.dallero.watchface.renderer.hands.DefaultRender::class
    ),
    Pack.ROLEX to mapOf(
        1 to com.dallero.watchface.renderer.hands.rolex.Oyster::class,
        8 to com.dallero.watchface.renderer.hands.rolex.Datejust::class,
        6 to com.dallero.watchface.renderer.hands.rolex.SkyDweller::class,
        2 to com.dallero.watchface.renderer.hands.rolex.Submariner::class,
        3 to com.dallero.watchface.renderer.hands.rolex.Daytona::class,
        5 to com.dallero.watchface.renderer.hands.rolex.Datejust2::class,
        7 to com.dallero.watchface.renderer.hands.rolex.Celleni::class
    ),
    Pack.OMEGA to mapOf(
        10 to com.dallero.watchface.renderer.hands.omega.Speedmaster::class,
        11 to com.dallero.watchface.renderer.hands.omega.Seamaster::class,
        12 to com.dallero.watchface.renderer.hands.omega.Moonswatch::class,
        13 to com.dallero.watchface.renderer.hands.omega.Mars::class
    ),
    Pack.AUDEMARS_PIGUET to mapOf(
        4 to com.dallero.watchface.renderer.hands.audemars_piguet.RoyalOak::class,
        9 to com.dallero.watchface.renderer.hands.audemars_piguet.RoyalOak2::class
    )
)
