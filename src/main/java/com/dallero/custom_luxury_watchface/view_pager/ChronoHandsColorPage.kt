package com.dallero.custom_luxury_watchface.view_pager

import android.graphics.Canvas
import android.view.LayoutInflater
import androidx.viewpager.widget.ViewPager
import com.dallero.custom_luxury_watchface.BuildActivity
import com.dallero.custom_luxury_watchface.MainColors
import com.dallero.custom_luxury_watchface.R
import com.dallero.watchface.data.DialData

/**
 * Page for editing the chronograph hands' color set, stored in dialData.chronoHandColorSet.
 */
class ChronoHandsColorPage(
        inflater: LayoutInflater,
        container: ViewPager,
        private val dialDataUpdate: () -> Unit,
        activity: BuildActivity,
        private val mainColors: MainColors,
        private val dialData: DialData
): ViewPagerPage() {

    init {
        view = inflater.inflate(R.layout.list_fragment, container, false)

        // Deferred with post so the page is built only after the inflated view is queued on its
        // thread.
        view.post {
            // The canvas goes into an array so the page set and the draw callback share one slot.
            val canvas = arrayOf(Canvas())
            HandsColorPageSet(activity, canvas, ::drawOptionColor, dialData.chronoHandColorSet, mainColors).initPage(view)
        }
    }

    override val descriptionRes = R.string.chrono_hands_color_desc
}
