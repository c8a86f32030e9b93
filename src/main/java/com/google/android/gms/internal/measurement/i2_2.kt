package com.google.android.gms.internal.measurement

import android.view.KeyEvent

object i2_2 {
    fun H(event: KeyEvent) = event.action == KeyEvent.ACTION_DOWN

    fun J(event: KeyEvent) = event.action == KeyEvent.ACTION_UP
}
