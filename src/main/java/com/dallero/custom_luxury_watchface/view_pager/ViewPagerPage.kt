/*
 * Base for pager pages, holding the inflated view, a description string resource, the last option
 * filter and an enabled flag. The no-argument updateOptions forces a rebuild with the stored
 * filter, or DEFAULT when none is stored.
 */
package com.dallero.custom_luxury_watchface.view_pager

import android.view.View
import com.dallero.watchface.options.Pack

abstract class ViewPagerPage {
    lateinit var view: View

    open val descriptionRes = 0

    var optionFilter: Pack? = null
    var enabled = true

    fun updateOptions() {
        if (optionFilter != null) {
            updateOptions(true, optionFilter!!)
        } else {
            updateOptions(true, Pack.DEFAULT)
        }
    }

    open fun shouldUpdateOptions(optionFilter: Pack): Boolean {
        return this.optionFilter != optionFilter
    }

    open fun updateOptions(isForced: Boolean, optionFilter: Pack) {}
}
