package com.dallero.watchface.options

/**
 * The option packs; the ordinal is the key of the pack in Packs (getPack(pack.ordinal)).
 */
enum class Pack {
    DEFAULT,
    ROLEX,
    OMEGA,
    AUDEMARS_PIGUET
}
