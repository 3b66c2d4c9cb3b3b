/*
 * A two-argument predicate that returns true only when the arguments equal, by ==, the captured
 * first and second values, in that order.
 */
package com.dallero.custom_luxury_watchface.view_pager

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

class DateColorPageLambda<in T>(
        private val first: T,
        private val second: T
): Function2<T, T, Boolean>, Lambda<Boolean>(2)
{
    override fun invoke(firstArgument: T, secondArgument: T): Boolean {
        return firstArgument == first && secondArgument == second
    }

}
