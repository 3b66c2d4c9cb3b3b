/*
 * Maps each pack to its GMT hand renderer classes by key; only ROLEX has one, and OMEGA or
 * AUDEMARS_PIGUET look up to null.
 */
package com.dallero.watchface.options

import com.dallero.watchface.renderer.IRenderBase
import com.dallero.watchface.renderer.gmt.rolex.GmtMasterII
import kotlin.reflect.KClass

val HAND_GMT_TYPES_CLASSES: Map<Pack, Map<Int, KClass<out IRenderBase>?>> = mapOf(
    Pack.DEFAULT to mapOf(0 to null),
    Pack.ROLEX to mapOf(1 to GmtMasterII::class)
)
