@file:Suppress("EXPOSED_SUPER_CLASS")

package com.solsanor.budtvu.scenes.live_tv

import android.content.Context
import org.kodein.type.TypeReference

/**
 * Type token used to inject the [Context] into the live TV view model.
 */
class ViewModelContextType : TypeReference<Context>()
