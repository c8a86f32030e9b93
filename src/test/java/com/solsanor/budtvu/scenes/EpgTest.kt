/*
 * Opens the channel guide for one channel on top of the live screen and checks its title, date
 * subtitle, listed programmes, click-through and back handling. guide() seeds one channel with
 * three programmes: one on air now, one lasting a minute from midnight today, and one 25 hours
 * after midnight, which falls on the next day. The items property reads entries through the grid's
 * view holders, so it sees only rows that are laid out. The expected list of "" and "On air" shows
 * the guide leading with an untitled entry, followed only by the current programme.
 */
package com.solsanor.budtvu.scenes

import android.view.KeyEvent
import androidx.leanback.widget.ItemBridgeAdapter
import com.solsanor.budtvu.*
import com.solsanor.budtvu.navigation.*
import com.solsanor.budtvu.scenes.live_tv.fragments.EpgFragment
import java.time.*
import java.time.format.DateTimeFormatter
import java.util.Locale
import models.EpgItem
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EpgTest {
    private val now = System.currentTimeMillis()
    /**
     * Midnight of the current day in the system zone, in epoch milliseconds.
     */
    private val today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()

    private fun guide(channelId: Long): Pair<LegacyActivity, EpgFragment> {
        db.insert("channels", "id" to 1, "name" to "News One")
        listOf(Triple(now - 1000, now + 3_600_000, "On air"), Triple(today, today + 60_000, "Early"), Triple(today + 90_000_000, today + 91_000_000, "Tomorrow"))
            .forEach { (start, end, title) -> db.insert("programmes", "channel_id" to 1, "start" to start, "end" to end, "title" to title) }
        val activity = launch()
        activity.navController.navigate(Route.Live)
        // Navigating to Live first leaves it as the previous back stack entry, which the tests
        // read for saved state and expect to return to.
        activity.navController.navigate(Route.ChannelGuide(channelId))
        idle()
        return activity to activity.navHostFragment.childFragmentManager.fragments.filterIsInstance<EpgFragment>().single()
    }

    /**
     * findViewHolderForAdapterPosition gives null for a position without a laid-out view, so the
     * cast throws if any item is not bound.
     */
    private val EpgFragment.items get() = (binding!!.epgGrid.adapter as ItemBridgeAdapter).let { adapter ->
        (0 until adapter.itemCount).map { (binding!!.epgGrid.findViewHolderForAdapterPosition(it) as ItemBridgeAdapter.ViewHolder).item as EpgItem }
    }

    @Test
    fun showsTheChannelsProgrammesOfToday() {
        val (_, epg) = guide(1)
        assertEquals("News One", epg.binding!!.toolbar.title)
        assertEquals(DateTimeFormatter.ofPattern("EEEE dd MMM", Locale.getDefault()).format(LocalDate.now()), epg.binding!!.toolbar.subtitle)
        assertEquals(listOf("", "On air"), epg.items.map { it.title })
    }

    @Test
    fun choosingAProgrammeHandsItToTheLivePlayer() {
        val (activity, epg) = guide(1)
        val live = activity.navController.previousBackStackEntry!!
        // Position 1 is the "On air" programme, after the untitled entry at 0.
        epg.binding!!.epgGrid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        assertEquals("live", activity.route)
        assertEquals("home", activity.navController.previousBackStackEntry!!.destination.route)
        // The guide hands its choice back through the live entry's SavedStateHandle, under
        // "channel_id" and "epg".
        assertEquals(1L, live.savedStateHandle.get<Long>("channel_id"))
        assertEquals("On air", live.savedStateHandle.get<EpgItem>("epg")!!.title)
    }

    @Test
    fun backClosesTheGuide() {
        val (activity, epg) = guide(1)
        // Key down alone must leave the guide open; only the following key up closes it.
        epg.requireDialog().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals("channel_guide/{channelId}", activity.route)
        epg.requireDialog().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        idle()
        assertEquals("live", activity.route)
    }

    @Test
    fun unknownChannelOpensEmpty() {
        // Channel 99 has no row, so the toolbar title stays null and no items are listed, not even
        // the untitled one.
        val (_, epg) = guide(99)
        assertNull(epg.binding!!.toolbar.title)
        assertEquals(emptyList<EpgItem>(), epg.items)
    }
}
