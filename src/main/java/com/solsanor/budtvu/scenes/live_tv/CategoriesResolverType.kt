@file:Suppress("EXPOSED_SUPER_CLASS")

package com.solsanor.budtvu.scenes.live_tv

import fr.nextv.domain.resolvers.CategoriesResolver
import org.kodein.type.TypeReference

/**
 * Type token used to inject a [CategoriesResolver] into the live TV view model.
 */
class CategoriesResolverType : TypeReference<CategoriesResolver>()
