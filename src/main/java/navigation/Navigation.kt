/*
 * Maps app destinations to routes and navigates to them. With single top set, navigate first tries
 * to pop back to an entry already on the back stack and pushes a new one only when none is found.
 * Without single top, it always pushes.
 */
package navigation

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.solsanor.budtvu.navigation.MyNavigator
import com.solsanor.budtvu.navigation.Route
import com.solsanor.budtvu.navigation.navigate
import com.solsanor.budtvu.navigation.path
import model.Vod

sealed class Destination(val route: Route) {
    data object Player : Destination(Route.Live)

    data class VodPlayer(val id: Long, val kind: Vod.Type, val fromStart: Boolean) :
        Destination(Route.VodPlayer(id, kind))
}

/** Single top: a screen already on the back stack is brought back to the top, not opened twice. */
val DefaultNavOptions: NavOptions = NavOptions.Builder().setLaunchSingleTop(true).build()

fun NavController.navigate(destination: Destination, options: NavOptions) {
    val path = destination.route.path
    // popBackStack(path, false) keeps the entry it finds and removes all entries above it. It
    // returns false when the path is not on the stack.
    if (!options.shouldLaunchSingleTop() || !popBackStack(path, false)) navigate(destination.route, options)
}

fun Fragment.navigator() = MyNavigator(findNavController())
