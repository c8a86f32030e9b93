/*
 * Gives the names of all stored profiles, in the order the resolver returns them.
 */
package service

import profiles.ProfileResolver

class LiveTvService(private val profileResolver: ProfileResolver) {
    fun profiles() = profileResolver.getProfiles().map { it.name }
}
