@file:Suppress("EXPOSED_SUPER_CLASS")

package com.solsanor.budtvu.scenes.live_tv

import android.content.Context
import org.kodein.type.TypeReference

/**
 * Type token used to inject the [Context] at file level.
 */
class FileContextType : TypeReference<Context>()
