package com.dallero.custom_luxury_watchface.view_pager

import android.view.LayoutInflater
import androidx.viewpager.widget.ViewPager

import com.dallero.custom_luxury_watchface.BuildActivity
import com.dallero.custom_luxury_watchface.MainColors
import com.dallero.custom_luxury_watchface.R
import com.dallero.watchface.data.DialData

class LuminescenceColorPage (
    inflater: LayoutInflater,
    container: ViewPager,
    private val dialDataUpdate: () -> Unit,
    context: BuildActivity,
    private val mainColors: MainColors,
    private val dialData: DialData
) : ViewPagerPage()
{
    override val descriptionRes: Int
        get() = R.string.luminescence_color_desc
    init {
        view = inflater.inflate(R.layout.list_fragment, container, false)
            .also { v ->
                v.post {
                    // Deferred with post because OptionsList sizes its items from view.width,
                    // which is still 0 before layout.
                    OptionsList(context, mainColors, v).setSelectedItem(dialData.luminescenceColorSet)
                }
            }
    }
}
