@file:Suppress("EXPOSED_SUPER_CLASS")

package com.solsanor.budtvu.scenes.live_tv

import org.kodein.type.TypeReference
import provider.LiveTvProvider

/**
 * Type token used to inject a [LiveTvProvider] into the live TV view model.
 */
class LiveTvProviderType : TypeReference<LiveTvProvider>()
