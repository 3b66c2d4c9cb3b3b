/*
 * Click handler for the build screen's buttons, chosen by classId. Value 0 saves, and 1 opens a
 * create-document picker with a suggested file name. Value 2 deletes the dial, and any other value
 * drives the chrono hand by taps.
 */
package com.dallero.custom_luxury_watchface

import android.content.Intent
import android.view.View
import com.dallero.watchface.options.HAND_TYPES_CLASSES
import com.dallero.watchface.options.Pack
import com.dallero.watchface.options.getPack
import java.util.Calendar

class BuildActivityViewClickListener(private val activity: BuildActivity, private val classId: Int): View.OnClickListener {
    override fun onClick(v: View) {
        when(this.classId) {
            0 -> {
                activity.saveBuild()
            }
            1 -> {
                val intent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
                    type = "application/octet-stream"
                }
                var packName = ""
                // Finds the first pack whose hand types contain the current handsType. A match in
                // Pack.DEFAULT, or no match at all, keeps the title Watchface.clwf; otherwise the
                // pack name is used, for example Name.clwf.
                loop@ for ((pack, handTypes) in HAND_TYPES_CLASSES) {
                    for (key in handTypes.keys) {
                        if (key == activity.dialData.handsType) {
                            if (pack != Pack.DEFAULT)
                                packName = activity.getString(getPack(pack.ordinal).name)
                            break@loop
                        }
                    }
                }
                if (packName.isNotEmpty())
                    intent.putExtra(Intent.EXTRA_TITLE, "$packName.clwf")
                else
                    intent.putExtra(Intent.EXTRA_TITLE, "Watchface.clwf")
                activity.getResultPickFolder.launch(intent)
            }
            2 -> activity.deleteDial()
            else -> {
                val render = activity.render
                val now = Calendar.getInstance().time.time
                // A second tap within 500 ms of the last one resets the chrono. Otherwise a tap
                // pauses a running chrono and adds the run time to the offset; started at 2000 and
                // tapped at 3500, the offset grows by 1500. If the chrono is stopped and a chrono
                // hand exists, the tap starts it with a 1000 ms render delay.
                val renderDelay: Long = if ((now - render.lastTap) < 500) {
                    render.chronoAnimation = false
                    render.elapsedTimeOffset = 0
                    render.animationBegin = 0
                    0
                } else if (render.chronoAnimation) {
                    render.chronoAnimation = false
                    render.elapsedTimeOffset += Calendar.getInstance().time.time - render.animationBegin
                    0
                } else if (render.chronoHand != null) {
                    render.chronoAnimation = true
                    render.animationBegin = Calendar.getInstance().time.time
                    1000
                } else
                    0
                render.lastTap = Calendar.getInstance().time.time
                render.updateRenderDelayCallback(renderDelay)
            }
        }
    }
}
