/*
 * Registers the packs under integer ids and looks a pack up by id, by enum value or by product id,
 * all through the same Packs map.
 */
package com.dallero.watchface.options

import com.dallero.custom_luxury_watchface.R

val DEFAULT_PACK = PackData(Pack.DEFAULT, R.string.all_packs, "")

val Packs = mapOf(
    0 to DEFAULT_PACK,
    1 to PackData(Pack.ROLEX, R.string.rolex, "pack_rolex"),
    2 to PackData(Pack.OMEGA, R.string.omega, "pack_omega"),
    3 to PackData(Pack.AUDEMARS_PIGUET, R.string.audemars_piguet, "pack_audemars_piguet")
)

fun getPack(id: Int): PackData {
    // An unknown id falls back to DEFAULT_PACK instead of null, so getPack(9) returns the default
    // entry.
    return Packs.getOrDefault(id, DEFAULT_PACK)
}

fun getPackData(targetPack: Pack): PackData? {
    for ((_, value) in Packs) {
        if (value.pack == targetPack) {
            return value
        }
    }
    return null
}

fun getPackFromProductID(productId: String?): PackData? {
    for ((_, value) in Packs) {
        // Returns the first pack whose product id matches. A null argument matches nothing,
        // because every product_id is non-null.
        if (value.product_id == productId) {
            return value
        }
    }
    return null;
}
