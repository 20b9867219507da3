package com.app.autocallrecorder.utils

import android.view.View

/**
 * onItemLongClick returns whether the long press was consumed, in the same way as
 * View.OnLongClickListener.
 */
interface RecyclerViewClickListener {
    fun onItemClick(view: View?, position: Int)
    fun onItemLongClick(view: View?, position: Int): Boolean
}
