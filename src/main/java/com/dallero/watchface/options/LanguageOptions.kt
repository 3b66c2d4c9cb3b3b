/*
 * Maps each language key, 0 to 5, to its LANGUAGE entry.
 */
package com.dallero.watchface.options

val LANGUAGES: Map<Int, LANGUAGE> = mapOf(
    0 to LANGUAGE.EN,
    1 to LANGUAGE.FR,
    2 to LANGUAGE.KO,
    3 to LANGUAGE.RU,
    4 to LANGUAGE.AR,
    5 to LANGUAGE.ES
)
