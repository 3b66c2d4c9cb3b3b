package com.dallero.watchface.options;

import com.dallero.watchface.renderer.day.rolex.Daydate;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt__MapsKt;
import kotlin.jvm.internal.Reflection;

public abstract class DayTypesOptionsKt {
    /**
     * Pack to a map of option index to class. Key 0 maps to null, so get(0) looks like a missing
     * key unless containsKey is used.
     */
    public static final Map DAY_TYPES_CLASSES = MapsKt__MapsKt.mapOf(
            new Pair(
                    Pack.DEFAULT,
                    MapsKt__MapsKt.mapOf(new Pair(0, null))
            ),
            new Pair(
                    Pack.ROLEX,
                    MapsKt__MapsKt.mapOf(new Pair(1, Reflection.getOrCreateKotlinClass(Daydate.class)))
            )
    );
}
