/*
 * Holds a foreground flag that pause and resume set, the app config and an info-level logger. The
 * app config reads the version from the package manager. A server stored in the private "config"
 * preferences wins over the default_server resource, and setting it saves with apply.
 */
package core

import android.content.Context
import android.util.Log
import com.solsanor.budtvu.R

class ActivityStateManager {
    var isForeground = false
        private set

    fun pause() { isForeground = false }

    fun resume() { isForeground = true }
}

/** The app's version and its server setting (a stored value with a default). */
class AppConfig(private val context: Context) {
    private val prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE)

    @Suppress("DEPRECATION")
    val versionCode: Int get() = context.packageManager.getPackageInfo(context.packageName, 0).versionCode

    var server: String
        get() = prefs.getString("server", null) ?: context.getString(R.string.default_server)
        set(value) = prefs.edit().putString("server", value).apply()
}

object Logger {
    const val main = "NexTV"

    fun log(tag: String, message: String) = Log.i(tag, message)
}
