/*
 * Exposes the generated VodPlayerBinding inflate function as a singleton of three-argument
 * function type.
 */
package com.solsanor.budtvu.scenes.vod_player

import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.VodPlayerBinding

object BindingInflater :
    Function3<LayoutInflater, ViewGroup?, Boolean, VodPlayerBinding> by VodPlayerBinding::inflate
