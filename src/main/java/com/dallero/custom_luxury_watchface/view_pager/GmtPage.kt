/*
 * Builds one settings page, and which constructor is called decides what the page edits. The
 * constructor with no extra argument edits the three chrono hand positions. The one taking an Int
 * edits the position and size of the day wheel or the date wheel. The one taking a Byte edits the
 * GMT offset. Each path stores its kind in classId, which descriptionRes maps to a string, and
 * binds its SeekBars to dialData with dialDataUpdate as the change callback.
 */
package com.dallero.custom_luxury_watchface.view_pager

import android.view.LayoutInflater
import android.widget.SeekBar
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.dallero.custom_luxury_watchface.R
import com.dallero.watchface.data.DialData

class GmtPage : ViewPagerPage {

    /**
     * Used only to pick the description: 0 is GMT, 1 is chrono, 2 is date, and any other value is
     * day.
     */
    private val classId: Int
    /**
     * As vals, these must be assigned on every constructor path, which is why both when branches
     * below repeat the assignment.
     */
    @JvmField val dialData: DialData
    @JvmField val dialDataUpdate: () -> Unit

    override val descriptionRes: Int get() = when (classId) {
        0 -> R.string.gmt_setting_description
        1 -> R.string.chrono_hands_positions_description
        2 -> R.string.date_position_description
        else -> R.string.day_position_description
    }

    constructor(
        inflater: LayoutInflater,
        container: ViewPager,
        dialData: DialData,
        dialDataUpdate: () -> Unit
    ) : super() {
        classId = 1
        this.dialData = dialData
        this.dialDataUpdate = dialDataUpdate
        view = inflater.inflate(R.layout.chrono_positions_fragment, container, false)
        val seekBarX = view.findViewById<SeekBar>(R.id.seekBarX)
        val seekBarY = view.findViewById<SeekBar>(R.id.seekBarY)
        val seekBarY2 = view.findViewById<SeekBar>(R.id.seekBarY2)

        val position = dialData.chronoPositions
        // Stored positions are scaled by 1000 into SeekBar progress and truncated by toInt, so 0.5
        // gives 500 and 0.1234 gives 123.
        seekBarX.progress = (position[0] * 1000).toInt()
        seekBarY.progress = (position[1] * 1000).toInt()
        seekBarY2.progress = (position[2] * 1000).toInt()

        // Listeners are attached only after the saved progress is restored, so restoring does not
        // trigger them. The index tells each listener which of the three values its bar controls.
        seekBarX.setOnSeekBarChangeListener(ChronoHandsPositionsSeekBarListener(this, 0))
        seekBarY.setOnSeekBarChangeListener(ChronoHandsPositionsSeekBarListener(this, 1))
        seekBarY2.setOnSeekBarChangeListener(ChronoHandsPositionsSeekBarListener(this, 2))
    }

    constructor(
        layoutInflater: LayoutInflater,
        container: ViewPager,
        dialData: DialData,
        dialDataUpdate: () -> Unit,
        id: Int
    ) : super() {
        // id 3 edits the day wheel and every other id edits the date wheel. descriptionRes
        // reads this same id.
        classId = id

        when (id) {
            3 -> {
                // This branch uses the same layout and bar ids as the date branch; only the
                // DialData fields it reads and the listener class differ.
                this.dialData = dialData
                this.dialDataUpdate = dialDataUpdate
                view = layoutInflater.inflate(R.layout.date_position_fragment, container, false)
                val seekBarX = view.findViewById<SeekBar>(R.id.seekBarX)
                val seekBarY = view.findViewById<SeekBar>(R.id.seekBarY)
                val seekBarSize = view.findViewById<SeekBar>(R.id.seekBarSize)

                val position = dialData.dayWheelPosition
                seekBarX.progress = (position[0] * 1000).toInt()
                seekBarY.progress = (position[1] * 1000).toInt()
                seekBarSize.progress = (dialData.dayWheelSize * 1000).toInt()

                seekBarX.setOnSeekBarChangeListener(DayPositionSeekBarListener(this, 0))
                seekBarY.setOnSeekBarChangeListener(DayPositionSeekBarListener(this, 1))
                seekBarSize.setOnSeekBarChangeListener(DayPositionSeekBarListener(this, 2))
            }
            else -> {
                this.dialData = dialData
                this.dialDataUpdate = dialDataUpdate
                view = layoutInflater.inflate(R.layout.date_position_fragment, container, false)
                val seekBarX = view.findViewById<SeekBar>(R.id.seekBarX)
                val seekBarY = view.findViewById<SeekBar>(R.id.seekBarY)
                val seekBarSize = view.findViewById<SeekBar>(R.id.seekBarSize)

                val position = dialData.dateWheelPosition
                seekBarX.progress = (position[0] * 1000).toInt()
                seekBarY.progress = (position[1] * 1000).toInt()
                seekBarSize.progress = (dialData.dateWheelSize * 1000).toInt()

                seekBarX.setOnSeekBarChangeListener(DatePositionSeekBarListener(this, 0))
                seekBarY.setOnSeekBarChangeListener(DatePositionSeekBarListener(this, 1))
                seekBarSize.setOnSeekBarChangeListener(DatePositionSeekBarListener(this, 2))
            }
        }
    }

    constructor(
        layoutInflater: LayoutInflater,
        container: ViewPager,
        dialData: DialData,
        dialDataUpdate: () -> Unit,
        byte: Byte
    ) : super() {
        classId = 0
        this.dialData = dialData
        this.dialDataUpdate = dialDataUpdate
        view = layoutInflater.inflate(R.layout.gmt_fragment, container, false)

        val bar = view.findViewById<SeekBar>(R.id.seekBarGmt)
        val gmtText = view.findViewById<TextView>(R.id.textView)

        // SeekBar clamps progress to its range, so the label is built from bar.progress and shows
        // the value the bar actually holds.
        bar.progress = dialData.gmtDecay
        updateDecayText(gmtText, bar.progress)

        // The listener is attached after the first progress set, so opening the page neither
        // writes gmtDecay nor calls dialDataUpdate.
        bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                // fromUser is not checked, so progress set from code also writes gmtDecay and
                // calls dialDataUpdate.
                updateDecayText(gmtText, progress)
                this@GmtPage.dialData.gmtDecay = progress
                dialDataUpdate()
            }

            override fun onStartTrackingTouch(bar: SeekBar) {}
            override fun onStopTrackingTouch(bar: SeekBar) {}
        })
    }

    companion object {

        /**
         * A negative Int already prints its minus sign, so only non-negative values get an added
         * plus: -3 shows -3H, 0 shows +0H, and 5 shows +5H.
         */
        @JvmStatic
        fun updateDecayText(view: TextView, decay: Int) {
            if (decay < 0) view.text = "${decay}H"
            else view.text = "+${decay}H"
        }
    }


}
