/*
 * A manual run written as a test. It serves the stubs folder, loads the lineup SQL into the
 * database and launches the activity with the optional link system property. It then idles the
 * looper and prints the current route and every non-blank text on screen.
 */
package com.solsanor.budtvu

import android.net.Uri
import android.view.*
import android.widget.TextView
import core.AppConfig
import di.injection
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.*
import org.robolectric.RobolectricTestRunner
import stubs.StubServer

/** The start run (no test): `mvn -q test -Dtest=StartApp [-Dlink=<uri>]`. */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val server = StubServer(File("stubs"))
        injection.di.direct.instance<AppConfig>().server = server.url
        loadSql(File("stubs/lineup.sql"))
        val activity = launch(System.getProperty("link")?.let(Uri::parse))
        idle(3000)
        println("Route: ${activity.route}")
        // Walks the view tree depth first, so texts print in child order.
        fun texts(view: View): List<String> = when (view) {
            is TextView -> listOf(view.text.toString())
            is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
        println("On screen: ${texts(activity.window.decorView).filter { it.isNotBlank() }}")
        server.close()
    }
}
