/*
 * Captures the generic PlayerDependency type for Kodein type lookups.
 */
@file:Suppress("EXPOSED_SUPER_CLASS")

package com.solsanor.budtvu.scenes.vod_player

import di.PlayerDependency
import org.kodein.type.TypeReference

class PlayerDependencyType : TypeReference<PlayerDependency>()
