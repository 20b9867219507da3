package com.app.autocallrecorder.utils

import android.view.View

/**
 * onLongClick returns whether the long press was consumed, in the same way as
 * View.OnLongClickListener.
 */
interface RecyclerViewClickListener {
    fun onClick(view: View?, position: Int)
    fun onLongClick(view: View?, position: Int): Boolean
}
