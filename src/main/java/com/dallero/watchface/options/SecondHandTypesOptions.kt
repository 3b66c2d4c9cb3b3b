/*
 * Maps each watch pack to the second-hand renderer classes it offers, keyed by an integer option
 * id, so a chosen id can be resolved to a class under its pack.
 */
package com.dallero.watchface.options

import com.dallero.watchface.renderer.secondHand.audemars_piguet.RoyalOak
import com.dallero.watchface.renderer.secondHand.audemars_piguet.RoyalOak2
import com.dallero.watchface.renderer.secondHand.omega.Seamaster
import com.dallero.watchface.renderer.secondHand.omega.SeamasterRed
import com.dallero.watchface.renderer.secondHand.omega.Speedmaster
import com.dallero.watchface.renderer.secondHand.omega.Speedmaster2
import com.dallero.watchface.renderer.secondHand.rolex.Daytona
import com.dallero.watchface.renderer.secondHand.rolex.Milgauss
import com.dallero.watchface.renderer.secondHand.rolex.Oyster
import com.dallero.watchface.renderer.secondHand.rolex.Submariner

import com.dallero.watchface.renderer.IRenderBase
import kotlin.reflect.KClass

/**
 * Ids are unique across all packs but do not follow pack order: OMEGA holds 7 to 10 while
 * AUDEMARS_PIGUET holds 5 and 6. DEFAULT's only entry, id 0, maps to null rather than to a class,
 * so callers must handle a null value. Since mapOf keeps insertion order, iterating lists DEFAULT,
 * ROLEX, OMEGA, AUDEMARS_PIGUET.
 */
val SECOND_HAND_TYPES_CLASSES: Map<Pack, Map<Int, KClass<out IRenderBase>?>> = mapOf(
    Pack.DEFAULT to mapOf(
        0 to null
    ),
    Pack.ROLEX to mapOf(
        1 to Oyster::class,
        2 to Milgauss::class,
        3 to Submariner::class,
        4 to Daytona::class,
    ),
    Pack.OMEGA to mapOf(
        7 to Speedmaster::class,
        8 to Speedmaster2::class,
        9 to Seamaster::class,
        10 to SeamasterRed::class,
    ),
    Pack.AUDEMARS_PIGUET to mapOf(
        5 to RoyalOak::class,
        6 to RoyalOak2::class,
    ),
)
