package com.solsanor.budtvu.scenes.tabs.fragments.series

data class DisplaySettings(private val mode: DisplayMode) {
    enum class DisplayMode { Grid, Rows }

    fun displayMode() = mode
}
