package com.solsanor.budtvu.databinding

import android.view.View
import android.widget.TextView
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.VerticalGridView
import androidx.recyclerview.widget.RecyclerView
import com.solsanor.budtvu.R
import com.solsanor.budtvu.scenes.vod_list.CategoriesBackgroundView

class HomeLiveTvBinding(val root: View) {
    class Overlay(val rootView: View, val gradient: View, val currentGroup: TextView)

    val overlay = Overlay(root.findViewById(R.id.overlay), root.findViewById(R.id.gradient), root.findViewById(R.id.current_group))
    val rows: HorizontalGridView = root.findViewById(R.id.rows)
    val grid: VerticalGridView = root.findViewById(R.id.grid)
    val groupsBackground: CategoriesBackgroundView = root.findViewById(R.id.groups_background)
    val groupsPanel: RecyclerView = root.findViewById(R.id.groups_panel)
}
