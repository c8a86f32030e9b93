/*
 * Checks that the live TV grid lists channels by their stored position. It also checks that the
 * profiles, categories and divider header hide once the list grows past three, after a reload of
 * the view model scoped to the "live" back stack entry. A second test drives CombineLatestFlow
 * with two replaying shared flows and expects no emission until each source has produced a value.
 */
package com.solsanor.budtvu.scenes

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.solsanor.budtvu.*
import com.solsanor.budtvu.scenes.live_tv.*
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChannelsGridTest {
    @Test
    fun listsTheChannelsInStoredOrderAndHidesTheHeaderOverThree() {
        // Names go in as C, B, A with positions 2, 1, 0, so sorting by position must give A, B, C
        // rather than insertion or id order.
        listOf("C", "B", "A").forEachIndexed { i, name -> db.insert("channels", "id" to i + 1, "name" to name, "position" to 2 - i) }
        val activity = launch()
        activity.navController.navigate("live")
        idle()
        val header = listOf(R.id.profiles, R.id.categories, R.id.divider).map { activity.findViewById<View>(it) }
        fun names() = activity.findViewById<androidx.leanback.widget.VerticalGridView>(R.id.channels).let { grid ->
            (0 until grid.childCount).map { (grid.getChildAt(it) as android.widget.TextView).text.toString() }
        }
        assertEquals(listOf("A", "B", "C"), names())
        assertEquals(listOf(View.VISIBLE), header.map { it.visibility }.distinct())
        db.insert("channels", "id" to 4, "name" to "D", "position" to 3)
        // Taking the view model from the "live" entry returns the instance the screen holds, so
        // reload() refreshes the grid without navigating again.
        ViewModelProvider(activity.navController.getBackStackEntry("live"))[LiveTvViewModel::class.java].reload()
        idle()
        assertEquals(listOf("A", "B", "C", "D"), names())
        assertEquals(listOf(View.INVISIBLE), header.map { it.visibility }.distinct())
    }

    @Test
    fun combineEmitsOnceEverySourceHasAValue() = runBlocking {
        val first = MutableSharedFlow<Any>(replay = 1)
        val second = MutableSharedFlow<Any>(replay = 1)
        val emitted = mutableListOf<List<Any?>>()
        val job = launch { CombineLatestFlow(arrayOf<Flow<Any>>(first, second)).collect { emitted += (it as Array<*>).toList() } }
        first.emit(1)
        // A few yields let the collector, which runs on the same runBlocking thread, react to the
        // emission before the assertion.
        repeat(3) { yield() }
        assertEquals(emptyList<Any>(), emitted)
        second.emit(2)
        repeat(3) { yield() }
        assertEquals(listOf(listOf<Any?>(1, 2)), emitted)
        job.cancel()
    }
}
