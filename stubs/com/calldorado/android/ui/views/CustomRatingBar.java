// Stand-in for the caller-id SDK's rating bar com.calldorado.android.ui.views.CustomRatingBar: not served here.
package com.calldorado.android.ui.views;

import android.content.Context;
import android.widget.RatingBar;

public class CustomRatingBar extends RatingBar {
    public CustomRatingBar(Context context) {
        super(context);
    }
}
