@file:Suppress("EXPOSED_SUPER_CLASS")

package com.solsanor.budtvu.scenes.live_tv

import fr.nextv.domain.resolvers.ChannelResolver
import org.kodein.type.TypeReference

/**
 * Type token used to inject a [ChannelResolver] into the live TV view model.
 */
class ChannelResolverType : TypeReference<ChannelResolver>()
