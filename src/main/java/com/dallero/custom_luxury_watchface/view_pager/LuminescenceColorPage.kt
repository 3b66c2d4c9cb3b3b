/*
 * Shows every luminescence color in LUMINESCENCE_COLORS as a preview in an OptionsList and
 * highlights the one stored in dialData.luminescenceColorSet.
 */
package com.dallero.custom_luxury_watchface.view_pager

import android.view.LayoutInflater
import androidx.viewpager.widget.ViewPager

import com.dallero.custom_luxury_watchface.BuildActivity
import com.dallero.custom_luxury_watchface.MainColors
import com.dallero.custom_luxury_watchface.R
import com.dallero.watchface.data.DialData
import com.dallero.watchface.options.LUMINESCENCE_COLORS

class LuminescenceColorPage (
    inflater: LayoutInflater,
    container: ViewPager,
    val dialDataUpdate: () -> Unit,
    context: BuildActivity,
    val mainColors: MainColors,
    val dialData: DialData
) : ViewPagerPage()
{
    override val descriptionRes: Int
        get() = R.string.luminescence_color_desc
    init {
        view = inflater.inflate(R.layout.list_fragment, container, false)
            .also { v ->
                v.post {
                    // This runs inside post so that the view has its laid-out width, which
                    // OptionsList splits into three item sizes. Before layout that width is 0.
                    OptionsList(context, mainColors, v).apply {
                        for (id in LUMINESCENCE_COLORS.keys) add(id, PagePreviewDrawer(this@LuminescenceColorPage), PageValueSetter(this@LuminescenceColorPage))
                        setSelectedItem(dialData.luminescenceColorSet)
                    }
                }
            }
    }
}
