package com.dallero.custom_luxury_watchface.view_pager

import android.view.LayoutInflater
import androidx.viewpager.widget.ViewPager
import com.dallero.custom_luxury_watchface.BuildActivity
import com.dallero.custom_luxury_watchface.MainColors
import com.dallero.custom_luxury_watchface.R
import com.dallero.watchface.data.DialData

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
        // Adapter and layout manager are set in a posted runnable, so they are applied on a later
        // UI-thread pass, not while the page is being constructed.
        view.recycler.apply { post {
                adapter = ColorAdapter(Right, context.packFilter, context, mainColors.gmtHandColors, dialData.gmtHandColorSet)
                    .also {
                        // A picked color id is stored in gmtHandColorSet first, then
                        // dialDataUpdate is called, so listeners see the new value.
                        it.listener = { id ->
                            dialData.gmtHandColorSet = id
                            dialDataUpdate()
                        }
                    }
                layoutManager = AlignmentOffsetLayoutManager(context)
            }
        }
    }

    override fun getDescriptionRes(): Int = R.string.gmt_hand_color_desc
}
