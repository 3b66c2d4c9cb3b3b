package com.dallero.custom_luxury_watchface.view_pager

import android.view.LayoutInflater
import androidx.viewpager.widget.ViewPager
import com.dallero.custom_luxury_watchface.BuildActivity
import com.dallero.custom_luxury_watchface.MainColors
import com.dallero.custom_luxury_watchface.R
import com.dallero.watchface.data.DialData
import com.dallero.watchface.options.HANDS_COLOR_SETS

class HandsColorPage(
    inflater: LayoutInflater,
    container: ViewPager,
    val dialDataUpdate: () -> Unit,
    context: BuildActivity,
    val mainColors: MainColors,
    val dialData: DialData
) : ViewPagerPage() {
    init {
        view = inflater.inflate(R.layout.list_fragment, container, false)
        // Posted, as on the GMT color page, so the list is sized after layout. It starts with
        // dialData.handsColorSet selected; a pick stores the id there before dialDataUpdate runs.
        view.post {
            OptionsList(context, mainColors, view).apply {
                for (id in HANDS_COLOR_SETS.keys) add(id, PagePreviewDrawer(this@HandsColorPage), PageValueSetter(this@HandsColorPage))
                setSelectedItem(dialData.handsColorSet)
            }
        }
    }

    override val descriptionRes = R.string.hands_color
}
