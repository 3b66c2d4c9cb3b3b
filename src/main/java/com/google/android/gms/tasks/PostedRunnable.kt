/*
 * Runs one of three UI jobs picked by code, casting owner and arg to the types that job expects. A
 * code paired with the wrong owner or arg fails with ClassCastException when run, and a code
 * matching none of the branches does nothing. The dial list branch rebuilds MainActivity's tiles
 * and wires each tile to open BuildActivity. The other two branches fill the option list of one
 * build page.
 */
package com.google.android.gms.tasks

import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dallero.custom_luxury_watchface.BuildActivity
import com.dallero.custom_luxury_watchface.MainActivity
import com.dallero.custom_luxury_watchface.R
import com.dallero.custom_luxury_watchface.view_pager.OptionsList
import com.dallero.custom_luxury_watchface.view_pager.PagePreviewDrawer
import com.dallero.custom_luxury_watchface.view_pager.PageValueSetter
import com.dallero.custom_luxury_watchface.view_pager.PaidOptionsList
import com.dallero.custom_luxury_watchface.view_pager.SecondHandColorPage
import com.dallero.custom_luxury_watchface.view_pager.SecondHandTypePage
import com.dallero.watchface.data.PreviewDialData
import com.dallero.watchface.options.Pack
import com.dallero.watchface.options.SECOND_HAND_COLORS

/**
 * The app's own posted runnables, merged into one class: [owner] is the object the work is for,
 * [code] picks the work and [arg] is its argument.
 * 12: MainActivity rebuilds its dial list from the sorted previews.
 * 18: SecondHandColorPage fills its colour list.
 * 19: SecondHandTypePage creates its option list.
 */
class PostedRunnable(private val owner: Any, private val code: Int, private val arg: Any) : Runnable {
    override fun run() {
        when (code) {
            12 -> {
                val activity = owner as MainActivity
                // Old tiles are removed first, so running this again replaces the list instead of
                // appending to it.
                activity.scrollLinearLayout.removeAllViews()
                // 160 dp in pixels; at a density of 2.0 each tile is 320 px high.
                val tileHeight = (activity.resources.displayMetrics.density * 160).toInt()
                @Suppress("UNCHECKED_CAST")
                val previews = arg as List<PreviewDialData>
                for (preview in previews) {
                    // The "add option" entry has no bitmap: a tile for a new dial.
                    val tile: View = if (preview.bitmap == null) TextView(activity).apply {
                        text = "+"
                        textSize = 48f
                        gravity = Gravity.CENTER
                        setTextColor(activity.mainColor.primary)
                        contentDescription = activity.getString(R.string.new_dial)
                    } else ImageView(activity).apply { setImageBitmap(preview.bitmap) }
                    tile.setOnClickListener {
                        val intent = Intent(activity, BuildActivity::class.java)
                        // Only a saved dial passes its name as "dialData"; the "+" tile starts
                        // BuildActivity without it, and the tests show that opening a blank dial.
                        if (preview.bitmap != null)
                            intent.putExtra("dialData", preview.name)
                        activity.startBuildActivityForResult.launch(intent)
                    }
                    activity.scrollLinearLayout.addView(tile, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, tileHeight))
                }
            }
            18 -> {
                val page = owner as SecondHandColorPage
                // Every key of SECOND_HAND_COLORS is added in the map's iteration order (0 to 8)
                // before the dial's current set is marked as selected.
                OptionsList(arg as BuildActivity, page.mainColors, page.view).apply {
                    for (id in SECOND_HAND_COLORS.keys) add(id, PagePreviewDrawer(page), PageValueSetter(page))
                    setSelectedItem(page.dialData.secondHandColorSet)
                }
            }
            19 -> {
                val page = owner as SecondHandTypePage
                // The list is stored on the page before updateOptions is called with the default
                // pack.
                page.optionList = PaidOptionsList(arg as BuildActivity, page.mainColors, page.billingUtility, page.view)
                page.updateOptions(true, Pack.DEFAULT)
            }
        }
    }
}
