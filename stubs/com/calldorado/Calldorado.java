// Stand-in for the caller-id SDK's entry class com.calldorado.Calldorado: not served here.
package com.calldorado;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.calldorado.ui.views.custom.CalldoradoCustomView;

/** Keeps the app's after-call view and answers the SDK's permission check. */
public final class Calldorado {
    private static CalldoradoCustomView aftercallCustomView;

    private Calldorado() {
    }

    /** Registers the view that CallerIdActivity shows after each call. */
    public static void setAftercallCustomView(Context context, CalldoradoCustomView view) {
        aftercallCustomView = view;
    }

    public static CalldoradoCustomView getAftercallCustomView() {
        return aftercallCustomView;
    }

    /** Whether the permission is granted; the overlay settings action stands for drawing over apps. */
    public static boolean hasPermission(Context context, String permission) {
        if (Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(permission)) {
            return Settings.canDrawOverlays(context);
        }
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
