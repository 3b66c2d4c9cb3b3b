package com.dallero.custom_luxury_watchface.view_pager

import android.view.LayoutInflater
import androidx.viewpager.widget.ViewPager
import com.dallero.custom_luxury_watchface.BuildActivity
import com.dallero.custom_luxury_watchface.MainColors
import com.dallero.custom_luxury_watchface.R
import com.dallero.watchface.data.DialData
import com.dallero.watchface.options.GMT_HAND_COLORS

class GmtHandColorPage(
    inflater: LayoutInflater,
    container: ViewPager,
    val dialDataUpdate: () -> Unit,
    val context: BuildActivity,
    val mainColors: MainColors,
    val dialData: DialData
) : ViewPagerPage() {

    init {
        view = inflater.inflate(R.layout.list_fragment, container, false)
        // The list is built in a posted runnable, so it is applied on a later UI-thread pass, not
        // while the page is being constructed. A picked color id is stored in gmtHandColorSet
        // first, then dialDataUpdate is called, so listeners see the new value.
        view.post {
            OptionsList(context, mainColors, view).apply {
                for (id in GMT_HAND_COLORS.keys) add(id, PagePreviewDrawer(this@GmtHandColorPage), PageValueSetter(this@GmtHandColorPage))
                setSelectedItem(dialData.gmtHandColorSet)
            }
        }
    }

    override val descriptionRes = R.string.gmt_hand_color_desc
}
