package com.solsanor.budtvu.navigation

import android.net.Uri
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.navigation.fragment.DialogFragmentNavigatorDestinationBuilder
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import androidx.navigation.get
import kotlin.reflect.KClass
import kotlin.reflect.full.memberProperties

class MyNavigator(private val navController: NavController) {

    /** The route's path (with `{name}` placeholders for its properties) and its screen. */
    annotation class MyNavPath(val path: String, val fragment: KClass<out Fragment> = Fragment::class)

    @MyNavPath("live")
    object LiveTvGraph

    fun navigateBack() = navController.popBackStack()
}

val KClass<*>.navPath get() = annotations.first { it is MyNavigator.MyNavPath } as MyNavigator.MyNavPath

/** The route's path with each placeholder filled from the property of that name. */
val Route.path: String
    get() = this::class.memberProperties.fold(this::class.navPath.path) { path, property ->
        path.replace("{${property.name}}", Uri.encode(property.getter.call(this).toString()))
    }

fun NavController.navigate(route: Route, options: NavOptions? = null) = navigate(route.path, options)

@Suppress("UNCHECKED_CAST")
inline fun <reified T : Route> NavGraphBuilder.screen(arguments: Map<String, NavArgumentBuilder.() -> Unit> = emptyMap()) {
    val navPath = T::class.navPath
    val builder = if (DialogFragment::class.java.isAssignableFrom(navPath.fragment.java)) {
        DialogFragmentNavigatorDestinationBuilder(
            provider[DialogFragmentNavigator::class], navPath.path, navPath.fragment as KClass<out DialogFragment>
        )
    } else {
        FragmentNavigatorDestinationBuilder(provider[FragmentNavigator::class], navPath.path, navPath.fragment)
    }
    arguments.forEach { (name, argument) -> builder.argument(name, argument) }
    destination(builder)
}
