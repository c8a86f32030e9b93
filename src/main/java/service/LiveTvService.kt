package service

import profiles.ProfileResolver

/** The profiles the live screen offers. */
class LiveTvService(private val profileResolver: ProfileResolver) {
    fun profiles() = profileResolver.getProfiles().map { it.name }
}
