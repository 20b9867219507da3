/*
 * Shows a staging-mode snackbar on the activity's root view and calls handleStagingMode, but only
 * when the root view exists and the client config reports staging mode; otherwise it does nothing.
 */
package com.calldorado.android.ui;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.util.SnackbarUtil;

public final class CallerIdActivity$8 implements Runnable {
    public final CallerIdActivity this$0;

    public CallerIdActivity$8(CallerIdActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public final void run() {
        if (this.this$0 != null && CallerIdActivity.getRootView(this.this$0) != null && CalldoradoApplication.getInstance(this.this$0).getClientConfig().isStagingMode()) {
            SnackbarUtil.showSnackbar(this.this$0, CallerIdActivity.getRootView(this.this$0), "STAGING MODE ENABLED!");
            CallerIdActivity.handleStagingMode(this.this$0);
        }
    }

}
