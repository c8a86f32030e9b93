/*
 * Checks the home live TV tab. The groups panel lists the stored group followed by a Unit item,
 * and selecting the group filters the channel rows to its members and names it in the overlay.
 * Focus and the MENU key change the layout. shown() reads channel names from either the rows
 * adapter or the grid adapter. NATIVE graphics mode lets the test draw the groups background into
 * a bitmap and check its right edge.
 */
package com.solsanor.budtvu.scenes

import android.graphics.*
import android.view.*
import com.solsanor.budtvu.*
import com.solsanor.budtvu.scenes.tabs.fragments.live_tv.HomeLiveTvFragment
import model.ChannelItem
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import yg.GroupItem

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private fun home(): HomeLiveTvFragment {
        listOf("A", "B", "C").forEachIndexed { i, name -> db.insert("channels", "id" to i + 1, "name" to name, "position" to i) }
        db.insert("channel_groups", "id" to 1, "name" to "Kids")
        db.insert("group_channels", "group_id" to 1, "channel_id" to 3)
        return launch().navHostFragment.childFragmentManager.fragments.single() as HomeLiveTvFragment
    }

    private fun HomeLiveTvFragment.shown(rows: Boolean = true) = (if (rows) rowsAdapter else gridAdapter)
        .let { adapter -> (0 until adapter.size()).map { (adapter[it] as ChannelItem).channel.name } }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun groupsPanelSelectsTheContentsGroup() {
        val home = home()
        val binding = home.binding!!
        // The group comes first, so child 0, clicked below, is Kids, and the trailing Unit item is
        // not touched.
        assertEquals(listOf(GroupItem(1, "Kids"), Unit), (0 until home.groupsAdapter.size()).map { home.groupsAdapter[it] })
        assertEquals(listOf("A", "B", "C"), home.shown())
        binding.groupsPanel.getChildAt(0).performClick()
        idle()
        assertEquals(listOf("C"), home.shown())
        assertEquals("Kids", binding.overlay.currentGroup.text)
        val background = binding.groupsBackground
        // A white child gives the background something opaque to draw. A low alpha in its last
        // pixel column then means that edge is faded out.
        background.addView(View(home.context).apply { setBackgroundColor(Color.WHITE) })
        idle()
        val bitmap = Bitmap.createBitmap(background.width, 1, Bitmap.Config.ARGB_8888)
        background.draw(Canvas(bitmap))
        // The alpha must be under 9 out of 255 at the rightmost pixel.
        assertTrue(Color.alpha(bitmap.getPixel(background.width - 1, 0)) < 9)
    }

    @Test
    fun focusShowsThePanelAndMenuSwitchesTheLayout() {
        val home = home()
        val binding = home.binding!!
        binding.groupsPanel.getChildAt(0).requestFocus()
        idle()
        // With the panel focused, the group label moves right by the panel's width and the panel
        // sits at 160 px.
        assertEquals(binding.groupsPanel.width.toFloat(), binding.overlay.currentGroup.translationX)
        assertEquals(160f, binding.groupsPanel.translationX)
        binding.rows.getChildAt(0).requestFocus()
        idle()
        assertEquals(0f, binding.overlay.currentGroup.translationX)
        // Only the key up is dispatched. It moves the channels from the rows adapter to the grid
        // adapter, which leaves the rows empty.
        home.requireActivity().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU))
        idle()
        assertEquals(listOf("A", "B", "C"), home.shown(rows = false))
        assertEquals(emptyList<String>(), home.shown())
    }
}
