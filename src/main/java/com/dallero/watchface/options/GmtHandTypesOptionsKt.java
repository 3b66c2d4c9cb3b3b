package com.dallero.watchface.options;

import com.dallero.watchface.renderer.gmt.rolex.GmtMasterII;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt__MapsKt;
import kotlin.jvm.internal.Reflection;

public abstract class GmtHandTypesOptionsKt {
    /**
     * Pack to a map of option index to class. Key 0 maps to null, indistinguishable from an absent
     * key through get alone.
     */
    public static final Map HAND_GMT_TYPES_CLASSES = MapsKt__MapsKt.mapOf(
            new Pair(
                    Pack.DEFAULT,
                    MapsKt__MapsKt.mapOf(new Pair(0, null))
            ),
            new Pair(
                    Pack.ROLEX,
                    MapsKt__MapsKt.mapOf(new Pair(1, Reflection.getOrCreateKotlinClass(GmtMasterII.class)))
            )
    );
}
