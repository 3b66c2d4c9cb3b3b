/*
 * Lists the day wheel types grouped by pack and keeps the list in step with owned packs, the pack
 * filter and the day wheel colors. The list is created in a posted block that fills it at once
 * with a forced update. Later updateOptions calls rebuild it only if forced, or if the filter or
 * the colors changed. Each rebuild clears the list, adds the options that pass the filter, and
 * reselects dialData.dayWheelType.
 */
package com.dallero.custom_luxury_watchface.view_pager

import android.view.LayoutInflater
import androidx.viewpager.widget.ViewPager
import com.dallero.custom_luxury_watchface.BillingUtility
import com.dallero.custom_luxury_watchface.BuildActivity
import com.dallero.custom_luxury_watchface.MainColors
import com.dallero.custom_luxury_watchface.R
import com.dallero.watchface.data.DialData
import com.dallero.watchface.options.DAY_TYPES_CLASSES
import com.dallero.watchface.options.NullablePackClassOption
import com.dallero.watchface.options.Pack

internal class DayTypePage(inflater: LayoutInflater, container: ViewPager, val context: BuildActivity, val dialData: DialData, val mainColors: MainColors, private val billingUtility: BillingUtility, val dialDataUpdate: () -> Unit) : ViewPagerPage() {
    /**
     * This is a copy rather than the live array, because with a shared reference the content check
     * in updateOptions could never see a change.
     */
    private var lastColorSet: Array<Int> = dialData.dayWheelColorSet.clone()
    /**
     * It stays null until the posted block runs.
     */
    private var optionList: PaidOptionsList? = null
    override val descriptionRes: Int
        get() = R.string.day_wheel_description

    init {
        view = inflater.inflate(R.layout.list_fragment, container, false)
        // The option list is built once the page view has been laid out
        view.post {
            optionList = PaidOptionsList(context, mainColors, billingUtility, view)
            updateOptions(true, Pack.DEFAULT)
        }
    }

    override fun updateOptions(forceUpdate: Boolean, pack: Pack) {
        // Because of operator precedence, forceUpdate skips the null check; the grouped test only
        // counts once optionList exists.
        if (forceUpdate || (shouldUpdateOptions(pack) || !lastColorSet.contentEquals(dialData.dayWheelColorSet)) && optionList != null) {
            optionFilter = pack
            lastColorSet = dialData.dayWheelColorSet.clone()
            val packs = billingUtility.getPaidPacks()
            val options = ArrayList<NullablePackClassOption>()
            val defaultPack = Pack.DEFAULT
            // Default pack options always come first, whatever the filter.
            DAY_TYPES_CLASSES[defaultPack]?.let { defaultOptions -> for ((key, value) in defaultOptions) options.add(NullablePackClassOption(defaultPack, key, value)) }
            var validPacks = arrayListOf(defaultPack)
            if (packs != null && packs.isNotEmpty()) {
                for (paidPack in packs) {
                    if (pack == defaultPack || pack == paidPack) {
                        DAY_TYPES_CLASSES[paidPack]?.let { packOptions -> for ((key, value) in packOptions) options.add(NullablePackClassOption(paidPack, key, value)) }
                    }
                    // Owned packs are marked valid even when the filter leaves them out, so the
                    // next loop never adds them.
                    validPacks.add(paidPack)
                }
            }
            // This loop adds packs the user does not own. For example, owning A with filter B
            // lists the default options, then B, and nothing from A.
            for ((classesPack, packOptions) in DAY_TYPES_CLASSES) {
                if (validPacks.contains(classesPack).not() && (pack == defaultPack || pack == classesPack)) for ((key, value) in packOptions) options.add(NullablePackClassOption(classesPack, key, value))
            }
            optionList?.clear()
            for (option in options) optionList?.add(option.id, option.pack, PagePreviewDrawer(this), PageValueSetter(this))
            optionList?.setSelectedItem(dialData.dayWheelType)
        }
    }
}
