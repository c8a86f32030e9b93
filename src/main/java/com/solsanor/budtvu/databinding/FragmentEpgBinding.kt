package com.solsanor.budtvu.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.leanback.widget.VerticalGridView
import com.solsanor.budtvu.R

fun LayoutInflater.inflateRoot(layout: Int, parent: ViewGroup?, attach: Boolean): View =
    inflate(layout, parent, false).also { if (attach) parent!!.addView(it) }

class FragmentEpgBinding(val root: View) {
    val epgGrid: VerticalGridView = root.findViewById(R.id.epg_grid)
    val toolbar: Toolbar = root.findViewById(R.id.toolbar)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            FragmentEpgBinding(inflater.inflateRoot(R.layout.fragment_epg, parent, attach))
    }
}
