package com.solsanor.budtvu

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.navOptions
import com.solsanor.budtvu.navigation.Route
import com.solsanor.budtvu.navigation.navigate
import com.solsanor.budtvu.navigation.path
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Opens Home in place of itself, then the route of the link that started the app, if any. */
class StartFragment : Fragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = requireActivity() as LegacyActivity
        activity.lifecycleScope.launch(Dispatchers.Main) {
            val navController = activity.navHostFragment.navController
            navController.navigate(Route.Home, navOptions { popUpTo(Route.Start.path) { inclusive = true } })
            activity.getStartRoute(activity.intent)?.let { navController.navigate(it) }
        }
    }
}
