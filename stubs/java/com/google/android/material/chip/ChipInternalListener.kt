// Stand-in for the accessor of Material Chip's internal checked-change listener (R8 name g0_3),
// which Material keeps private: it reads the chip's field.
package com.google.android.material.chip

import android.widget.CompoundButton

val Chip.g0_3: CompoundButton.OnCheckedChangeListener?
    get() = Chip::class.java.getDeclaredField("onCheckedChangeListenerInternal")
        .apply { isAccessible = true }
        .get(this) as CompoundButton.OnCheckedChangeListener?
