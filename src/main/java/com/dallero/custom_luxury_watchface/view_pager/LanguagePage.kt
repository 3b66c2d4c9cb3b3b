/*
 * Builds the settings page that offers every key of LANGUAGES as an option. A PagePreviewDrawer
 * and a PageValueSetter, both bound to this page, draw each entry and write the chosen one into
 * dialData.
 */
package com.dallero.custom_luxury_watchface.view_pager

import android.view.LayoutInflater
import androidx.viewpager.widget.ViewPager
import com.dallero.custom_luxury_watchface.BuildActivity
import com.dallero.custom_luxury_watchface.MainColors
import com.dallero.custom_luxury_watchface.R
import com.dallero.watchface.data.DialData
import com.dallero.watchface.options.LANGUAGES

class LanguagePage(
    inflater: LayoutInflater,
    container: ViewPager,
    val dialDataUpdate: () -> Unit,
    context: BuildActivity,
    val mainColors: MainColors,
    val dialData: DialData,
) : ViewPagerPage() {
    override val descriptionRes = R.string.language_setting_description

    init {
        view = inflater.inflate(R.layout.list_fragment, container, false)
        // The list is built in a task posted to the UI thread, so it appears only after init has
        // returned; the entry matching dialData.language is preselected last.
        view.post{
            OptionsList(context, mainColors, view).apply {
                for (i in LANGUAGES.keys) add(i, PagePreviewDrawer(this@LanguagePage), PageValueSetter(this@LanguagePage))
                setSelectedItem(dialData.language)
            }
        }
    }
}
