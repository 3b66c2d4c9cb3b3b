// Stand-in for Material 1.5's ChipGroup.setOnCheckedStateChangeListener, absent from Material 1.2.1
// (the newest that aapt here links): over 1.2.1's setOnCheckedChangeListener, the checked chip id
// is handed on as a list, empty when no chip is checked. It sits in the caller's package so the
// call resolves without an import.
package com.dallero.custom_luxury_watchface

import android.view.View
import com.google.android.material.chip.ChipGroup

fun ChipGroup.setOnCheckedStateChangeListener(listener: (group: ChipGroup, checkedIds: List<Int>) -> Unit) {
    setOnCheckedChangeListener { group, checkedId ->
        listener(group, if (checkedId == View.NO_ID) emptyList() else listOf(checkedId))
    }
}
