/*
 * Keeps the app's Kodein container in a global that must be set before any lookup. inject waits to
 * look up until the Lazy is first read. lookup resolves the type captured by a TypeReference's
 * super type.
 */
@file:Suppress("EXPOSED_RECEIVER_TYPE")

package di

import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance
import org.kodein.type.TypeReference
import org.kodein.type.TypeToken
import org.kodein.type.typeToken

object injection {
    lateinit var di: DI
}

inline fun <reified T : Any> inject(): Lazy<T> = lazy { injection.di.direct.instance<T>() }

/** Looks up the type that a [TypeReference] token captures. */
@Suppress("UNCHECKED_CAST")
fun <T : Any> TypeReference<T>.lookup(): T = injection.di.direct.Instance(typeToken(superType) as TypeToken<T>)
