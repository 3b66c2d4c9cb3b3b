package com.dallero.custom_luxury_watchface

import com.dallero.custom_luxury_watchface.view_pager.ViewPagerPage
import java.util.ArrayList

class UpdatePagerOptions(private val activity: BuildActivity) {
    /**
     * Indices 1, 4, 6, 9, 12 and 15 must hold ViewPagerPage entries in an ArrayList of at least
     * 16; otherwise a cast or index exception is thrown.
     */
    fun update() {
        ((this.activity.pagerAdapter.pages as ArrayList<*>)[1] as ViewPagerPage).updateOptions()
        ((this.activity.pagerAdapter.pages as ArrayList<*>)[4] as ViewPagerPage).updateOptions()
        ((this.activity.pagerAdapter.pages as ArrayList<*>)[6] as ViewPagerPage).updateOptions()
        ((this.activity.pagerAdapter.pages as ArrayList<*>)[9] as ViewPagerPage).updateOptions()
        ((this.activity.pagerAdapter.pages as ArrayList<*>)[12] as ViewPagerPage).updateOptions()
        ((this.activity.pagerAdapter.pages as ArrayList<*>)[15] as ViewPagerPage).updateOptions()
    }
}
