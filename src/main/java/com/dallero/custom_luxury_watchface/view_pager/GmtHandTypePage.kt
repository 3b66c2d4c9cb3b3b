/*
 * Fills a paid-options list with GMT hand type choices, grouped by pack, and keeps it in step with
 * the dial data. The list is created in a posted runnable after inflation, which then does a
 * forced first fill. Later updateOptions calls rebuild it only when the base-class pack check asks
 * for it, or when the hand color, GMT color, luminescence or GMT offset value differs from the
 * snapshot taken at the last rebuild.
 */
package com.dallero.custom_luxury_watchface.view_pager

import android.view.LayoutInflater
import androidx.viewpager.widget.ViewPager
import com.dallero.custom_luxury_watchface.BillingUtility
import com.dallero.custom_luxury_watchface.BuildActivity
import com.dallero.custom_luxury_watchface.MainColors
import com.dallero.custom_luxury_watchface.R
import com.dallero.watchface.data.DialData
import com.dallero.watchface.options.HAND_GMT_TYPES_CLASSES
import com.dallero.watchface.options.NullablePackClassOption
import com.dallero.watchface.options.Pack

class GmtHandTypePage(
    inflater: LayoutInflater,
    container: ViewPager,
    val context: BuildActivity,
    val dialData: DialData,
    val mainColors: MainColors,
    val billingUtility: BillingUtility,
    val dialDataUpdate: () -> Unit
) : ViewPagerPage() {

    /**
     * Null until the posted runnable in init runs.
     */
    var optionList: PaidOptionsList? = null
    /**
     * These are the dial values as of the last rebuild; a change in any of them makes the next
     * updateOptions call rebuild.
     */
    var lastColorSet: Int = dialData.handsColorSet
    var lastGmtColorSet: Int = dialData.gmtHandColorSet
    var lastLunminescence: Int = dialData.luminescenceColorSet
    var lastPosition: Int = dialData.gmtDecay

    init {

        view = inflater.inflate(R.layout.list_fragment, container, false)
        view.post {
            optionList = PaidOptionsList(context, mainColors, billingUtility, view)
            updateOptions(true, Pack.DEFAULT)
        }
    }

    override fun updateOptions(force: Boolean, packFilter: Pack) {
        // && binds tighter than ||, so force alone passes even while optionList is null, and the
        // null-safe apply below then skips the list work. Without force, a rebuild also needs the
        // list to exist.
        if (force
            || (super.shouldUpdateOptions(packFilter)
                    || lastColorSet != dialData.handsColorSet
                    || lastGmtColorSet != dialData.gmtHandColorSet
                    || lastLunminescence != dialData.luminescenceColorSet
                    || lastPosition != dialData.gmtDecay)
            && optionList != null
        ) {
            optionFilter = packFilter
            lastColorSet = dialData.handsColorSet
            lastGmtColorSet = dialData.gmtHandColorSet
            lastLunminescence = dialData.luminescenceColorSet
            lastPosition = dialData.gmtDecay
            val packs = billingUtility.getPaidPacks()
            val defaultPack: Pack = Pack.DEFAULT

            val options: MutableList<NullablePackClassOption> = ArrayList()
            // Default pack entries always come first, whatever the filter. map is used here only
            // for its side effect.
            HAND_GMT_TYPES_CLASSES[defaultPack]?.map { options += NullablePackClassOption(defaultPack, it.key, it.value) }
            val done = arrayListOf(defaultPack)

            if (packs != null && packs.isNotEmpty()) {
                for (pack in packs) {
                    if (packFilter == Pack.DEFAULT || packFilter == pack) HAND_GMT_TYPES_CLASSES[pack]?.forEach {
                        options.add(NullablePackClassOption(pack, it.key, it.value))
                    }
                    // Each paid pack is marked done even when the filter skipped it, so the loop
                    // below never adds it a second time.
                    done.add(pack)
                }
            }
            // Packs not covered yet are added in map order under the same filter. For example,
            // with filter P and P not paid, the list holds the default entries followed by P's
            // entries.
            for ((pack, classes) in HAND_GMT_TYPES_CLASSES) {
                if (!done.contains(pack)) {
                    if (packFilter != Pack.DEFAULT && packFilter != pack) continue
                    classes.forEach { options.add(NullablePackClassOption(pack, it.key, it.value)) }
                }
            }

            optionList?.apply {
                clear()
                options.map {
                    add(
                        it.id,
                        it.pack,
                        PagePreviewDrawer(this@GmtHandTypePage),
                        PageValueSetter(this@GmtHandTypePage)
                    )
                }
                setSelectedItem(dialData.gmtHandType)
            }
        }
    }
}
