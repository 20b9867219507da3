/*
 * Fragment base that forwards ad, keyboard, toast and progress-dialog calls to its host by casting
 * getActivity() to BaseActivity. Only hideKeyboard and showMessage guard against a missing or
 * different host; the other methods need a BaseActivity host.
 */
package com.app.autocallrecorder.base;

import android.view.View;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    public View getAdView( String str) {
        return ((BaseActivity) getActivity()).createAdView( str);
    }

    public void dismissProgressDialog() {
        ((BaseActivity) getActivity()).dismissProgressDialog();
    }

    public void hideKeyboard( View view) {
        if (getActivity() != null) {
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).hideKeyBoard( view);
            }
        }
    }

    public void hideKeyboardForFocus() {
        ((BaseActivity) getActivity()).hideKeyboardForFocus();
    }

    /**
     * Empty hook for subclasses to override.
     */
    public void onViewReady( View view) {
    }


    /**
     * Null messages are ignored, and any failure, such as a detached fragment, is swallowed.
     */
    public void showMessage( String str) {
        if (str != null) {
            try {
                ((BaseActivity) getActivity()).showMessage(str);
            } catch (Exception unused) {
            }
        }
    }

    public void showProgressDialog() {
        ((BaseActivity) getActivity()).showProgressDialog();
    }
}
