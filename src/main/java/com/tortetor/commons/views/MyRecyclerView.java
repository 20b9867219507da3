package com.tortetor.commons.views;

import android.content.Context;
import android.util.AttributeSet;
import androidx.recyclerview.widget.RecyclerView;

/** Plain list of the commons file picker. */
public class MyRecyclerView extends RecyclerView {
    /**
     * Only the XML constructor exists, so this view is made from layouts only.
     */
    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
