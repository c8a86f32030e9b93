@file:Suppress("EXPOSED_SUPER_CLASS")

package com.solsanor.budtvu.scenes.live_tv

import org.kodein.type.TypeReference
import service.LiveTvService

/**
 * Type token used to inject a [LiveTvService] into the live TV view model.
 */
class LiveTvServiceType : TypeReference<LiveTvService>()
