package com.dallero.custom_luxury_watchface

class UpdatePagerOptions(private val activity: BuildActivity) {
    /**
     * Indices 1, 4, 6, 9, 12 and 15 must hold pages, so the list needs at least 16; otherwise an
     * index exception is thrown.
     */
    fun update() {
        this.activity.pagerAdapter.pages[1].updateOptions()
        this.activity.pagerAdapter.pages[4].updateOptions()
        this.activity.pagerAdapter.pages[6].updateOptions()
        this.activity.pagerAdapter.pages[9].updateOptions()
        this.activity.pagerAdapter.pages[12].updateOptions()
        this.activity.pagerAdapter.pages[15].updateOptions()
    }
}
