package com.solsanor.budtvu.scenes.live_tv.top_frame.channels_grid

import androidx.activity.r_2

class FocusDelay {

    suspend operator fun invoke() {
        // The 500 value is a Long literal.
        r_2.B(500L)
    }

}
