package com.dallero.watchface.options;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt__MapsKt;

public abstract class LanguageOptionsKt {
    /**
     * Each key equals its constant's ordinal; adding a language means extending both in step.
     */
    public static final Map LANGUAGES = MapsKt__MapsKt.mapOf(
        new Pair(0, LANGUAGE.EN),
        new Pair(1, LANGUAGE.FR),
        new Pair(2, LANGUAGE.KO),
        new Pair(3, LANGUAGE.RU),
        new Pair(4, LANGUAGE.AR),
        new Pair(5, LANGUAGE.ES)
    );
}
