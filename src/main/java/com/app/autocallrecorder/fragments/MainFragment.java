/*
 * Hosts seven tabbed pages in a ViewPager, with an ad banner below them: settings, call
 * recordings, voice recorder, favourites, incoming, outgoing and trimmed. The ViewPager is tied to
 * the host activity's tab strip. onCreateView inflates the view, links the tabs, installs the
 * nested adapter, opens page 1 and then applies any deep-link extras from the activity's intent.
 * Each page change hides the keyboard, flags call-list tabs through the static needsRefresh, shows
 * or hides the banner, ends any open RecordingListFragment action mode and reports the tab switch
 * to the credit system, which may ask for a prompt. The order in which tabs are added sets the
 * indexes that handleDeepLink, the page listener and the adapter's getItem all use.
 */
package com.app.autocallrecorder.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.autocallrecorder.base.BaseFragment;
import com.app.autocallrecorder.engine.ConstantsKt;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.q4u.autocallrecorder.R;

import engine.app.analytics.EngineAnalyticsConstant;
import engine.app.creditsystem.CreditSystemAdsEventUtils;
import engine.app.serviceprovider.Utils;
import engine.app.utils.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends BaseFragment {

    public ViewPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    /**
     * Static, so it is shared by every instance and readable from other classes; this class only
     * ever sets it to true, when tab 1, 4, 5 or 6 is selected.
     */
    public static boolean needsRefresh = false;
    public Utils utils;
    public LinearLayout adsBannerLayout;
    public FirebaseAnalytics analytics;

    public static final MainFragment newInstance() {
        MainFragment fragment = new MainFragment();
        return fragment;
    }

    public final void setupViewPager(ViewPager viewPager) {

        // Uses this fragment's child fragment manager, so pages belong to this fragment.
        pagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        // Insertion order fixes the page indexes 0 to 6, so reordering these lines means updating
        // handleDeepLink, onPageSelected and getItem to match.
        pagerAdapter.addFragment(new SettingsFragmentNew(), getActivity().getResources().getString(R.string.settings));
        pagerAdapter.addFragment(new RecordingListFragment(), getActivity().getResources().getString(R.string.recordings));
        pagerAdapter.addFragment(new RecordingVoiceFragment(), getActivity().getResources().getString(R.string.voice_rec));
        pagerAdapter.addFragment(new RecordingListFragment(), getActivity().getResources().getString(R.string.favourites));
        pagerAdapter.addFragment(new RecordingListFragment(), getActivity().getResources().getString(R.string.incoming));
        pagerAdapter.addFragment(new RecordingListFragment(), getActivity().getResources().getString(R.string.outgoing));
        pagerAdapter.addFragment(new RecordingListFragment(), getActivity().getResources().getString(R.string.trimed));

        viewPager.setAdapter(pagerAdapter);
        // The pager opens on index 1, the recordings page, rather than on settings; handleDeepLink
        // may move it afterwards.
        viewPager.setCurrentItem(1);
    }

    /** The page on screen (instantiateItem hands back the page the pager already holds). */
    public Fragment getCurrentFragment() {
        // pagerAdapter is null until setupViewPager has run, so this must only be called after
        // onCreateView.
        return (Fragment) pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
    }

    // Opens the page or link requested by a deep-link intent.
    public void handleDeepLink() {
        // getIntent is the intent that started the host activity, so the same extras are read
        // again each time this fragment's view is created.
        if (getActivity().getIntent() != null) {
            String clickType = getActivity().getIntent().getStringExtra("click_type");
            String clickValue = getActivity().getIntent().getStringExtra("click_value");
            Log.d("HomePageActivity", "Test onCreate111..." + viewPager + "    " + clickValue);

            // All four checks must pass. The type match ignores case, but the switch below matches
            // values exactly and ignores unknown ones; for example, click_type DEEPLINK with
            // click_value DL_Incoming_Files selects page 4.
            if (viewPager != null && clickValue != null && clickType != null && clickType.equalsIgnoreCase("deeplink")) {

                switch (clickValue) {

                    case "DL_Setting":

                        viewPager.setCurrentItem(0);
                        break;

                    case "DL_Call_Recorder":
                        viewPager.setCurrentItem(1);
                        break;

                    case "DL_Voice_Recorder":
                        viewPager.setCurrentItem(2);
                        break;

                    case "DL_Fav_Files":
                        viewPager.setCurrentItem(3);
                        break;

                    // DL_CallerID opens the same page as DL_Fav_Files, index 3.
                    case "DL_CallerID":
                        viewPager.setCurrentItem(3);
                        break;

                    case "DL_Incoming_Files":
                        viewPager.setCurrentItem(4);
                        break;

                    case "DL_Outgoing_Files":
                        viewPager.setCurrentItem(5);
                        break;

                    case "DL_Trim_Files":
                        viewPager.setCurrentItem(6);
                        break;

                    // Both link cases read the address from the keyCDOOPEN extra and do nothing
                    // when it is absent. The browser case hands the address to Utils, and the
                    // webview case opens WebViewActivity with it under the URL extra.
                    case "browser":
                        String keyWebUrl = getActivity().getIntent().getStringExtra("keyCDOOPEN");
                        if (keyWebUrl != null) {
                            Utils utils = new Utils();
                            utils.openInBrowser(getActivity(), keyWebUrl);
                        }
                        break;
                    case "webview":
                        String keyWebUrl2 = getActivity().getIntent().getStringExtra("keyCDOOPEN");
                        if (keyWebUrl2 != null) {
                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                            intent.putExtra("URL", keyWebUrl2);
                            startActivity(intent);
                        }
                        break;
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Steps run in a fixed order: views are found, the tabs are linked, the adapter is set,
        // the listener is added, and the deep link is handled last.
        View v = inflater.inflate(R.layout.fragment_main, container, false);
        utils = new Utils();
        analytics = FirebaseAnalytics.getInstance(getActivity());

        ((AppCompatActivity) getActivity()).supportInvalidateOptionsMenu();
        // Removes any views already in the parent before this view is returned; a null container
        // would throw here, so this fragment must be placed inside a container.
        container.removeAllViews();

        // The tab strip lives in the host activity's layout, not in fragment_main, so the activity
        // must provide a view with id tabs or the setupWithViewPager call below throws.
        tabLayout = (TabLayout) getActivity().findViewById(R.id.tabs);

        viewPager = v.findViewById(R.id.pager);
        adsBannerLayout = (LinearLayout) v.findViewById(R.id.adsbanner);
        // The banner comes from BaseFragment's getAdView; onPageSelected later hides it only on
        // the voice page.
        adsBannerLayout.addView(getAdView("MainFragment"));

        // The tabs are linked before any adapter exists; TabLayout listens for the adapter being
        // set and builds its tabs from getPageTitle once setupViewPager runs.
        tabLayout.setupWithViewPager(viewPager);
        setupViewPager(viewPager);

        // This listener is added after setCurrentItem(1), so the first page shown triggers none of
        // this work, while a deep-link jump that changes the page does.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                hideKeyboardForFocus();
                // Calling getItem creates a new page and discards it; the pager's own pages are
                // not affected.
                pagerAdapter.getItem(position);
                // The call lists are positions 1, 4, 5 and 6; favourites (3) and the other pages
                // do not set the flag.
                if (position == 1 || position >= 4) {
                    needsRefresh = true;
                }
                // The banner is hidden only on the voice recorder page (2) and restored on every
                // other page.
                if (position == 2) {
                    adsBannerLayout.setVisibility(View.GONE);
                } else {
                    adsBannerLayout.setVisibility(View.VISIBLE);
                }
                // actionMode is static on RecordingListFragment, so a selection mode opened on one
                // list page is finished and cleared before another page is used.
                if (RecordingListFragment.actionMode != null) {
                    RecordingListFragment.actionMode.finish();
                    RecordingListFragment.actionMode = null;
                }

                // Each case creates a new CreditSystemAdsEventUtils and reports a tab-switch event
                // with that tab's key. onProceed and onDenied are empty here, so only
                // onPromptRequired has an effect: it shows the given message.
                switch (position) {

                    case 0 : //Setting Tab



                        CreditSystemAdsEventUtils creditSystemAdsEventUtils1 = new CreditSystemAdsEventUtils(getActivity());
                        creditSystemAdsEventUtils1.handleFeatureAccess(EngineAnalyticsConstant.Companion.getTabSwitchEvent(), EngineAnalyticsConstant.Companion.getSettingsTab(), new CreditSystemAdsEventUtils.RewardedContinueCallback() {
                            @Override
                            public void onProceed() {

                            }

                            @Override
                            public void onDenied() {

                            }

                            @Override
                            public void onPromptRequired(String message) {
                                ConstantsKt.showPromptMessage(getContext(), message);

                            }
                        });
                        break;

                    case 1 : //Call Recording Tab


                        CreditSystemAdsEventUtils creditSystemAdsEventUtils2 = new CreditSystemAdsEventUtils(getActivity());
                        creditSystemAdsEventUtils2.handleFeatureAccess(EngineAnalyticsConstant.Companion.getTabSwitchEvent(), EngineAnalyticsConstant.Companion.getRecordingsTab(), new CreditSystemAdsEventUtils.RewardedContinueCallback() {
                            @Override
                            public void onProceed() {

                            }

                            @Override
                            public void onDenied() {

                            }

                            @Override
                            public void onPromptRequired(String message) {
                                ConstantsKt.showPromptMessage(getContext(), message);

                            }
                        });

                        break;

                    case 2 : //Voice recording tab


                        CreditSystemAdsEventUtils creditSystemAdsEventUtils4 = new CreditSystemAdsEventUtils(getActivity());
                        creditSystemAdsEventUtils4.handleFeatureAccess(EngineAnalyticsConstant.Companion.getTabSwitchEvent(), EngineAnalyticsConstant.Companion.getVoiceRecorderTab(), new CreditSystemAdsEventUtils.RewardedContinueCallback() {
                            @Override
                            public void onProceed() {

                            }

                            @Override
                            public void onDenied() {

                            }

                            @Override
                            public void onPromptRequired(String message) {
                                ConstantsKt.showPromptMessage(getContext(), message);

                            }
                        });

                        break;

                    case 3 : // Favourites Tab

                        CreditSystemAdsEventUtils creditSystemAdsEventUtils5 = new CreditSystemAdsEventUtils(getActivity());
                        creditSystemAdsEventUtils5.handleFeatureAccess(EngineAnalyticsConstant.Companion.getTabSwitchEvent(), EngineAnalyticsConstant.Companion.getFavouritesTab(), new CreditSystemAdsEventUtils.RewardedContinueCallback() {
                            @Override
                            public void onProceed() {

                            }

                            @Override
                            public void onDenied() {

                            }

                            @Override
                            public void onPromptRequired(String message) {
                                ConstantsKt.showPromptMessage(getContext(), message);


                            }
                        });

                        break;

                    case 4 : // Incoming Tab
                        CreditSystemAdsEventUtils creditSystemAdsEventUtils6 = new CreditSystemAdsEventUtils(getActivity());
                        creditSystemAdsEventUtils6.handleFeatureAccess(EngineAnalyticsConstant.Companion.getTabSwitchEvent(), EngineAnalyticsConstant.Companion.getIncomingTab(), new CreditSystemAdsEventUtils.RewardedContinueCallback() {
                            @Override
                            public void onProceed() {

                            }

                            @Override
                            public void onDenied() {

                            }

                            @Override
                            public void onPromptRequired(String message) {
                                ConstantsKt.showPromptMessage(getContext(), message);

                            }
                        });
                        break;
                    case 5 : // Outgoing Tab

                        CreditSystemAdsEventUtils creditSystemAdsEventUtils8 = new CreditSystemAdsEventUtils(getActivity());
                        creditSystemAdsEventUtils8.handleFeatureAccess(EngineAnalyticsConstant.Companion.getTabSwitchEvent(), EngineAnalyticsConstant.Companion.getOutgoingTab(), new CreditSystemAdsEventUtils.RewardedContinueCallback() {
                            @Override
                            public void onProceed() {

                            }

                            @Override
                            public void onDenied() {

                            }

                            @Override
                            public void onPromptRequired(String message) {
                                ConstantsKt.showPromptMessage(getContext(), message);

                            }
                        });
                        break;

                    // Position 6 is the last tab and the highest index that can occur, so no
                    // default case is needed for the seven pages.
                    case 6 : // Trimmed Tab


                        CreditSystemAdsEventUtils creditSystemAdsEventUtils9 = new CreditSystemAdsEventUtils(getActivity());
                        creditSystemAdsEventUtils9.handleFeatureAccess(EngineAnalyticsConstant.Companion.getTabSwitchEvent(), EngineAnalyticsConstant.Companion.getTrimmedTab(), new CreditSystemAdsEventUtils.RewardedContinueCallback() {
                            @Override
                            public void onProceed() {

                            }

                            @Override
                            public void onDenied() {

                            }

                            @Override
                            public void onPromptRequired(String message) {
                                ConstantsKt.showPromptMessage(getContext(), message);

                            }
                        });
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Without this call the host activity does not send menu callbacks to this fragment.
        setHasOptionsMenu(true);
        // This runs last, after the adapter and page listener are in place, so a deep link can
        // select any of the seven pages and trigger that page's selection work.
        handleDeepLink();
        return v;
    }

    /**
     * The Activity overload is the older framework signature; both onAttach overloads only pass
     * the call to the superclass.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * This only acts when the page on screen is a RecordingListFragment, that is, on positions 1
     * and 3 to 6 but not on settings or voice, where it calls that page's shareIfBackup.
     */
    public void refreshRecordingList() {

        if (getCurrentFragment() instanceof RecordingListFragment) {
            RecordingListFragment fragment = (RecordingListFragment) getCurrentFragment();
            fragment.shareIfBackup();
        }
    }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
  }

  /**
   * The adapter keeps two lists filled in step by addFragment. titles feeds getPageTitle and the
   * fragments list only sets getCount, while getItem builds a fresh page from the position.
   */
  public class ViewPagerAdapter extends FragmentStatePagerAdapter {
        public final List<Fragment> fragments = new ArrayList<Fragment>();
        public final List<String> titles = new ArrayList<String>();

        /**
         * With this behaviour only the page on screen reaches RESUMED, and other pages kept in
         * memory stop at STARTED.
         */
        public ViewPagerAdapter(FragmentManager fm) {
            super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // position must be below the number of addFragment calls, or get throws
            // IndexOutOfBoundsException.
            return titles.get(position);
        }

        /**
         * instantiateItem calls this when it holds no page for a position. For example, position 5
         * yields RecordingListFragment.newInstance(5) for the outgoing tab.
         */
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new SettingsFragmentNew();
            } else if( position == 2){
                RecordingVoiceFragment fragment = new RecordingVoiceFragment();
                return fragment;
            }
            // Positions 1 and 3 to 6 share one list class and are told apart only by the index
            // passed in.
            return RecordingListFragment.newInstance(position);
        }

        /**
         * The title and page are appended together, so index n of each list belongs to the same
         * tab.
         */
        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }
}
