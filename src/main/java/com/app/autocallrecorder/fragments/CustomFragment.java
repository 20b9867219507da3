/*
 * A lightweight page object, not an Android Fragment, bound to one Activity and imitating a few
 * fragment callbacks. Subclasses give the layout id and bindView. createContentView inflates that
 * layout, binds it and stores it. refreshView binds the same stored view again, so
 * createContentView must run first or bindView receives null. The menu, start and stop hooks do
 * nothing unless they are overridden.
 */
package com.app.autocallrecorder.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.app.autocallrecorder.base.BaseActivity;

public abstract class CustomFragment {
    public View contentView;
    public final Activity activity;

    public CustomFragment(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getContext() {
        return getActivity();
    }

    public View createContentView() {
        // The layout is inflated with no parent, so its root's XML layout params are not applied
        // until the caller adds the view to a parent.
        contentView = LayoutInflater.from(getActivity()).inflate(getLayoutId(), (ViewGroup) null, false);
        bindView(contentView);

        return contentView;
    }

    public Resources getResources2() {
        return getActivity().getResources();
    }

    public CharSequence getTitle2() {
        return getActivity().getTitle();
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * The host activity must be a BaseActivity, because any other Activity makes this cast throw
     * ClassCastException.
     */
    public void hideKeyboard(View editText) {
        ((BaseActivity) getActivity()).hideKeyBoard(editText);
    }

    //! to override
    public abstract int getLayoutId();

    public abstract void bindView(View view);

    public void createOptionsMenu(final Menu menu, final MenuInflater menuInflater) {
    }

    public void onStart() {
    }

    /**
     * Returning false reports the menu item as not handled by this page.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    public void onStop() {
    }

    public void refreshView(){
        bindView(getContentView());
    }

    public void startIntent(Intent intent) {
        getActivity().startActivity(intent);
    }
}
