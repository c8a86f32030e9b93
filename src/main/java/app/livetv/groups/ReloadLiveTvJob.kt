/*
 * Asks the LiveTvViewModel scoped to the Live TV navigation graph to reload. The graph's route
 * comes from the MyNavPath annotation on MyNavigator.LiveTvGraph, and any Throwable raised along
 * the way is swallowed.
 */
package app.livetv.groups

import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.solsanor.budtvu.scenes.live_tv.LiveTvViewModel
import com.solsanor.budtvu.scenes.live_tv.fragments.GroupDetailsFragment
import com.solsanor.budtvu.navigation.MyNavigator

internal suspend fun GroupDetailsFragment.reloadLiveTv() {
    try {
        val navController = findNavController()
        tryCatching {
            navController.getBackStackEntry(
                (MyNavigator.LiveTvGraph::class.annotations.first() as MyNavigator.MyNavPath).path
            )
        }
        // first() throws when the class has no annotations, and the outer catch absorbs that.
        val path = (MyNavigator.LiveTvGraph::class.annotations.first() as MyNavigator.MyNavPath).path
        // navGraphViewModels returns a Lazy, and reading value fetches or creates the view model
        // shared across that graph.
        navGraphViewModels<LiveTvViewModel>(path).value.reload()
    } catch (e: Throwable) {
        // Reload failures are ignored
    }
}
