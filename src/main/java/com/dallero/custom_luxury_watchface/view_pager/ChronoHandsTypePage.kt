/*
 * Shows chrono hand type options in a paid options list. The list is rebuilt when forced, when the
 * base class reports that the pack filter needs an update, or when the hand, chrono hand or
 * luminescence color set, or the chrono positions, differ from the snapshots taken at the last
 * rebuild. Those snapshots are taken at construction and refreshed on each rebuild. The positions
 * are cloned, so in-place edits to dialData's array still count as a change. The list itself is
 * only created in a posted block after inflation, and that block forces the first build with the
 * default filter.
 */
package com.dallero.custom_luxury_watchface.view_pager

import android.view.LayoutInflater
import androidx.viewpager.widget.ViewPager
import com.dallero.custom_luxury_watchface.BillingUtility
import com.dallero.custom_luxury_watchface.BuildActivity
import com.dallero.custom_luxury_watchface.MainColors
import com.dallero.custom_luxury_watchface.R
import com.dallero.watchface.data.DialData
import com.dallero.watchface.options.HAND_CHRONO_TYPES_CLASSES
import com.dallero.watchface.options.NullablePackClassOption
import com.dallero.watchface.options.Pack

class ChronoHandsTypePage(
        inflater: LayoutInflater,
        container: ViewPager,
        context: BuildActivity,
        val dialData: DialData,
        val mainColors: MainColors,
        private val billingUtility: BillingUtility,
        val dialDataUpdate: () -> Unit
): ViewPagerPage() {
    private var optionList: PaidOptionsList? = null
    private var lastColorSet = dialData.handsColorSet
    private var lastChronoColorSet = dialData.chronoHandColorSet
    private var lastLunminescence = dialData.luminescenceColorSet
    private var lastPositions = dialData.chronoPositions.clone()

    override fun updateOptions(force: Boolean, filter: Pack) {
        // && binds tighter than ||, so force alone passes even while optionList is still null; the
        // snapshots and filter are then updated but the optionList?. calls do nothing.
        if (force || (super.shouldUpdateOptions(filter)
                        || lastColorSet != dialData.handsColorSet
                        || lastChronoColorSet != dialData.chronoHandColorSet
                        || lastLunminescence != dialData.luminescenceColorSet
                        || !lastPositions.contentEquals(dialData.chronoPositions)) && optionList != null) {
            optionFilter = filter

            lastColorSet = dialData.handsColorSet
            lastChronoColorSet = dialData.chronoHandColorSet
            lastLunminescence = dialData.luminescenceColorSet
            lastPositions = dialData.chronoPositions.clone()

            val paidPacks = billingUtility.getPaidPacks()
            val excludedPacks = arrayListOf(Pack.DEFAULT)
            val options = arrayListOf<NullablePackClassOption>()

            val defaultPack = Pack.DEFAULT

            // Default pack types are always added first, whatever the filter.
            HAND_CHRONO_TYPES_CLASSES[defaultPack]?.forEach { (i, c) ->
                options.add(NullablePackClassOption(defaultPack, i, c))
            }

            if (paidPacks != null && paidPacks.isNotEmpty()) {
                paidPacks.forEach { pack ->
                    if (filter == defaultPack || filter == pack) {
                        HAND_CHRONO_TYPES_CLASSES[pack]?.forEach { (i, c) ->
                            options.add(NullablePackClassOption(pack, i, c))
                        }
                    }

                    // Each paid pack is excluded from the final loop even when the filter skipped
                    // it. For example, with filter A and paid packs {A, B}, only A's types are
                    // added and both A and B are excluded, so the list ends up as default plus A.
                    excludedPacks.add(pack)
                }
            }

            // Packs that are neither default nor paid come last.
            HAND_CHRONO_TYPES_CLASSES.forEach { (p, types) ->
                if (!excludedPacks.contains(p) && (filter == defaultPack || filter == p)) {
                    types.forEach { (i, c) ->
                        options.add(NullablePackClassOption(p, i, c))
                    }
                }
            }

            // The old entries are cleared so a rebuild replaces the list instead of appending
            // duplicates.
            optionList?.clear()

            options.forEach { o ->
                optionList?.add(o.id, o.pack,
                        PagePreviewDrawer(this),
                        PageValueSetter(this))
            }

            // Reselects the stored chrono hand type after every rebuild, since clearing drops the
            // selection.
            optionList?.setSelectedItem(dialData.chronoHandType)
        }
    }

    init {
        view = inflater.inflate(R.layout.list_fragment, container, false)

        view.post {
            optionList = PaidOptionsList(context, mainColors, billingUtility, view)
            updateOptions(true, Pack.DEFAULT)
        }
    }
}
