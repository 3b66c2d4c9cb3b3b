/*
 * Runs deferred work for the build screen, chosen by classId. Value 0 refreshes the preview, and 1
 * syncs which settings are enabled with the current dial data. Every other value rescrolls the
 * option chips to the last selected position.
 */
package com.dallero.custom_luxury_watchface

import com.dallero.watchface.config.OptionsEnum

class BuildActivityRunnable(private val activity: BuildActivity, private val classId: Int): Runnable {
    override fun run() {
        when(this.classId) {
            0 -> activity.updatePreview()
            1 -> {
                // Each option is enabled only while its related type is non-zero; the GMT, chrono,
                // date and day options each follow one type field.
                activity.settingEnabled(OptionsEnum.SECOND_HAND_COLOR, activity.dialData.secondHandType != 0)
                activity.settingEnabled(OptionsEnum.GMT_HAND_COLOR, activity.dialData.gmtHandType != 0)
                activity.settingEnabled(OptionsEnum.GMT_DECAY, activity.dialData.gmtHandType != 0)
                activity.settingEnabled(OptionsEnum.CHRONO_HANDS_POSITIONS, activity.dialData.chronoHandType != 0)
                activity.settingEnabled(OptionsEnum.CHRONO_HANDS_COLOR, activity.dialData.chronoHandType != 0)
                activity.settingEnabled(OptionsEnum.DATE_POSITION, activity.dialData.dateWheelType != 0)
                activity.settingEnabled(OptionsEnum.DATE_COLORS, activity.dialData.dateWheelType != 0)
                activity.settingEnabled(OptionsEnum.DAY_POSITION, activity.dialData.dayWheelType != 0)
                activity.settingEnabled(OptionsEnum.DAY_COLORS, activity.dialData.dayWheelType != 0)
                activity.settingEnabled(OptionsEnum.LANGUAGE, activity.dialData.dayWheelType != 0)
                // The adapter is notified once, after all toggles, so the pager redraws with the
                // final enabled states.
                activity.pagerAdapter.notifyDataSetChanged()
            }
            2 -> activity.updateChipScrolling(activity.lastOptionPosition)
            3 -> activity.updateChipScrolling(activity.lastOptionPosition)
            4 -> activity.updateChipScrolling(activity.lastOptionPosition)
            else -> activity.updateChipScrolling(activity.lastOptionPosition)
        }
    }
}
