package androidx.activity

import kotlinx.coroutines.delay

object r_2 {
    suspend fun B(millis: Long) = delay(millis)
}
