/*
 * Page for the second hand colour option. It inflates the shared list_fragment layout unattached,
 * then defers a PostedRunnable built from this page, 18 and the activity through view.post.
 */
package com.dallero.custom_luxury_watchface.view_pager

import android.view.LayoutInflater
import androidx.viewpager.widget.ViewPager
import com.dallero.custom_luxury_watchface.BuildActivity
import com.dallero.custom_luxury_watchface.MainColors
import com.dallero.custom_luxury_watchface.R
import com.dallero.watchface.data.DialData
import com.google.android.gms.tasks.PostedRunnable

class SecondHandColorPage(
    inflater: LayoutInflater,
    container: ViewPager,
    dialDataUpdate: () -> Unit,
    context: BuildActivity,
    val mainColors: MainColors,
    val dialData: DialData,
) : ViewPagerPage() {
    /**
     * Kept public alongside mainColors and dialData, as a property of the page.
     */
    val dialDataUpdate: () -> Unit = dialDataUpdate

    override val descriptionRes: Int
        get() = R.string.second_hand_color_desc

    init {
        view = inflater.inflate(R.layout.list_fragment, container, false)

        view.post(PostedRunnable(this, 18, context))
    }
}
