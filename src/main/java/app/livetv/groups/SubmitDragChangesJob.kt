/*
 * Saves a drag reorder of channels through the repository and waits for the channel reload. It
 * always ends drag mode, clears the selection and saving flag, and reloads Live TV, even if saving
 * throws.
 */
package app.livetv.groups

import com.solsanor.budtvu.scenes.live_tv.fragments.GroupDetailsFragment
import com.solsanor.budtvu.utils.runSuspend
import fr.nextv.domain.entities.ChannelEntity
import yg.DragChanges

internal suspend inline fun GroupDetailsFragment.submitDragChanges(
    dragChanges: DragChanges, originalList: List<ChannelEntity>
) {
    isSaving.value = true
    try {
        channelResolverLazy.value.repository.applyDragChanges(
            dragChanges, originalList
        )
        // join suspends until the channel reload finishes, before the finally block clears
        // isSaving.
        reloadChannels(true).join()
    } finally {
        dragSelection.value = null
        isDragMode.value = false
        isSaving.value = false
        runSuspend { reloadLiveTv() }
    }
}
