// Stand-in for the caller-id SDK's after-call custom view: not served here.
package com.calldorado.ui.views.custom;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Base of the app's after-call view. CallerIdActivity sets relativeViewGroup, shows what
 * getRootView() returns and calls the executeOn* methods from its own lifecycle.
 */
public class CalldoradoCustomView extends View {
    /** The host screen's container; getRootView() may inflate into it. */
    public RelativeLayout relativeViewGroup;

    public CalldoradoCustomView(Context context) {
        super(context);
    }

    /** The screen showing this view once a host has taken it, else the view's own context. */
    public Context getCalldoradoContext() {
        return relativeViewGroup != null ? relativeViewGroup.getContext() : getContext();
    }

    public void executeOnResume() {
    }

    public void executeOnPause() {
    }

    public void executeOnStop() {
    }

    public void executeOnDestroy() {
    }
}
