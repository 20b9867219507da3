/*
 * Builds a debug screen entirely in code: a ViewPager backed by DebugPagerAdapter sits in a white
 * full-screen layout. Six tabs move the pager when chosen, and a DebugPageListener forwards page
 * changes back to the action bar and to the page's fragment. Intent extras can open a given tab
 * and show a toast naming a provider and the time of a network error.
 */
package com.calldorado.android.ui.debugDialogItems;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import e.b.k.e_2;
import e.m.d.s;

import java.text.SimpleDateFormat;

public class DebugActivity extends e_2 {

    public static boolean debugMode = false;

    public ViewPager viewPager;
    public e.b.k.a actionBar;
    public DebugPagerAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        actionBar = getSupportActionBar();

        viewPager = new ViewPager(this);

        // View.generateViewId exists only from API 17, so older versions use the DebugDialogUtils
        // helper instead.
        if (Build.VERSION.SDK_INT < 17) {
            viewPager.setId(DebugDialogUtils.generateViewId());
        } else {
            viewPager.setId(View.generateViewId());
        }

        adapter = new DebugPagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(adapter);
        viewPager.a(new DebugPageListener(this));

        // setupTabs uses actionBar and viewPager, so it must run after both are assigned above.
        setupTabs();

        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        relativeLayout.setBackgroundColor(Color.WHITE);
        relativeLayout.addView(viewPager);

        setContentView(relativeLayout);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        if (getIntent() == null || viewPager == null) {
            return;
        }

        if (getIntent().hasExtra("DEEPLINK_TAB_KEY")) {
            // The tab index comes straight from the extra; 0 is only the fallback and is not
            // reached because hasExtra is checked first.
            viewPager.setCurrentItem(getIntent().getIntExtra("DEEPLINK_TAB_KEY", 0));
       }

        if (getIntent().hasExtra("DEEPLINK_PROVIDER_FAIL_KEY")
                && getIntent().hasExtra("DEEPLINK_TIMESTAMP_KEY")) {

            // Formatting a Long treats it as epoch milliseconds, shown as hours and minutes in the
            // device's default time zone.
            String timeStamp = new SimpleDateFormat("HH:mm")
                    .format(getIntent().getLongExtra("DEEPLINK_TIMESTAMP_KEY", 0));
            Toast.makeText(DebugActivity.this, "Network error from " +
                    getIntent().getStringExtra("DEEPLINK_PROVIDER_FAIL_KEY")
                    + " at " + timeStamp, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Adds six tabs titled by DebugTabs.getTitle, all sharing one listener. Its first callback
     * moves the pager to the item given by tab.d(), and the other two do nothing. The count of six
     * is fixed here rather than read from the adapter.
     */
    public final void setupTabs() {
        actionBar.c(2);
        actionBar.e(false);

        e.b.k.a.d_2 tabListener = new e.b.k.a.d_2() {

            @Override
            public void a(e.b.k.a.c_2 tab, s ft) {
                viewPager.setCurrentItem(tab.d());
            }

            @Override
            public void b(e.b.k.a.c_2 p1, s p2) {}

            @Override
            public void c(e.b.k.a.c_2 p1, s p2) {}
        };

        for (int i = 0; i < 6; i++) {
            e.b.k.a.c_2 tab = actionBar.j();
            tab.a(DebugTabs.getTitle(i));
            tab.a(tabListener);
            actionBar.a(tab);

        }
    }
}
