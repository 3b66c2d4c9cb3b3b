/*
 * Page listing second hand types, rebuilt through updateOptions into optionList. It caches the
 * hands, second hand and luminescence colour sets, so a rebuild happens when forced, or when
 * optionList exists and either the filter or one of those colours has changed. DEFAULT options
 * come first, then the paid packs and then the remaining packs, each only under the filter. The
 * list is then cleared, refilled with preview and setter callbacks, and the current secondHandType
 * is marked selected.
 */
package com.dallero.custom_luxury_watchface.view_pager

import android.view.LayoutInflater
import androidx.viewpager.widget.ViewPager
import com.dallero.custom_luxury_watchface.BillingUtility
import com.dallero.custom_luxury_watchface.BuildActivity
import com.dallero.custom_luxury_watchface.MainColors
import com.dallero.custom_luxury_watchface.R
import com.dallero.watchface.data.DialData
import com.dallero.watchface.options.NullablePackClassOption
import com.dallero.watchface.options.Pack
import com.dallero.watchface.options.SECOND_HAND_TYPES_CLASSES
import com.google.android.gms.tasks.PostedRunnable

class SecondHandTypePage(
    inflater: LayoutInflater,
    container: ViewPager,
    context: BuildActivity,
    val dialData: DialData,
    val mainColors: MainColors,
    val billingUtility: BillingUtility,
    dialDataUpdate: () -> Unit,
) :
    ViewPagerPage() {

    var optionList: PaidOptionsList? = null

    val dialDataUpdate: () -> Unit = dialDataUpdate

    /**
     * Colour sets seen at the last rebuild; a change in any of them counts as a reason to redraw
     * the previews.
     */
    private var lastColorSet: Int
    private var lastSecondColorSet: Int
    private var lastLunminescence: Int

    init {
        lastColorSet = dialData.handsColorSet
        lastSecondColorSet = dialData.secondHandColorSet
        lastLunminescence = dialData.luminescenceColorSet

        view = inflater.inflate(R.layout.list_fragment, container, false)

        view.post(PostedRunnable(this, 19, context))
    }

    override fun updateOptions(isForced: Boolean, optionFilter: Pack) {
        // && binds tighter than ||, so isForced alone passes even when optionList is null. In that
        // case the safe calls below do nothing, but the cached state still updates.
        if (isForced || (super.shouldUpdateOptions(
                optionFilter
            ) || lastColorSet != dialData.handsColorSet || lastSecondColorSet != dialData.secondHandColorSet || lastLunminescence != dialData.luminescenceColorSet) && optionList != null
        ) {
            // Stored first, so that shouldUpdateOptions compares later filters against this one.
            this.optionFilter = optionFilter

            lastColorSet = dialData.handsColorSet
            lastSecondColorSet = dialData.secondHandColorSet
            lastLunminescence = dialData.luminescenceColorSet

            val paidPacks = billingUtility.getPaidPacks()

            val optionValues = mutableListOf<NullablePackClassOption>()
            val usedPacks = arrayListOf(
                Pack.DEFAULT,
            )


            // DEFAULT options are added whatever the filter is.
            SECOND_HAND_TYPES_CLASSES[Pack.DEFAULT]?.forEach { (id, optionClass) ->
                optionValues.add(NullablePackClassOption(Pack.DEFAULT, id, optionClass))
            }

            // getPaidPacks may give null. Each paid pack goes into usedPacks even when the filter
            // hides it, so the last loop never adds it again; with filter P, only P's options
            // follow DEFAULT here.
            if (paidPacks?.isNotEmpty() == true) {
                paidPacks.forEach { pack ->
                    if (optionFilter == Pack.DEFAULT || optionFilter == pack) {
                        SECOND_HAND_TYPES_CLASSES[pack]?.forEach { (id, optionClass) ->
                            optionValues.add(NullablePackClassOption(pack, id, optionClass))
                        }
                    }
                    usedPacks.add(pack)
                }
            }

            // Packs not yet used follow in the map's iteration order, under the same filter.
            SECOND_HAND_TYPES_CLASSES.forEach { (pack, options) ->
                if (!usedPacks.contains(pack)) {
                    if (optionFilter == Pack.DEFAULT || optionFilter == pack) {
                        options.forEach { (id, optionClass) ->
                            optionValues.add(NullablePackClassOption(pack, id, optionClass))
                        }
                    }
                }
            }

            optionList?.clear()

            for (option in optionValues) {
                optionList?.add(option.id, option.pack, PagePreviewDrawer(this), PageValueSetter(this))
            }

            optionList?.setSelectedItem(dialData.secondHandType)
        }
    }
}
