package com.app.autocallrecorder.utils;

import android.content.Context;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/** Swipe a row left or right to delete it; the subclass removes the item in onSwiped. */
public abstract class SwipeToDeleteCallback extends ItemTouchHelper.SimpleCallback {
    public SwipeToDeleteCallback(Context context) {
        // With no drag directions, rows can't be dragged. Both horizontal swipes go to onSwiped.
        super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returns false because rows are never reordered.
        return false;
    }
}
