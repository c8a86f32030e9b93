package com.solsanor.budtvu

import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    @Test
    fun startsWithAllRoutesAndHomeInPlaceOfStart() {
        val activity = launch()
        assertEquals(27, activity.navController.graph.count())
        assertEquals("home", activity.route)
        assertNull(activity.navController.previousBackStackEntry)
    }
}
