package com.dallero.custom_luxury_watchface.view_pager

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

class DateColorPageLambda<in T>(
        private val thisValue: T,
        private val canvasValue: T
): Function2<T, T, Boolean>, Lambda<Boolean>(2)
{
    /**
     * True only when both arguments equal the two values captured at construction.
     */
    override fun invoke(other: T, anotherOther: T): Boolean {
        return other == thisValue && anotherOther == canvasValue
    }

}
