/*
 * Handles a change to one dial option on the build screen. Most branches push the changed option
 * from dialData into the renderer with updateDialData, redraw with renderPreview, and set
 * dataChanges on the activity. Branches 3, 7, 11 and 18, and the else branch, also enable or
 * disable dependent settings depending on whether the new type value is 0, and then call
 * updatePacksIncluded. All except 18 also post a BuildActivityRunnable to the activity's handler
 * 10 ms later. The instance holds only the activity and classId; all shared state lives on the
 * activity.
 */
package com.dallero.custom_luxury_watchface

import android.view.View

import com.dallero.custom_luxury_watchface.view_pager.GmtPage
import com.dallero.watchface.config.OptionsEnum

// Reacts to a change of one dial option; classId selects which option changed.
class BuildActivityInitAction(
    private val activity: BuildActivity,
    private val classId: Int,
) : () -> Unit {
        override fun invoke() {
            when (classId) {
            0 -> {
                activity.render.updateDialData(OptionsEnum.DIAL_BACKGROUND)

                activity.renderPreview()

                activity.dataChanges = true
            }
            1 -> {
                activity.render.updateDialData(OptionsEnum.GMT_HAND_COLOR)

                activity.renderPreview()

                activity.dataChanges = true
            }
            // Only redraws and flags the change; this case pushes nothing to the renderer.
            2 -> {
                activity.renderPreview()

                activity.dataChanges = true
            }
            3 -> {
                activity.render.updateDialData(OptionsEnum.CHRONO_HANDS_TYPE)

                activity.renderPreview()

                // A chrono hand type of 0 disables both dependent settings, and any other value
                // enables them.
                activity.settingEnabled(OptionsEnum.CHRONO_HANDS_POSITIONS, activity.dialData.chronoHandType != 0)
                activity.settingEnabled(OptionsEnum.CHRONO_HANDS_COLOR, activity.dialData.chronoHandType != 0)

                // Runs BuildActivityRunnable with id 2 on the activity's handler about 10 ms after
                // this callback returns, not inline.
                activity.handler.postDelayed(BuildActivityRunnable(activity, 2), 10)
                activity.updatePacksIncluded()
                activity.dataChanges = true
            }
            4 -> {
                activity.render.updateDialData(OptionsEnum.CHRONO_HANDS_POSITIONS)

                activity.renderPreview()

                activity.dataChanges = true
            }
            5 -> {
                activity.render.updateDialData(OptionsEnum.CHRONO_HANDS_COLOR)

                activity.renderPreview()

                activity.dataChanges = true
            }
            // Used as the callback of the date-position page that case 7 builds. It updates and
            // redraws but leaves dataChanges unset, unlike case 8, which targets the same option.
            6 -> {
                activity.render.updateDialData(OptionsEnum.DATE_POSITION)

                activity.renderPreview()
            }
            7 -> {
                activity.render.updateDialData(OptionsEnum.DATE_TYPE)

                activity.renderPreview()

                // The date position is re-enabled by rebuilding its page and showing its chip, not
                // by calling settingEnabled with true.
                if (activity.dialData.dateWheelType == 0) {
                    activity.settingEnabled(OptionsEnum.DATE_POSITION, false)
                } else {
                    // The fresh GmtPage reports its changes through case 6 of this class.
                    activity.pagerAdapter.replaceView(
                        activity.viewPager, OptionsEnum.DATE_POSITION,
                        GmtPage(
                            activity.layoutInflater,
                            activity.viewPager,
                            activity.dialData,
                            BuildActivityInitAction(activity, 6),
                            2,
                        ),
                    )

                    // Index 13 assumes a fixed chip order in chipGroup, so reordering the chips
                    // means updating this index.
                    activity.chipGroup.getChildAt(13).visibility = View.VISIBLE
                }

                // Date colours follow the same rule as the position: wheel type 0 disables them.
                activity.settingEnabled(OptionsEnum.DATE_COLORS, activity.dialData.dateWheelType != 0)

                activity.handler.postDelayed(BuildActivityRunnable(activity, 3), 10)
                activity.updatePacksIncluded()
                activity.dataChanges = true
            }
            8 -> {
                activity.render.updateDialData(OptionsEnum.DATE_POSITION)

                activity.renderPreview()

                activity.dataChanges = true
            }
            9 -> {
                activity.render.updateDialData(OptionsEnum.DATE_COLORS)

                activity.renderPreview()

                activity.dataChanges = true
            }
            // Callback of the day-position page that case 11 builds. Like case 6, it does not set
            // dataChanges, while case 12 updates the same option and does.
            10 -> {
                activity.render.updateDialData(OptionsEnum.DAY_POSITION)

                activity.renderPreview()
            }
            11 -> {
                activity.render.updateDialData(OptionsEnum.DAY_TYPE)

                activity.renderPreview()

                // This mirrors case 7 for the day wheel: type 0 disables the position, and any
                // other type rebuilds the page wired to case 10 and shows chip 16.
                if (activity.dialData.dayWheelType == 0) {
                    activity.settingEnabled(OptionsEnum.DAY_POSITION, false)
                } else {
                    activity.pagerAdapter.replaceView(
                        activity.viewPager, OptionsEnum.DAY_POSITION,
                        GmtPage(
                            activity.layoutInflater,
                            activity.viewPager,
                            activity.dialData,
                            BuildActivityInitAction(activity, 10),
                            3,
                        ),
                    )

                    // Index 16 depends on the chip order in chipGroup, in the same way as index 13
                    // above.
                    activity.chipGroup.getChildAt(16).visibility = View.VISIBLE
                }

                activity.settingEnabled(OptionsEnum.DAY_COLORS, activity.dialData.dayWheelType != 0)
                // Language is tied to the day wheel and is disabled together with the day colours
                // when the type is 0.
                activity.settingEnabled(OptionsEnum.LANGUAGE, activity.dialData.dayWheelType != 0)

                activity.handler.postDelayed(BuildActivityRunnable(activity, 4), 10)
                activity.updatePacksIncluded()
                activity.dataChanges = true
            }
            12 -> {
                activity.render.updateDialData(OptionsEnum.DAY_POSITION)

                activity.renderPreview()

                activity.dataChanges = true
            }
            13 -> {
                activity.render.updateDialData(OptionsEnum.DAY_COLORS)

                activity.renderPreview()

                activity.dataChanges = true
            }
            14 -> {
                activity.render.updateDialData(OptionsEnum.LANGUAGE)

                activity.renderPreview()

                activity.dataChanges = true
            }
            // The hand type affects the included packs but toggles no dependent setting and posts
            // no runnable.
            15 -> {
                activity.render.updateDialData(OptionsEnum.HANDS_TYPE)

                activity.renderPreview()

                activity.updatePacksIncluded()
                activity.dataChanges = true
            }
            16 -> {
                activity.render.updateDialData(OptionsEnum.HANDS_COLOR)

                activity.renderPreview()

                activity.dataChanges = true
            }
            17 -> {
                activity.render.updateDialData(OptionsEnum.LUMINESCENCE_PAD)

                activity.renderPreview()

                activity.dataChanges = true
            }
            18 -> {
                activity.render.updateDialData(OptionsEnum.SECOND_HAND_TYPE)

                // Unlike the other type branches, this one toggles the dependent setting before
                // redrawing and posts no runnable.
                activity.settingEnabled(OptionsEnum.SECOND_HAND_COLOR, activity.dialData.secondHandType != 0)

                activity.renderPreview()
                activity.updatePacksIncluded()
                activity.dataChanges = true
            }
            19 -> {
                activity.render.updateDialData(OptionsEnum.SECOND_HAND_COLOR)

                activity.renderPreview()

                activity.dataChanges = true
            }
            else -> {
                // Any classId other than 0 to 19 lands here, so a value such as 20 is handled as a
                // GMT hand type change rather than failing.
                activity.render.updateDialData(OptionsEnum.GMT_HAND_TYPE)

                activity.renderPreview()

                activity.settingEnabled(OptionsEnum.GMT_HAND_COLOR, activity.dialData.gmtHandType != 0)
                // A GMT hand type of 0 disables both its colour and its decay settings.
                activity.settingEnabled(OptionsEnum.GMT_DECAY, activity.dialData.gmtHandType != 0)

                activity.handler.postDelayed(BuildActivityRunnable(activity, 5), 10)
                activity.updatePacksIncluded()
                activity.dataChanges = true
            }
        }
        }
}
