package com.dallero.custom_luxury_watchface.view_pager

import android.view.LayoutInflater
import androidx.viewpager.widget.ViewPager
import com.dallero.custom_luxury_watchface.BuildActivity
import com.dallero.custom_luxury_watchface.MainColors
import com.dallero.custom_luxury_watchface.R
import com.dallero.watchface.data.DialData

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
        // Adapter setup is posted, as on the GMT color page, so it runs after construction.
        view.recycler.apply {
            post {
                // Starts with dialData.handsColorSet selected. A pick stores the id there before
                // dialDataUpdate runs.
                adapter = ColorAdapter(Right, context.packFilter, context, mainColors.handColors, dialData.handsColorSet)
                    .also { it.listener = { id ->
                        dialData.handsColorSet = id
                        dialDataUpdate()
                    } }
                layoutManager = AlignmentOffsetLayoutManager(context)
            }
        }
    }

    override fun getDescriptionRes(): Int = R.string.hands_color
}
