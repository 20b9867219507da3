package com.calldorado.permissions;

/**
 * Runnable that calls the page's dialogResponse function with the user's choice; the boolean
 * concatenates as the literal true or false.
 */
public final class DynamicOptInDialogRunnable implements Runnable {
    public final DynamicOptIn dynamicOptIn;
    public final boolean accepted;
    public DynamicOptInDialogRunnable(DynamicOptIn dynamicOptIn, boolean accepted) {
        this.dynamicOptIn = dynamicOptIn;
        this.accepted = accepted;
    }

    /**
     * Passes null as the callback, so any value the script returns is discarded.
     */
    @Override
    public final void run() {
        // Hands the dialog result to the page script in the opt-in web view
        this.dynamicOptIn.getWebView().evaluateJavascript("dialogResponse(" + accepted + ")", null);
    }
}
