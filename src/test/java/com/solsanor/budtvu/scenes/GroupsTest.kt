/*
 * Covers channel groups on the live screen: creating a group from the groups panel's first card,
 * toggling channels into it, and reordering its channels with the remote. reorder() seeds a group
 * "Kids" holding channels 2 and 3 and opens its options. It then presses MENU on the focused row
 * to select it for dragging, UP to move it, and ENTER to save. Afterwards it checks that drag mode
 * has ended and nothing stays selected. That must hold even when saving fails because the channels
 * table was dropped.
 */
package com.solsanor.budtvu.scenes

import android.view.KeyEvent
import android.view.KeyEvent.*
import androidx.recyclerview.widget.RecyclerView
import com.solsanor.budtvu.*
import com.solsanor.budtvu.navigation.Route
import com.solsanor.budtvu.navigation.navigate
import com.solsanor.budtvu.scenes.live_tv.fragments.GroupDetailsFragment
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GroupsTest {
    private fun activity(): LegacyActivity {
        // Ids 1 to 3 get positions 0 to 2, so the stored order matches A, B, C.
        listOf("A", "B", "C").forEachIndexed { i, name -> db.insert("channels", "id" to i + 1, "name" to name, "position" to i) }
        return launch()
    }

    private val LegacyActivity.channels get() = findViewById<RecyclerView>(R.id.channels)

    private fun LegacyActivity.names() = (0 until channels.childCount).map { (channels.getChildAt(it) as android.widget.TextView).text.toString() }

    private fun groupChannels() = db.query("SELECT channel_id FROM group_channels ORDER BY channel_id") { it.getLong(0) }

    @Test
    fun createCardStoresAGroupAndTogglesAddChannels() {
        val activity = activity()
        activity.findViewById<RecyclerView>(R.id.groups_panel).getChildAt(0).performClick()
        idle()
        assertEquals("group_options/{groupId}", activity.route)
        assertEquals(listOf("Group 1"), db.query("SELECT name FROM channel_groups") { it.getString(0) })
        // Clicking rows 0 and 2 adds channels A and C to the new group. Idling between clicks lets
        // each write finish before the next.
        listOf(0, 2).forEach { activity.channels.getChildAt(it).performClick(); idle() }
        assertEquals(listOf(1L, 3L), groupChannels())
        val toggles = (0 until 3).map { activity.channels.getChildAt(it) as com.solsanor.budtvu.ui.views.SimpleToggleCard }
        // Checked channels are listed first, so after adding A and C the toggle cards read A, C,
        // then B.
        assertEquals(listOf("A" to true, "C" to true, "B" to false), toggles.map { it.binding.title.text to it.binding.toggle.isChecked })
    }

    private fun reorder(failSaving: Boolean): Pair<LegacyActivity, GroupDetailsFragment> {
        val activity = activity()
        db.insert("channel_groups", "id" to 1, "name" to "Kids")
        listOf(2, 3).forEach { db.insert("group_channels", "group_id" to 1, "channel_id" to it) }
        activity.navController.navigate(Route.Live)
        activity.navController.navigate(Route.GroupOptions(1))
        idle()
        val details = activity.navHostFragment.childFragmentManager.fragments.single() as GroupDetailsFragment
        // With members first, the rows read B, C, A. Row 1 is C, and moving it up is expected to
        // give C, B, A.
        activity.channels.getChildAt(1).requestFocus()
        listOf(KEYCODE_MENU, KEYCODE_DPAD_UP, KEYCODE_ENTER).forEach {
            // Dropping the channels table just before ENTER makes the save fail, so the checks
            // below cover the failure path.
            if (it == KEYCODE_ENTER && failSaving) db.exec("DROP TABLE channels")
            activity.dispatchKeyEvent(KeyEvent(ACTION_DOWN, it))
            activity.dispatchKeyEvent(KeyEvent(ACTION_UP, it))
            if (it == KEYCODE_MENU) assertEquals("C", details.dragSelection.value?.name)
        }
        idle()
        assertFalse(details.isDragMode.value)
        assertNull(details.dragSelection.value)
        return activity to details
    }

    @Test
    fun menuUpEnterStoresTheOrderAndTheLiveGridShowsIt() {
        val (activity, _) = reorder(failSaving = false)
        assertEquals(listOf("C", "B", "A"), db.query("SELECT name FROM channels ORDER BY position") { it.getString(0) })
        activity.navController.popBackStack()
        idle()
        // After popping back to the live screen, the grid reads the stored positions and must show
        // the new order.
        assertEquals(listOf("C", "B", "A"), activity.names())
    }

    @Test
    fun failedSavingStillEndsDragMode() {
        // The checks inside reorder() are the whole test: it passes only if drag mode and the
        // selection are cleared despite the failed write.
        reorder(failSaving = true)
    }
}
