/*
 * Shows date wheel type options in a paid options list. The list is rebuilt when forced, when the
 * base class reports that the pack filter needs an update, or when dialData.dateWheelColorSet
 * differs in content from the clone taken at the last rebuild. Because the snapshot is a clone,
 * in-place edits to the array are detected. Options are ordered default pack, then paid packs that
 * match the filter, then the remaining matching packs. The list is created in a posted block after
 * inflation, which forces the first build.
 */
package com.dallero.custom_luxury_watchface.view_pager

import android.view.LayoutInflater
import androidx.viewpager.widget.ViewPager
import com.dallero.custom_luxury_watchface.BillingUtility
import com.dallero.custom_luxury_watchface.BuildActivity
import com.dallero.custom_luxury_watchface.MainColors
import com.dallero.custom_luxury_watchface.R
import com.dallero.watchface.data.DialData
import com.dallero.watchface.options.DATE_TYPES_CLASSES
import com.dallero.watchface.options.NullablePackClassOption
import com.dallero.watchface.options.Pack

class DateTypePage(
        inflater: LayoutInflater,
        container: ViewPager,
        val context: BuildActivity,
        val dialData: DialData,
        val mainColors: MainColors,
        private val billingUtility: BillingUtility,
        val dialDataUpdate: () -> Unit
): ViewPagerPage() {

    private var optionList: PaidOptionsList? = null
    private var lastColorSet = dialData.dateWheelColorSet.clone()

    override fun updateOptions(rebuildOptions: Boolean, filter: Pack) {
        // && binds tighter than ||, so rebuildOptions alone passes without checking optionList;
        // the later optionList?. calls do nothing while it is null.
        if (rebuildOptions || (super.shouldUpdateOptions(filter)
                        || !lastColorSet.contentEquals(dialData.dateWheelColorSet)) && optionList != null) {
            optionFilter = filter

            lastColorSet = dialData.dateWheelColorSet.clone()

            val paidPacks = billingUtility.getPaidPacks()
            val excludedPacks = arrayListOf(Pack.DEFAULT)
            val options = arrayListOf<NullablePackClassOption>()

            val defaultPack = Pack.DEFAULT

            DATE_TYPES_CLASSES[defaultPack]?.forEach { (i, c) ->
                options.add(NullablePackClassOption(defaultPack, i, c))
            }

            if (paidPacks != null && paidPacks.isNotEmpty()) {
                paidPacks.forEach { pack ->
                    if (filter == defaultPack || filter == pack) {
                        DATE_TYPES_CLASSES[pack]?.forEach { (i, c) ->
                            options.add(NullablePackClassOption(pack, i, c))
                        }
                    }

                    // A paid pack is excluded from the final loop even when the filter skipped it,
                    // so a filtered-out paid pack never shows up there.
                    excludedPacks.add(pack)
                }
            }

            // Packs that are neither default nor paid come last.
            DATE_TYPES_CLASSES.forEach { (p, types) ->
                if (!excludedPacks.contains(p) && (filter == defaultPack || filter == p)) {
                    types.forEach { (i, c) ->
                        options.add(NullablePackClassOption(p, i, c))
                    }
                }
            }

            optionList?.clear()

            options.forEach { o ->
                optionList?.add(o.id, o.pack,
                        PagePreviewDrawer(this),
                        PageValueSetter(this))
            }

            // Reselects the stored date wheel type, because clear() dropped the previous
            // selection.
            optionList?.setSelectedItem(dialData.dateWheelType)
        }
    }

    init {
        view = inflater.inflate(R.layout.list_fragment, container, false)

        // optionList stays null until this block runs, so unforced updateOptions calls before then
        // rebuild nothing.
        view.post {
            optionList = PaidOptionsList(context, mainColors, billingUtility, view)
            updateOptions(true, Pack.DEFAULT)
        }
    }
}
