/*
 * Profiles come from the profiles table in no set order, and activeProfile is a global that is
 * null when no profile is set.
 */
package profiles

import core.Database

data class Profile(val uuid: String, val name: String)

var activeProfile: Profile? = null

class ProfileResolver(private val db: Database) {
    fun getProfiles() = db.query("SELECT uuid, name FROM profiles") { Profile(it.getString(0), it.getString(1)) }
}
