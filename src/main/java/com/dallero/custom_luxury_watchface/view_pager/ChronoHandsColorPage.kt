/*
 * Builds a page that lists every key of CHRONO_HANDS_COLOR_SETS as an option. Each option gets a
 * preview drawer and a value setter bound to this page. After the list is built, the chrono hand
 * color set currently stored in dialData is marked as selected.
 */
package com.dallero.custom_luxury_watchface.view_pager

import android.view.LayoutInflater
import androidx.viewpager.widget.ViewPager
import com.dallero.custom_luxury_watchface.BuildActivity
import com.dallero.custom_luxury_watchface.MainColors
import com.dallero.custom_luxury_watchface.R
import com.dallero.watchface.data.DialData
import com.dallero.watchface.options.CHRONO_HANDS_COLOR_SETS

class ChronoHandsColorPage(
        inflater: LayoutInflater,
        container: ViewPager,
        val dialDataUpdate: () -> Unit,
        activity: BuildActivity,
        val mainColors: MainColors,
        val dialData: DialData
): ViewPagerPage() {

    init {
        view = inflater.inflate(R.layout.list_fragment, container, false)

        // Deferred with post so the list is built only after the inflated view is laid out.
        view.post {
            OptionsList(activity, mainColors, view).apply {
                for (id in CHRONO_HANDS_COLOR_SETS.keys) add(id, PagePreviewDrawer(this@ChronoHandsColorPage), PageValueSetter(this@ChronoHandsColorPage))
                // dialData is read when the posted block runs, not when the page is constructed,
                // so a change made in between is the one selected.
                setSelectedItem(dialData.chronoHandColorSet)
            }
        }
    }

    override val descriptionRes = R.string.chrono_hands_color_desc
}
