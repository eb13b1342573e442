/*
 * Plain view holder that only wraps the given view, adding nothing.
 */
package com.lantara.xizhi_ui_lib.recyclerview

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class SimpleViewHolder constructor(view: View) : RecyclerView.ViewHolder(view)
