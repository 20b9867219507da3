// Stand-in for the caller-id SDK's icon view com.calldorado.android.ui.views.SvgFontView: not served here.
package com.calldorado.android.ui.views;

import android.content.Context;
import android.view.View;

public class SvgFontView extends View {
    public SvgFontView(Context context) {
        super(context);
    }
}
