/*
 * Builds the hand-type page of the watch-face builder by inflating a list layout and then, once
 * the view has been laid out, filling a PaidOptionsList with the hand options from
 * HAND_TYPES_CLASSES and marking the current dialData.handsType. updateOptions rebuilds that list
 * in a fixed order: default pack first, then purchased packs, then the rest. It can narrow the
 * list to a single pack. The last seen hands and luminescence color sets are kept so that a change
 * to either triggers a rebuild.
 */
package com.dallero.custom_luxury_watchface.view_pager

import android.view.LayoutInflater
import androidx.viewpager.widget.ViewPager

import com.dallero.custom_luxury_watchface.BillingUtility
import com.dallero.custom_luxury_watchface.BuildActivity
import com.dallero.custom_luxury_watchface.MainColors
import com.dallero.custom_luxury_watchface.R
import com.dallero.watchface.data.DialData
import com.dallero.watchface.options.HAND_TYPES_CLASSES
import com.dallero.watchface.options.Pack
import com.dallero.watchface.options.PackClassOption

class HandsTypePage(
    inflater: LayoutInflater,
    container: ViewPager,
    private val context: BuildActivity,
    val dialData: DialData,
    val mainColors: MainColors,
    private val billingUtility: BillingUtility,
    val dialDataUpdate: () -> Unit
) : ViewPagerPage() {
    private var optionList: PaidOptionsList? = null
    /**
     * These snapshots are compared in updateOptions, because a new color set in dialData means
     * every preview has to be redrawn.
     */
    private var lastColorSet = dialData.handsColorSet
    private var lastLunminescence = dialData.luminescenceColorSet

    override fun updateOptions(isReady: Boolean, pack: Pack)
    {
        // Because && binds tighter than ||, isReady alone forces a rebuild. Otherwise a rebuild
        // needs a changed filter or color set and an existing optionList.
        if (isReady || (shouldUpdateOptions(pack) ||
                    lastColorSet != dialData.handsColorSet ||
                    lastLunminescence != dialData.luminescenceColorSet) && optionList != null)
        {
            this.optionFilter = pack
            lastColorSet = dialData.handsColorSet
            lastLunminescence = dialData.luminescenceColorSet
            val purchasedPacks= billingUtility.getPaidPacks()
            val sortedPacks = arrayListOf(Pack.DEFAULT)
            val options = ArrayList<PackClassOption>()
            // Default pack options go first, ahead of the purchased ones
            HAND_TYPES_CLASSES[Pack.DEFAULT]?.forEach { (option, drawFunction) ->
                options.add(PackClassOption(Pack.DEFAULT, option, drawFunction))
            }
            // Each purchased pack is recorded in sortedPacks whether or not the filter let its
            // options in, so the loop below never adds it again.
            purchasedPacks?.forEach { purchasedPack ->
                if (pack in listOf(Pack.DEFAULT, purchasedPack)) {
                    HAND_TYPES_CLASSES[purchasedPack]?.forEach { (option, drawFunction) ->
                        options.add(PackClassOption(purchasedPack, option, drawFunction))
                    }
                }
                sortedPacks.add(purchasedPack)
            }
            // Packs not yet listed come last. With filter Pack.DEFAULT every pack passes; with any
            // other filter only that pack does. For example, filter X with X unpurchased gives the
            // default options followed by X's options.
            HAND_TYPES_CLASSES.forEach { (classPack, optionDrawFunction) ->
                if (classPack !in sortedPacks && pack in listOf(Pack.DEFAULT, classPack))
                {
                    optionDrawFunction.forEach { (option, drawFunction) ->
                        options.add(PackClassOption(classPack, option, drawFunction))
                    }
                }
            }
            // Clearing and re-adding redraws every preview with the current colors, and the saved
            // hands type is selected again afterwards.
            optionList?.let {
                it.clear()
                options.forEach { packClassOption ->
                    it.add(packClassOption.id, packClassOption.pack, PagePreviewDrawer(this), PageValueSetter(this))
                }
                it.setSelectedItem(dialData.handsType)
            }
        }
    }

    init {
        val view = inflater.inflate(R.layout.list_fragment, container, false)
        this.view = view
        view.post {
            optionList = PaidOptionsList(context, mainColors, billingUtility, view)
            updateOptions(true, Pack.DEFAULT)
        }
    }
}
