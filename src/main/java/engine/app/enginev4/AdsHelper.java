/*
 * Routes each ad request of the app to one ad-network wrapper, picked by the provider_id of one
 * entry in a provider list read from SlavePrefs.INSTANCE. Every method that takes an index uses it
 * to pick one entry from one list, such as app open, launch, onboard, navigation full, rewarded,
 * several banner placements and native medium. If the index is in range, it switches on
 * provider_id and calls a wrapper singleton with the entry's ad_id and the caller's listener, and
 * results come back only through those listeners. Full-screen, app open and rewarded ads are split
 * into a cache call and a show call, and both must get the same index so the show reaches the
 * wrapper that loaded the ad. AdsHelper keeps no state of its own beyond its lazily created
 * singleton.
 */
package engine.app.enginev4;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import engine.app.fcm.GCMPreferences;
import engine.app.listener.AppAdsListener;
import engine.app.listener.AppFullAdsListener;
import engine.app.listener.OnCacheFullAdLoaded;
import engine.app.listener.OnRewardedEarnedItem;
import engine.app.server.v2.DataHubConstant;
import engine.app.server.v2.Slave;
import engine.app.server.v2.SlavePrefs;
import engine.app.server.v4.AdsProviders;
import engine.app.serviceprovider.AdMobAdaptive;
import engine.app.serviceprovider.AdMobAds;
import engine.app.serviceprovider.AdMobMediation;
import engine.app.serviceprovider.AdMobOpenAds;
import engine.app.serviceprovider.AdMobRewardedAds;
import engine.app.serviceprovider.AdmobMediationNativeAdvanced;
import engine.app.serviceprovider.AdmobNativeAdvanced;
import engine.app.serviceprovider.AppLovinAdsProvider;
import engine.app.serviceprovider.AppLovinMaxAdsProvider;
import engine.app.serviceprovider.AppNextAdsUtils;
import engine.app.serviceprovider.ApplovinAppOpenAds;
import engine.app.serviceprovider.FbAdsProvider;
import engine.app.serviceprovider.InHouseAds;
import engine.app.serviceprovider.PangleAdsUtils;
import engine.app.serviceprovider.Utils;
import engine.app.serviceprovider.VungleAdsUtils;

public class AdsHelper {
    /**
     * Holds the one shared dispatcher. Being volatile, a thread that reads a non-null value here
     * also sees the object fully constructed, which the double-checked creation in getInstance
     * relies on.
     */
    public static volatile AdsHelper instance;

    /**
     * The outer null test skips the lock on every call after the first. The second test inside the
     * lock stops two threads that both saw null from each building an instance, so all callers
     * share one object.
     */
    public static AdsHelper getInstance() {
        if (instance == null) {
            synchronized (AdsHelper.class) {
                if (instance == null) {
                    instance = new AdsHelper();
                }
            }
        }
        return instance;
    }

    //Cache App Open Ads
    public void cacheAppOpenAd(Activity activity, int appOpenFullAdNavigation, AppFullAdsListener listener) {

        // Starts loading the app open ad for the entry at this index of the app open list. An
        // index at or past the list size does nothing and calls no listener. Only the upper bound
        // is checked, so callers must pass a non-negative index. Example: with three entries,
        // indexes 0 to 2 start a load and 3 returns at once.
        if (appOpenFullAdNavigation < SlavePrefs.INSTANCE.getAppOpenAdsProviders().size()) {
            AdsProviders ad = SlavePrefs.INSTANCE.getAppOpenAdsProviders().get(appOpenFullAdNavigation);
            // Logs the index, provider id and ad id of each request so the chosen entry can be
            // traced in logcat; the other methods log the same three values.
            Log.d("AdsHelper ", "NewEngine getAppOpenAdsCache" + " " + appOpenFullAdNavigation + " " + ad.provider_id + " " + ad.ad_id);
            // There is no default branch, so an unrecognised provider_id loads nothing and the
            // listener hears nothing. showAppOpenAd switches on the same ids, so a new id has to
            // be added to both methods or its loaded ad can never be shown.
            switch (ad.provider_id) {
                case "Admob_OpenFullAds":
                    // Every app open load in this method passes true as the last argument.
                    // showAppOpenAd later calls the matching show method on the same wrapper with
                    // the same ad_id.
                    AdMobOpenAds.getInstance(activity).loadAppOpenAd(activity, ad.ad_id, listener, true);
                    break;

                //Pangle
                case "Pangle_OpenFullAds":
                    PangleAdsUtils.getInstance(activity).requestAppOpenAd(activity, ad.ad_id, listener, true);
                    break;
                //Vungle
                case "Liftoff_OpenFullAds":
                    VungleAdsUtils.getInstance(activity).loadOpenAd(activity, ad.ad_id, listener, true);
                    break;

                //Applovin
                case "Applovin_Max_App_Open_Ads":
                // Two spellings of the id both reach the same ApplovinAppOpenAds wrapper, and
                // showAppOpenAd accepts the same two spellings.
                case "ApplovinMax_App_Open_Ads":
                    ApplovinAppOpenAds.getInstance(activity).loadAppOpenAd(activity, ad.ad_id, listener, true);
                    break;
                case "Admob_Mediation_App_Open_Ads":
                    AdMobMediation.getInstance(activity).loadAppOpenAd(activity, ad.ad_id, listener, true);
                    break;

            }
        }
    }

    //Banner After Call
    public void loadAfterCallBanner(Activity activity, String whichpage, int afterCallBannerNavigation, AppAdsListener listener) {
        // Loads the banner for the entry at this index of the after-call list. An index at or past
        // the list size does nothing and tells the listener nothing, so the caller decides what
        // happens once the list is used up.
        if (afterCallBannerNavigation < SlavePrefs.INSTANCE.getAfter_call_Providers().size()) {
            AdsProviders ad = SlavePrefs.INSTANCE.getAfter_call_Providers().get(afterCallBannerNavigation);
            Log.d("AdsHelper ", "NewEngine getAfter_call_Providers" + " " + afterCallBannerNavigation + " " + ad.provider_id + " " + ad.ad_id);
            // String cases are matched with equals, so ids must match exactly, including case.
            // whichpage is passed only to the wrappers whose load methods take it; the others get
            // just the activity, ad id and listener.
            switch (ad.provider_id) {
                case "Admob_Banner":
                    AdMobAds.getInstance(activity).loadBanner(activity, whichpage, ad.ad_id, listener);
                    break;

                //Applovin
                case "Applovin_Banner":
                    // AppLovinAdsProvider.loadBannerAd takes no ad id, so the entry's ad_id is not
                    // used for this provider in any placement of this class.
                    AppLovinAdsProvider.getInstance(activity).loadBannerAd(activity, listener);
                    break;
                //Vungle
                case "Liftoff_Banner":
                    VungleAdsUtils.getInstance(activity).fetchBannerAds(activity, ad.ad_id, listener);
                    break;
                //Facebook
                case "Facebook_Banner":
                    // This placement uses the medium banner call, while loadBottomBanner and
                    // loadTopBanner call loadBannerAd for the same "Facebook_Banner" id. The same
                    // id therefore yields a different size depending on the placement.
                    FbAdsProvider.getInstance().loadMediumBannerAd(activity, ad.ad_id, listener);
                    break;
                //Pangle
                case "Pangle_Banner":
                    PangleAdsUtils.getInstance(activity).requestBannerAd(activity, ad.ad_id, listener);
                    break;
                //Inhouse Ads
                case "Inhouse_Banner":
                case "Inhouse_Banner_Deeplink":
                    // Both in-house ids ignore ad_id and load the rectangle layout under the fixed
                    // key "banner_rectangle", the same key used by the inline, rectangle and
                    // native large placements.
                    new InHouseAds().loadRectangleBanner(activity, "banner_rectangle", listener);
                    break;

                // Appnext
                case "AppNext_Banner":
                    AppNextAdsUtils.getInstance(activity).loadMediumBannerAd(activity, ad.ad_id, listener);
                    break;

                //ApplovinMax Mediation
                case "ApplovinMax_Mediation_Banner":
                    AppLovinMaxAdsProvider.getInstance(activity).loadBannerAd(activity, ad.ad_id, listener);
                    break;
                // Admob Mediation
                case "Admob_Mediation_Banner":
                    AdMobMediation.getInstance(activity).loadBanner(activity, whichpage, ad.ad_id, listener);
                    break;

                // Any provider_id not listed falls back to AdMobAds with the fixed
                // Slave.ADMOB_BANNER_ID_RECTANGLE_STATIC id. So once the index is in range, this
                // placement starts some load whatever the configured id is.
                default:
                    AdMobAds.getInstance(activity).loadBanner(activity, whichpage, Slave.ADMOB_BANNER_ID_RECTANGLE_STATIC, listener);

            }
        }
    }

    //Banner Inline
    public void loadInlineBanner(Activity activity, String whichpage, int bannerInlineNavigation, AppAdsListener listener) {
        // Same flow as loadAfterCallBanner, but on the inline list, whose ids carry an "_Inline_"
        // part. Each id maps to a rectangle-sized call of its wrapper, so the inline slot gets
        // rectangle views, not standard banners.
        if (bannerInlineNavigation < SlavePrefs.INSTANCE.getInlineBannerProviders().size()) {
            AdsProviders ad = SlavePrefs.INSTANCE.getInlineBannerProviders().get(bannerInlineNavigation);
            Log.d("AdsHelper ", "NewEngine INLINE_BANNER_providers" + " " + bannerInlineNavigation + " " + ad.provider_id + " " + ad.ad_id);
            switch (ad.provider_id) {
                case "Admob_inline_Banner":
                    AdMobAds.getInstance(activity).loadInlineBanner(activity, whichpage, ad.ad_id, listener);
                    break;

                //Applovin
                case "Applovin_Inline_Banner":
                    // Rectangle call without an ad id, so the configured ad_id is not used for
                    // this provider.
                    AppLovinAdsProvider.getInstance(activity).loadRectangleBannerAd(activity, listener);
                    break;
                //Vungle
                case "Liftoff_Inline_Banner":
                    // VungleAdsUtils uses its rectangle fetch here, the same call used by the
                    // onboard, rectangle and native large placements.
                    VungleAdsUtils.getInstance(activity).fetchRectangleBannerAds(activity, ad.ad_id, listener);
                    break;
                //Facebook
                case "Facebook_Inline_Banner":
                    FbAdsProvider.getInstance().loadRectangleBannerAd(activity, ad.ad_id, listener);
                    break;
                //Pangle
                case "Pangle_Inline_Banner":
                    PangleAdsUtils.getInstance(activity).requestRectangleBannerAd(activity, ad.ad_id, listener);
                    break;
                //Inhouse Ads
                case "Inhouse_Inline_Banner":
                    // The in-house inline id reuses the "banner_rectangle" layout key; the entry's
                    // ad_id plays no part.
                    new InHouseAds().loadRectangleBanner(activity, "banner_rectangle", listener);
                    break;
                // Appnext
                case "AppNext_Inline_Banner":
                    AppNextAdsUtils.getInstance(activity).loadRectangleBannerAd(activity, ad.ad_id, listener);
                    break;
                //ApplovinMax Mediation
                case "ApplovinMax_Mediation_Inline_Banner":
                    // AppLovinMaxAdsProvider serves this rectangle slot through loadMrecAd, the
                    // same call used by the onboard, rectangle and native large placements.
                    AppLovinMaxAdsProvider.getInstance(activity).loadMrecAd(activity, ad.ad_id, listener);
                    break;
                // Admob Mediation
                case "Admob_Mediation_Inline_Banner":
                    // AdMobMediation is given whichpage here, as in the other rectangle
                    // placements; its adaptive banner call in the footer and header slots is not.
                    AdMobMediation.getInstance(activity).loadRectangleBanner(activity, whichpage, ad.ad_id, listener);
                    break;

                // Unknown ids fall back to AdMobAds.loadRectangleBanner with the rectangle static
                // id, matching the size of the named cases.
                default:
                    AdMobAds.getInstance(activity).loadRectangleBanner(activity, whichpage, Slave.ADMOB_BANNER_ID_RECTANGLE_STATIC, listener);

            }
        }
    }

    //Banner Footer
    public void loadBottomBanner(Activity activity, String whichpage, int bannerFooterNavigation, AppAdsListener listener) {

        // Loads the footer banner for the entry at this index of the bottom list. An index at or
        // past the list size does nothing and calls no listener.
        if (bannerFooterNavigation < SlavePrefs.INSTANCE.getBottomBannerProviders().size()) {
            AdsProviders ad = SlavePrefs.INSTANCE.getBottomBannerProviders().get(bannerFooterNavigation);
            Log.d("AdsHelper ", "NewEngine getNewBannerFooter" + " " + bannerFooterNavigation + " " + ad.provider_id + " " + ad.ad_id);
            switch (ad.provider_id) {
                case "Admob_Banner":
                    // Because equalsIgnoreCase is used, a stored value of "true", "TRUE" or "True"
                    // chooses the collapsible banner anchored with "bottom". Any other value loads
                    // the plain adaptive banner. This setting is read on every call, so a change
                    // takes effect on the next load.
                    if (SlavePrefs.INSTANCE.getBottomBannerCollapsible().equalsIgnoreCase("true"))
                        AdMobAdaptive.getInstance(activity).loadCollapsibleBanner(activity, whichpage, ad.ad_id, "bottom", listener);
                    else
                        AdMobAdaptive.getInstance(activity).loadBanner(activity, whichpage, ad.ad_id, listener);
                    break;

                //Adaptive Banner
                case "Admob_New_Large_Banner":
                    // Large adaptive size from AdMobAdaptive, the same call loadTopBanner and
                    // loadNativeMedium use.
                    AdMobAdaptive.getInstance(activity).loadLargeAdaptiveBanner(activity, whichpage, ad.ad_id, listener);
                    break;
                //Applovin
                case "Applovin_Banner":
                    // No ad id is passed, as in the other AppLovinAdsProvider banner calls.
                    AppLovinAdsProvider.getInstance(activity).loadBannerAd(activity, listener);
                    break;
                //Vungle
                case "Liftoff_Banner":
                    VungleAdsUtils.getInstance(activity).fetchBannerAds(activity, ad.ad_id, listener);
                    break;
                //Facebook
                case "Facebook_Banner":
                    // Standard banner call, unlike the medium banner used for the same id in
                    // loadAfterCallBanner.
                    FbAdsProvider.getInstance().loadBannerAd(activity, ad.ad_id, listener);
                    break;
                //Pangle
                case "Pangle_Banner":
                    PangleAdsUtils.getInstance(activity).requestBannerAd(activity, ad.ad_id, listener);
                    break;
                //Inhouse Ads
                case "Inhouse_Banner":
                case "Inhouse_Banner_Deeplink":
                    // The in-house footer uses the bottom layout under the key "bottom_banner",
                    // not the rectangle layout of the after-call slot.
                    new InHouseAds().loadBottomBanner(activity, "bottom_banner", listener);
                    break;

                // Appnext
                case "AppNext_Banner":
                    AppNextAdsUtils.getInstance(activity).loadBannerAd(activity, ad.ad_id, listener);
                    break;
                //ApplovinMax Mediation
                case "ApplovinMax_Mediation_Banner":
                    AppLovinMaxAdsProvider.getInstance(activity).loadBannerAd(activity, ad.ad_id, listener);
                    break;
                // Admob Mediation
                case "Admob_Mediation_Banner":
                    // AdMobMediation's adaptive banner takes neither whichpage nor a size choice
                    // here.
                    AdMobMediation.getInstance(activity).loadAdaptiveBanner(activity, ad.ad_id, listener);
                    break;
                // Unknown ids fall back to AdMobAdaptive.loadBanner with
                // Slave.ADMOB_BANNER_ID_STATIC, the standard banner id, rather than the rectangle
                // id used by the rectangle placements.
                default:
                    AdMobAdaptive.getInstance(activity).loadBanner(activity, whichpage, Slave.ADMOB_BANNER_ID_STATIC, listener);

            }
        }
    }

    //Banner Onboard
    public void loadOnboardBanner(Activity activity, String whichpage, int onBoardBannerNavigation, AppAdsListener listener) {
        // Loads the onboarding banner for the entry at this index of the onboard list. An index at
        // or past the list size does nothing and calls no listener.
        if (onBoardBannerNavigation < SlavePrefs.INSTANCE.getOnboardBannerProviders().size()) {
            AdsProviders ad = SlavePrefs.INSTANCE.getOnboardBannerProviders().get(onBoardBannerNavigation);
            Log.d("AdsHelper ", "NewEngine getNewBannerForOnBoard" + " " + onBoardBannerNavigation + " " + ad.provider_id + " " + ad.ad_id);
            switch (ad.provider_id) {
                //Admob Small
                case "Admob_Onboard_Banner":
                    // Before loading, the count stored by GCMPreferences under
                    // "onboard_totat_request" is read and written back one higher. It therefore
                    // counts requests sent, whether or not an ad fills. Example: a stored 4
                    // becomes 5 before the load starts.
                    GCMPreferences preference = new GCMPreferences(activity);
                    preference.setBannerractUses("onboard_totat_request", preference.getBannerractUses("onboard_totat_request") + 1);
                    AdMobAds.getInstance(activity).loadRectangleBanner(activity, whichpage, ad.ad_id, listener);
                    break;
                // "Admob_Banner_Large" takes the same path as "Admob_Onboard_Banner": it raises
                // the same counter and loads the same rectangle size.
                case "Admob_Banner_Large":
                    GCMPreferences preference1 = new GCMPreferences(activity);
                    preference1.setBannerractUses("onboard_totat_request", preference1.getBannerractUses("onboard_totat_request") + 1);
                    AdMobAds.getInstance(activity).loadRectangleBanner(activity, whichpage, ad.ad_id, listener);

                    break;

                //AppNext
                case "AppNext_Onboard_Banner":
                    // Rectangle call, as in the other rectangle placements; each wrapper below
                    // reports through the listener passed in.
                    AppNextAdsUtils.getInstance(activity).loadRectangleBannerAd(activity, ad.ad_id, listener);
                    break;
                //Vungle
                case "Liftoff_Onboard_Banner":
                    VungleAdsUtils.getInstance(activity).fetchRectangleBannerAds(activity, ad.ad_id, listener);
                    break;
                //Facebook
                case "Facebook_Onboard_Banner":
                    FbAdsProvider.getInstance().loadRectangleBannerAd(activity, ad.ad_id, listener);
                    break;
                //pangle
                case "Pangle_Onboard_Banner":
                    PangleAdsUtils.getInstance(activity).requestRectangleBannerAd(activity, ad.ad_id, listener);
                    break;
                //Inhouse Ads
                case "Inhouse_Banner_Large":
                // All four in-house ids share one rectangle layout under the key "onboard_banner",
                // unlike the "banner_rectangle" key used by the other rectangle placements.
                case "Inhouse_Banner_Large_Deeplink":
                case "Inhouse_Onboard_Banner":
                case "Inhouse_Onboard_Banner_Deeplink":
                    new InHouseAds().loadRectangleBanner(activity, "onboard_banner", listener);
                    break;

                // Applovin
                case "Applovin_Onboard_Banner":
                    AppLovinAdsProvider.getInstance(activity).loadRectangleBannerAd(activity, listener);
                    break;
                //ApplovinMax Mediation
                case "ApplovinMax_Mediation_Onboard_Banner":
                    // AppLovinMaxAdsProvider serves the onboard slot through loadMrecAd with the
                    // entry's ad_id.
                    AppLovinMaxAdsProvider.getInstance(activity).loadMrecAd(activity, ad.ad_id, listener);
                    break;
                // Admob Mediation
                case "Admob_Mediation_Onboard_Banner":
                    AdMobMediation.getInstance(activity).loadRectangleBanner(activity, whichpage, ad.ad_id, listener);
                    break;
                // Unknown ids fall back to the rectangle call with
                // Slave.ADMOB_BANNER_ID_LARGE_STATIC, the only placement whose default uses this
                // large static id.
                default:
                    AdMobAds.getInstance(activity).loadRectangleBanner(activity, whichpage, Slave.ADMOB_BANNER_ID_LARGE_STATIC, listener);

            }
        }
    }


    //Banner Header
    public void loadTopBanner(Activity activity, String whichpage, int bannerHeaderNavigation, AppAdsListener listener) {
        // Loads the header banner for the entry at this index of the top list. It follows
        // loadBottomBanner case for case, except for the collapsible anchor and the in-house
        // layout. An index at or past the list size does nothing.
        if (bannerHeaderNavigation < SlavePrefs.INSTANCE.getTopBannerProviders().size()) {
            AdsProviders ad = SlavePrefs.INSTANCE.getTopBannerProviders().get(bannerHeaderNavigation);
            Log.d("AdsHelper ", "NewEngine getNewBannerHeader" + " " + bannerHeaderNavigation + " " + ad.provider_id + " " + ad.ad_id);
            switch (ad.provider_id) {
                // Admob Banner
                case "Admob_Banner":
                    // Reads its own setting from getTopBannerCollapsible, separate from the
                    // footer's, and anchors the collapsible banner with "top". Any value other
                    // than a case-insensitive "true" loads the plain adaptive banner.
                    if (SlavePrefs.INSTANCE.getTopBannerCollapsible().equalsIgnoreCase("true"))
                        AdMobAdaptive.getInstance(activity).loadCollapsibleBanner(activity, whichpage, ad.ad_id, "top", listener);
                    else
                        AdMobAdaptive.getInstance(activity).loadBanner(activity, whichpage, ad.ad_id, listener);
                    break;
                //Adaptive Banner
                case "Admob_New_Large_Banner":
                    // Same large adaptive call as the footer slot.
                    AdMobAdaptive.getInstance(activity).loadLargeAdaptiveBanner(activity, whichpage, ad.ad_id, listener);
                    break;
                //Applovin
                case "Applovin_Banner":
                    AppLovinAdsProvider.getInstance(activity).loadBannerAd(activity, listener);
                    break;
                //Vungle
                case "Liftoff_Banner":
                    VungleAdsUtils.getInstance(activity).fetchBannerAds(activity, ad.ad_id, listener);
                    break;
                //Facebook
                case "Facebook_Banner":
                    FbAdsProvider.getInstance().loadBannerAd(activity, ad.ad_id, listener);
                    break;
                //Pangle
                case "Pangle_Banner":
                    PangleAdsUtils.getInstance(activity).requestBannerAd(activity, ad.ad_id, listener);
                    break;
                //Inhouse Ads
                case "Inhouse_Banner":
                case "Inhouse_Banner_Deeplink":
                    // The in-house header uses the top layout under the key "top_banner".
                    new InHouseAds().loadTopBanner(activity, "top_banner", listener);
                    break;
                // Appnext
                case "AppNext_Banner":
                    AppNextAdsUtils.getInstance(activity).loadBannerAd(activity, ad.ad_id, listener);
                    break;
                //ApplovinMax Mediation
                case "ApplovinMax_Mediation_Banner":
                    AppLovinMaxAdsProvider.getInstance(activity).loadBannerAd(activity, ad.ad_id, listener);
                    break;
                // Admob Mediation
                case "Admob_Mediation_Banner":
                    // Same adaptive mediation call as the footer; no position is passed, so header
                    // and footer get the same request.
                    AdMobMediation.getInstance(activity).loadAdaptiveBanner(activity, ad.ad_id, listener);
                    break;
                // Unknown ids fall back to the standard static banner id, as in loadBottomBanner.
                default:
                    AdMobAdaptive.getInstance(activity).loadBanner(activity, whichpage, Slave.ADMOB_BANNER_ID_STATIC, listener);

            }
        }
    }

    //Banner Rectangle Large
    public void loadRectangleBanner(Activity activity, String whichpage, int bannerRectangleNavigation, AppAdsListener listener) {
        // Loads the large rectangle banner for the entry at this index of the rectangle list. An
        // index at or past the list size does nothing and calls no listener.
        if (bannerRectangleNavigation < SlavePrefs.INSTANCE.getRectangleBannerProviders().size()) {
            final AdsProviders ad = SlavePrefs.INSTANCE.getRectangleBannerProviders().get(bannerRectangleNavigation);
            Log.d("AdsHelper ", "NewEngine getNewBannerRectangle" + " " + bannerRectangleNavigation + " " + ad.provider_id + " " + ad.ad_id);
            switch (ad.provider_id) {
                //Admob Small
                case "Admob_Banner_Rectangle":
                    // Raises the count stored under "normal_totat_request" by one before loading.
                    // This counter is kept apart from the onboard counter, so the two placements
                    // are counted on their own. Example: a stored 0 becomes 1 on the first
                    // request.
                    GCMPreferences preference = new GCMPreferences(activity);
                    preference.setBannerractUses("normal_totat_request", preference.getBannerractUses("normal_totat_request") + 1);
                    AdMobAds.getInstance(activity).loadRectangleBanner(activity, whichpage, ad.ad_id, listener);
                    break;

                //AppNext
                case "AppNext_Banner_Rectangle":
                    AppNextAdsUtils.getInstance(activity).loadRectangleBannerAd(activity, ad.ad_id, listener);
                    break;
                //Vungle
                case "Liftoff_Banner_Rect":
                    // Ids in this list use short forms such as "Liftoff_Banner_Rect" and
                    // "Pangle_Banner_Rect", and these must match exactly.
                    VungleAdsUtils.getInstance(activity).fetchRectangleBannerAds(activity, ad.ad_id, listener);
                    break;
                //Facebook
                case "Facebook_Banner_Rectangle":
                    FbAdsProvider.getInstance().loadRectangleBannerAd(activity, ad.ad_id, listener);
                    break;
                //pangle
                case "Pangle_Banner_Rect":
                    PangleAdsUtils.getInstance(activity).requestRectangleBannerAd(activity, ad.ad_id, listener);
                    break;
                //Inhouse Ads
                case "Inhouse_Banner_Rectangle":
                case "Inhouse_Banner_Rectangle_Deeplink":
                    // Both in-house ids load the rectangle layout under "banner_rectangle"; ad_id
                    // is not used.
                    new InHouseAds().loadRectangleBanner(activity, "banner_rectangle", listener);
                    break;
                // Applovin
                case "Applovin_Banner_Rectangle":
                    AppLovinAdsProvider.getInstance(activity).loadRectangleBannerAd(activity, listener);
                    break;
                //ApplovinMax Mediation
                case "ApplovinMax_Mediation_Banner_Rect":
                    // Rectangle slot through loadMrecAd, as in the inline and onboard placements.
                    AppLovinMaxAdsProvider.getInstance(activity).loadMrecAd(activity, ad.ad_id, listener);
                    break;
                // Admob Mediation
                case "Admob_Mediation_Banner_Rect":
                    AdMobMediation.getInstance(activity).loadRectangleBanner(activity, whichpage, ad.ad_id, listener);
                    break;

                // Unknown ids fall back to the rectangle static id.
                default:
                    AdMobAds.getInstance(activity).loadRectangleBanner(activity, whichpage, Slave.ADMOB_BANNER_ID_RECTANGLE_STATIC, listener);

            }
        }

    }


    //Cache Launch Full Ads
    public void cacheLaunchFullAd(Activity activity, String whichpage, int launchFullNavigation, AppFullAdsListener listener, OnCacheFullAdLoaded onCacheFullAdLoaded) {
        // Preloads the full-screen ad for the entry at this index of the launch list; the outcome
        // reaches the caller through listener. When the index is past the end, onCacheFullAd is
        // posted to the UI thread instead. That is the only signal given in that case, and it lets
        // the caller go on once the list is used up.
        if (launchFullNavigation < SlavePrefs.INSTANCE.getLaunchFullAdsProviders().size()) {
            AdsProviders ad = SlavePrefs.INSTANCE.getLaunchFullAdsProviders().get(launchFullNavigation);
            Log.d("AdsHelper ", "NewEngine getNewLaunchCacheFullPageAd" + " " + launchFullNavigation + " " + ad.provider_id + " " + ad.ad_id);

            switch (ad.provider_id) {
                case "Admob_FullAds":
                    // Every cache call in this method passes true as the final flag, and
                    // showLaunchFullAd passes true as well when it shows an entry of the same
                    // list.
                    AdMobAds.getInstance(activity).loadFullAd(activity, whichpage, ad.ad_id, listener, true);
                    break;

                //facebook
                case "Facebook_Full_Page_Ads":
                    // FbAdsProvider takes the ad id before the activity, the reverse of most other
                    // wrappers.
                    FbAdsProvider.getInstance().loadFullAd(ad.ad_id, activity, listener, true);
                    break;
                //vungle
                case "Liftoff_Full_Ads":
                    VungleAdsUtils.getInstance(activity).loadFullscreenInterstitial(activity, ad.ad_id, listener, true);
                    break;
                //Applovin
                case "Applovin_Full_Ads":
                    // AppLovinAdsProvider loads without an ad id; showLaunchFullAd shows it the
                    // same way.
                    AppLovinAdsProvider.getInstance(activity).loadFullAd(activity, listener, true);
                    break;
                //pangle
                case "Pangle_Full_Ads":
                    PangleAdsUtils.getInstance(activity).requestFullAd(activity, ad.ad_id, listener, true);
                    break;
                //Inhouse Ads
                case "Inhouse_Onboard_Full_Ads":
                case "Inhouse_Onboard_Full_Ads_Deeplink":
                case "Inhouse_FullAds":
                case "Inhouse_FullAds_Deeplink":
                    // In-house full ads are not preloaded. The listener is told "loaded" at once
                    // if a connection is reported; otherwise onFullAdFailed is called with
                    // AdsEnum.FULL_ADS_INHOUSE and "Internet issue". Both calls happen on the
                    // calling thread, unlike the onCacheFullAd callback below.
                    boolean status1 = Utils.isNetworkConnected(activity);
                    if (status1) {
                        listener.onFullAdLoaded();
                    } else {
                        listener.onFullAdFailed(AdsEnum.FULL_ADS_INHOUSE, "Internet issue");
                    }
                    break;

                //Appnext
                case "AppNext_Full_Ads":
                    // AppNext gets both extra flags set to true here, while cacheNavigationFullAd
                    // passes false for both.
                    AppNextAdsUtils.getInstance(activity).loadFullAd(activity, ad.ad_id, listener, true, true);
                    break;

                //ApplovinMax Mediation
                case "ApplovinMax_Mediation_Full_Ads":
                    // Uses the first interstitial slot of AppLovinMaxAdsProvider; the onboard
                    // methods use loadSecondInterstitialAd and showSecondInterstitialAd instead.
                    AppLovinMaxAdsProvider.getInstance(activity).loadInterstitialAd(activity, ad.ad_id, listener, true);
                    break;

                // Admob Mediation
                case "Admob_Mediation_Full_Ads":
                    AdMobMediation.getInstance(activity).loadFullAd(activity, ad.ad_id, listener, true);
                    break;
                // Unknown ids fall back to AdMobAds with Slave.ADMOB_FULL_ID_STATIC; the default
                // in showLaunchFullAd shows through the same static id.
                default:
                    AdMobAds.getInstance(activity).loadFullAd(activity, whichpage, Slave.ADMOB_FULL_ID_STATIC, listener, true);

            }

        } else {
            // A bound method reference evaluates its receiver at once, so onCacheFullAdLoaded must
            // be non-null here even though onCacheFullAd itself runs later on the UI thread.
            activity.runOnUiThread(onCacheFullAdLoaded::onCacheFullAd);
        }
    }

    // Show Launch Full Ads

    public void showLaunchFullAd(Activity activity, String whichpage, int launchFullNavigation, AppFullAdsListener listener) {
        // Shows the ad cached for the same index by cacheLaunchFullAd, but only after two gates
        // pass. An index at or past the launch list size does nothing here and calls no listener.
        if (launchFullNavigation < SlavePrefs.INSTANCE.getLaunchFullAdsProviders().size()) {
            AdsProviders ad = SlavePrefs.INSTANCE.getLaunchFullAdsProviders().get(launchFullNavigation);
            Log.d("AdsHelper ", "NewEngine showFullAdsOnLaunch" + " " + launchFullNavigation + " " + ad.provider_id + " " + ad.ad_id);

            // First gate: days since install, from Utils, must reach the configured start day.
            // Example: an app installed 1 day ago with start date "2" gives 1 >= 2, which is
            // false, so onFullAdClosed is called and nothing is shown.
            int startDate = Utils.getDaysSinceInstall(activity);
            if (startDate >= Utils.toInt(SlavePrefs.INSTANCE.getLaunchFullAdsStartDate())) {

                // Second gate: the launch count must be strictly greater than the configured
                // show-after value. Example: with show-after "2", launches 1 and 2 are skipped and
                // launch 3 shows. When the gate fails, the listener is told the ad closed, so the
                // caller continues as if it had been dismissed.
                if (DataHubConstant.APP_LAUNCH_COUNT > Utils.toInt(SlavePrefs.INSTANCE.getLaunchFullAdsShowAfter())) {
                    switch (ad.provider_id) {
                        case "Admob_FullAds":
                            // Each case calls the show method that pairs with the load used in
                            // cacheLaunchFullAd for the same id, passing the same true flag.
                            AdMobAds.getInstance(activity).showFullAd(activity, whichpage, ad.ad_id, listener, true);
                            break;

                        //facebook
                        case "Facebook_Full_Page_Ads":
                            FbAdsProvider.getInstance().showFullAd(ad.ad_id, activity, listener, true);
                            break;

                        //Applovin
                        case "Applovin_Full_Ads":
                            AppLovinAdsProvider.getInstance(activity).showFullAd(activity, listener, true);
                            break;
                        //Vungle
                        case "Liftoff_Full_Ads":
                            VungleAdsUtils.getInstance(activity).showFullscreenAds(activity, ad.ad_id, listener, true);
                            break;
                        //Pangle
                        case "Pangle_Full_Ads":
                            PangleAdsUtils.getInstance(activity).showFullAd(activity, ad.ad_id, listener, true);
                            break;

                        //Inhouse Ads
                        case "Inhouse_FullAds":
                        // Only the two "Inhouse_FullAds" ids are matched here; the
                        // "Inhouse_Onboard" ids that cacheLaunchFullAd accepts go to the default
                        // branch when shown.
                        case "Inhouse_FullAds_Deeplink":
                            // The in-house ad is shown under the key "launch_full_ads", and only
                            // when a connection is reported at show time.
                            boolean status = Utils.isNetworkConnected(activity);
                            if (status) {
                                new InHouseAds().showFullAd(activity, "launch_full_ads", listener);
                            }
                            break;

                        // Appnext
                        case "AppNext_Full_Ads":
                            AppNextAdsUtils.getInstance(activity).showFullAd(activity, ad.ad_id, listener, true);
                            break;
                        // Admob Mediation
                        case "Admob_Mediation_Full_Ads":
                            AdMobMediation.getInstance(activity).showFullAd(activity, ad.ad_id, listener, true);
                            break;

                        //ApplovinMax Mediation
                        case "ApplovinMax_Mediation_Full_Ads":
                            AppLovinMaxAdsProvider.getInstance(activity).showInterstitialAd(activity, ad.ad_id, listener, true);
                            break;

                        // Unknown ids show through AdMobAds with the static full id, the same id
                        // the cache default loaded.
                        default:
                            AdMobAds.getInstance(activity).showFullAd(activity, whichpage, Slave.ADMOB_FULL_ID_STATIC, listener, true);

                    }
                } else {
                    listener.onFullAdClosed();
                }
            } else {
                // Reached when the install-day gate fails; in that case the launch-count gate is
                // never checked.
                listener.onFullAdClosed();
            }
        }
    }


    // Cache Onboard Full Ad
    public void cacheOnboardFullAd(Activity activity, String whichPage, int onBoardFullNavigation, AppFullAdsListener listener) {
        // Preloads the full-screen ad for the entry at this index of the onboard list;
        // showOnboardFullAd must later get the same index. An index at or past the list size does
        // nothing and calls no listener.
        if (onBoardFullNavigation < SlavePrefs.INSTANCE.getOnboardFullAdsProviders().size()) {
            final AdsProviders ad = SlavePrefs.INSTANCE.getOnboardFullAdsProviders().get(onBoardFullNavigation);

            Log.d("AdsHelper ", "NewEngine getNewOnBoardingCacheFullPageAd " + "OnBoarding" + " " + onBoardFullNavigation + " " + ad.provider_id + " " + ad.ad_id + " ");

            switch (ad.provider_id) {
                case "Admob_Full_Ads_onboard":
                    // Uses the AdMobAds onboard load, which pairs with showOnboardFullAd on the
                    // same wrapper.
                    AdMobAds.getInstance(activity).loadOnboardFullAd(activity, whichPage, ad.ad_id, listener, true);
                    break;

                //facebook
                case "Facebook_Onboard_Full_Ads":
                    // Onboard-specific load on FbAdsProvider, paired with its showOnboardFullAd.
                    FbAdsProvider.getInstance().loadOnboardFullAd(ad.ad_id, activity, listener, true);
                    break;

                //Appnext
                case "AppNext_Onboard_Full_Ads":
                    AppNextAdsUtils.getInstance(activity).loadOnboardFullAd(activity, ad.ad_id, listener, true);
                    break;
                //Applovin
                case "Applovin_Onboard_Full_Ads":
                    // AppLovinAdsProvider has no onboard variant, so the onboard list shares
                    // loadFullAd with the launch and navigation lists.
                    AppLovinAdsProvider.getInstance(activity).loadFullAd(activity, listener, true);
                    break;
                //Pangle
                case "Pangle_Onboard_Full_Ads":
                    PangleAdsUtils.getInstance(activity).requestBoardFullAd(activity, ad.ad_id, listener, true);
                    break;
                //Vungle
                case "Liftoff_Onboard_Full_Ads":
                    // VungleAdsUtils uses its interstitial pair here (loadInterstitialAd, then
                    // showInterstitialAds), not the fullscreen pair used by the launch and
                    // navigation lists.
                    VungleAdsUtils.getInstance(activity).loadInterstitialAd(activity, ad.ad_id, listener, true);
                    break;
                //Inhouse Ads
                case "Inhouse_Onboard_Full_Ads":
                case "Inhouse_Onboard_Full_Ads_Deeplink":
                case "Inhouse_FullAds":
                case "Inhouse_FullAds_Deeplink":
                    // Both the onboard and the plain in-house ids are accepted. The same
                    // connection check as the launch cache reports "loaded" or "failed" at once,
                    // without a real preload.
                    boolean status = Utils.isNetworkConnected(activity);
                    if (status) {
                        listener.onFullAdLoaded();
                    } else {
                        listener.onFullAdFailed(AdsEnum.FULL_ADS_INHOUSE, "Internet issue");
                    }
                    break;

                //ApplovinMax Mediation
                case "ApplovinMax_Mediation_Onboard_Full_Ads":
                    // Second interstitial slot of AppLovinMaxAdsProvider, paired with
                    // showSecondInterstitialAd in showOnboardFullAd.
                    AppLovinMaxAdsProvider.getInstance(activity).loadSecondInterstitialAd(activity, ad.ad_id, listener, true);
                    break;

                // Admob Mediation
                case "Admob_Mediation_Onboard_Full_Ads":
                    AdMobMediation.getInstance(activity).loadOnboardFullAd(activity, ad.ad_id, listener, true);
                    break;

                // The default loads through AdMobAds.loadFullAd, not loadOnboardFullAd. This
                // matches the default of showOnboardFullAd, which calls showFullAd with the same
                // static id.
                default:
                    AdMobAds.getInstance(activity).loadFullAd(activity, whichPage, Slave.ADMOB_FULL_ID_STATIC, listener, true);
            }
        }
    }


    //Cache Rewarded Ads
    public void cacheRewardedAd(Activity activity, int rewadedNavigation, AppFullAdsListener listener) {
        // Preloads the rewarded ad for the entry at this index of the rewarded list. An index at
        // or past the list size does nothing. There is no default branch, so an unknown id loads
        // nothing and calls no listener.
        if (rewadedNavigation < SlavePrefs.INSTANCE.getRewardedVideoProviders().size()) {
            final AdsProviders ad = SlavePrefs.INSTANCE.getRewardedVideoProviders().get(rewadedNavigation);
            Log.d("AdsHelper ", "NewEngine getNewNavCacheRewardedAds" + " " + rewadedNavigation + " " + ad.provider_id + " " + ad.ad_id);

            switch (ad.provider_id) {
                case "Admob_Rewarded_Video":
                    // null is passed for the reward callback while caching; the
                    // OnRewardedEarnedItem is given only at show time, by showRewardedAd.
                    AdMobRewardedAds.getInstance(activity).loadRewardedAd(activity, ad.ad_id, listener, null);
                    break;

                //facebook
                case "Facebook_Rewarded_Video":
                    FbAdsProvider.getInstance().loadRewardedAd(activity, ad.ad_id, listener, null);
                    break;

                //Appnext
                case "AppNext_Rewarded_Video":
                    AppNextAdsUtils.getInstance(activity).loadRewardedAd(activity, ad.ad_id, listener, null);
                    break;
                //Pangle
                case "Pangle_Rewarded_Video":
                    PangleAdsUtils.getInstance(activity).requestRewardedAd(activity, ad.ad_id, listener, null);
                    break;
                //Vungle
                case "Liftoff_Rewarded_Video":
                    VungleAdsUtils.getInstance(activity).loadRewardedAd(activity, ad.ad_id, listener, null);
                    break;

                //ApplovinMax Mediation
                case "ApplovinMax_Meditaion_Rewarded":
                    AppLovinMaxAdsProvider.getInstance(activity).loadRewardedAd(activity, ad.ad_id, listener, null);
                    break;
                // Admob Mediation
                case "Admob_Mediation_Rewarded":
                    // Every rewarded load passes the same null reward callback, whichever wrapper
                    // is chosen.
                    AdMobMediation.getInstance(activity).loadRewardedAd(activity, ad.ad_id, listener, null);
                    break;
            }
        }
    }

    //Cache Navigation Full Ads
    public void cacheNavigationFullAd(Activity activity, String whichpage, int settingFulladsNavigation, AppFullAdsListener listener) {
        // Preloads the full-screen ad for the entry at this index of the full ads list.
        // showForcedFullAd and showFullAd read the same list, so the show call must be given the
        // same index.
        if (settingFulladsNavigation < SlavePrefs.INSTANCE.getFullAdsProviders().size()) {
            AdsProviders ad = SlavePrefs.INSTANCE.getFullAdsProviders().get(settingFulladsNavigation);
            Log.d("AdsHelper ", "NewEngine getNewNavCacheFullPageAd" + " " + settingFulladsNavigation + " " + ad.provider_id + " " + ad.ad_id + " ");

            switch (ad.provider_id) {
                case "Admob_FullAds":
                    // Same AdMobAds load as the launch cache, with the caller's whichpage and the
                    // true flag.
                    AdMobAds.getInstance(activity).loadFullAd(activity, whichpage, ad.ad_id, listener, true);
                    break;

                //facebook
                case "Facebook_Full_Page_Ads":
                    FbAdsProvider.getInstance().loadFullAd(ad.ad_id, activity, listener, true);
                    break;

                //Appnext
                case "AppNext_Full_Ads":
                    // AppNext gets false for both extra flags here, unlike the true, true of the
                    // launch cache.
                    AppNextAdsUtils.getInstance(activity).loadFullAd(activity, ad.ad_id, listener, false, false);
                    break;
                //Applovin
                case "Applovin_Full_Ads":
                    AppLovinAdsProvider.getInstance(activity).loadFullAd(activity, listener, true);
                    break;
                //Pangle
                case "Pangle_Full_Ads":
                    PangleAdsUtils.getInstance(activity).requestFullAd(activity, ad.ad_id, listener, true);
                    break;
                //Vungle
                case "Liftoff_Full_Ads":
                    VungleAdsUtils.getInstance(activity).loadFullscreenInterstitial(activity, ad.ad_id, listener, true);
                    break;
                //Inhouse Ads
                case "Inhouse_Onboard_Full_Ads":
                case "Inhouse_Onboard_Full_Ads_Deeplink":
                case "Inhouse_FullAds":
                case "Inhouse_FullAds_Deeplink":
                    // In-house entries report "loaded" or "failed" at once from the connection
                    // check; nothing is fetched ahead.
                    boolean status = Utils.isNetworkConnected(activity);
                    if (status) {
                        listener.onFullAdLoaded();
                    } else {
                        listener.onFullAdFailed(AdsEnum.FULL_ADS_INHOUSE, "Internet issue");
                    }
                    break;

                //ApplovinMax Mediation
                case "ApplovinMax_Mediation_Full_Ads":
                    // First interstitial slot, as in the launch cache; the two show methods read
                    // it back through showInterstitialAd.
                    AppLovinMaxAdsProvider.getInstance(activity).loadInterstitialAd(activity, ad.ad_id, listener, true);
                    break;

                // Admob Mediation
                case "Admob_Mediation_Full_Ads":
                    AdMobMediation.getInstance(activity).loadFullAd(activity, ad.ad_id, listener, true);
                    break;

                // Unknown ids fall back to the AdMobAds static full id, which both show methods
                // also use in their defaults.
                default:
                    AdMobAds.getInstance(activity).loadFullAd(activity, whichpage, Slave.ADMOB_FULL_ID_STATIC, listener, true);
            }
        }
    }

    //  Forced Full Ads

    public void showForcedFullAd(Activity activity, String whichPage, int forceFullNavigation, AppFullAdsListener listener) {

        // Shows the full-screen ad for the entry at this index of the full ads list, passing false
        // as the final flag to every wrapper. An index at or past the list size does nothing and
        // calls no listener.
        if (forceFullNavigation < SlavePrefs.INSTANCE.getFullAdsProviders().size()) {
            AdsProviders ad = SlavePrefs.INSTANCE.getFullAdsProviders().get(forceFullNavigation);
            Log.d("AdsHelper ", "NewEngine showForcedFullAds" + " " + forceFullNavigation + " " + ad.provider_id + " " + ad.ad_id);
            switch (ad.provider_id) {
                case "Admob_FullAds":
                    AdMobAds.getInstance(activity).showFullAd(activity, whichPage, ad.ad_id, listener, false);
                    break;
                //facebook
                case "Facebook_Full_Page_Ads":
                    FbAdsProvider.getInstance().showFullAd(ad.ad_id, activity, listener, false);
                    break;
                //Applovin
                case "Applovin_Full_Ads":
                    AppLovinAdsProvider.getInstance(activity).showFullAd(activity, listener, false);
                    break;
                //Vungle
                case "Liftoff_Full_Ads":
                    VungleAdsUtils.getInstance(activity).showFullscreenAds(activity, ad.ad_id, listener, false);
                    break;
                //Pangle
                case "Pangle_Full_Ads":
                    PangleAdsUtils.getInstance(activity).showFullAd(activity, ad.ad_id, listener, false);
                    break;

                //Inhouse Ads
                case "Inhouse_FullAds":
                case "Inhouse_FullAds_Deeplink":
                    // The in-house ad is shown under the key "full_ads", and only when a
                    // connection is reported at show time.
                    boolean status = Utils.isNetworkConnected(activity);
                    if (status) {
                        new InHouseAds().showFullAd(activity, "full_ads", listener);
                    }
                    break;
                // Appnext
                case "AppNext_Full_Ads":
                    AppNextAdsUtils.getInstance(activity).showFullAd(activity, ad.ad_id, listener, false);
                    break;
                // Admob Mediation
                case "Admob_Mediation_Full_Ads":
                    AdMobMediation.getInstance(activity).showFullAd(activity, ad.ad_id, listener, false);
                    break;

                //ApplovinMax Mediation
                case "ApplovinMax_Mediation_Full_Ads":
                    AppLovinMaxAdsProvider.getInstance(activity).showInterstitialAd(activity, ad.ad_id, listener, false);
                    break;

                default:
                    // Only the default branch is gated, by a stored counter. When the full-ads
                    // count reaches the configured navigation value, it is reset to 0 and the
                    // static ad is shown; otherwise nothing is shown. Example: count 3 with a
                    // setting of "3" resets to 0 and shows, while count 2 shows nothing. The named
                    // providers above show without this check.
                    if (Utils.getFullAdsCount(activity) >= Utils.toInt(SlavePrefs.INSTANCE.getFullAdsNavigation())) {
                        Utils.setFullAdsCount(activity, 0);
                        AdMobAds.getInstance(activity).showFullAd(activity, whichPage, Slave.ADMOB_FULL_ID_STATIC, listener, false);
                    }
            }
        }
    }


    // Normal Full Ads
    public void showFullAd(Activity activity, String whichPage, int forceFullNavigation, AppFullAdsListener listener) {
        // Same list and same cases as showForcedFullAd, with false as the final flag. The only
        // difference is that the default shows the static ad with no counter check. An index at or
        // past the list size does nothing.
        if (forceFullNavigation < SlavePrefs.INSTANCE.getFullAdsProviders().size()) {
            AdsProviders ad = SlavePrefs.INSTANCE.getFullAdsProviders().get(forceFullNavigation);
            Log.d("AdsHelper ", "showRemoveAdsDialog NewEngine showFullAds " + " navigation " + forceFullNavigation + " " + ad.provider_id + " " + ad.ad_id);
            switch (ad.provider_id) {
                case "Admob_FullAds":
                    AdMobAds.getInstance(activity).showFullAd(activity, whichPage, ad.ad_id, listener, false);
                    break;

                //facebook
                case "Facebook_Full_Page_Ads":
                    FbAdsProvider.getInstance().showFullAd(ad.ad_id, activity, listener, false);
                    break;
                //Applovin
                case "Applovin_Full_Ads":
                    AppLovinAdsProvider.getInstance(activity).showFullAd(activity, listener, false);
                    break;
                //Vungle
                case "Liftoff_Full_Ads":
                    VungleAdsUtils.getInstance(activity).showFullscreenAds(activity, ad.ad_id, listener, false);
                    break;
                //Pangle
                case "Pangle_Full_Ads":
                    PangleAdsUtils.getInstance(activity).showFullAd(activity, ad.ad_id, listener, false);
                    break;

                //Inhouse Ads
                case "Inhouse_FullAds":
                case "Inhouse_FullAds_Deeplink":
                    boolean status = Utils.isNetworkConnected(activity);
                    if (status) {
                        // Same in-house key "full_ads" and connection check as the forced show.
                        new InHouseAds().showFullAd(activity, "full_ads", listener);
                    }
                    break;
                // Appnext
                case "AppNext_Full_Ads":
                    AppNextAdsUtils.getInstance(activity).showFullAd(activity, ad.ad_id, listener, false);
                    break;
                // Admob Mediation
                case "Admob_Mediation_Full_Ads":
                    AdMobMediation.getInstance(activity).showFullAd(activity, ad.ad_id, listener, false);
                    break;

                //ApplovinMax Mediation
                case "ApplovinMax_Mediation_Full_Ads":
                    AppLovinMaxAdsProvider.getInstance(activity).showInterstitialAd(activity, ad.ad_id, listener, false);
                    break;

                default:
                    // Unknown ids show the AdMobAds static full ad at once, with no counter read
                    // or reset.
                    AdMobAds.getInstance(activity).showFullAd(activity, whichPage, Slave.ADMOB_FULL_ID_STATIC, listener, false);
            }

        }
    }

    //Show Onboard Full Ad
    public void showOnboardFullAd(Activity activity, String whichPage, int onBoardFullNavigation, AppFullAdsListener listener) {
        // Shows the ad cached for the same index by cacheOnboardFullAd. Unlike showLaunchFullAd,
        // an index past the end calls onFullAdClosed, so a caller waiting on the listener is not
        // left waiting once the list is used up.
        if (onBoardFullNavigation < SlavePrefs.INSTANCE.getOnboardFullAdsProviders().size()) {
            AdsProviders ad = SlavePrefs.INSTANCE.getOnboardFullAdsProviders().get(onBoardFullNavigation);
            Log.d("AdsHelper ", "NewEngine showFullAdsOnLaunchTutorial onBoarding" + onBoardFullNavigation + " " + ad.provider_id + " " + ad.ad_id);

            // Only the install-day gate applies here; there is no launch-count check. Example:
            // with the onboard start date "0", any install age passes, and with "3", days 0 to 2
            // get onFullAdClosed.
            int startDate = Utils.getDaysSinceInstall(activity);
            if (startDate >= Utils.toInt(SlavePrefs.INSTANCE.getOnboardFullAdsStartDate())) {

                switch (ad.provider_id) {
                    case "Admob_Full_Ads_onboard":
                        // Each case passes false as the final flag and calls the show method that
                        // pairs with the onboard load of the same wrapper.
                        AdMobAds.getInstance(activity).showOnboardFullAd(activity, whichPage, ad.ad_id, listener, false);
                        break;

                    //facebook
                    case "Facebook_Onboard_Full_Ads":
                        FbAdsProvider.getInstance().showOnboardFullAd(ad.ad_id, activity, listener, false);
                        break;

                    //Appnext
                    case "AppNext_Onboard_Full_Ads":
                        AppNextAdsUtils.getInstance(activity).showOnboardFullAd(activity, ad.ad_id, listener, false);
                        break;
                    //Applovin
                    case "Applovin_Onboard_Full_Ads":
                        // AppLovinAdsProvider shows through the same showFullAd used by the other
                        // lists, matching its shared loadFullAd.
                        AppLovinAdsProvider.getInstance(activity).showFullAd(activity, listener, false);
                        break;
                    //Pangle
                    case "Pangle_Onboard_Full_Ads":
                        PangleAdsUtils.getInstance(activity).showBoardFullAd(activity, ad.ad_id, listener, false);
                        break;
                    //Vungle
                    case "Liftoff_Onboard_Full_Ads":
                        VungleAdsUtils.getInstance(activity).showInterstitialAds(activity, ad.ad_id, listener, false);
                        break;
                    //Inhouse Ads
                    case "Inhouse_Onboard_Full_Ads":
                    // Only the two onboard in-house ids are matched here; the plain
                    // "Inhouse_FullAds" ids that cacheOnboardFullAd accepts go to the default
                    // branch when shown.
                    case "Inhouse_Onboard_Full_Ads_Deeplink":
                        boolean status = Utils.isNetworkConnected(activity);
                        if (status) {
                            // The in-house ad is shown under the key "onboard_full_ads", and only
                            // when a connection is reported.
                            new InHouseAds().showFullAd(activity, "onboard_full_ads", listener);
                        }
                        break;

                    //ApplovinMax Mediation
                    case "ApplovinMax_Mediation_Onboard_Full_Ads":
                        AppLovinMaxAdsProvider.getInstance(activity).showSecondInterstitialAd(activity, ad.ad_id, listener, false);
                        break;

                    // Admob Mediation
                    case "Admob_Mediation_Onboard_Full_Ads":
                        AdMobMediation.getInstance(activity).showOnboardFullAd(activity, ad.ad_id, listener, false);
                        break;

                    // Unknown ids show through AdMobAds.showFullAd with the static full id, which
                    // cacheOnboardFullAd's default loaded through loadFullAd.
                    default:
                        AdMobAds.getInstance(activity).showFullAd(activity, whichPage, Slave.ADMOB_FULL_ID_STATIC, listener, false);

                }
            } else {
                // The install-day gate failed, so the listener is told the ad closed and the
                // onboarding flow can go on.
                listener.onFullAdClosed();
            }
        } else {
            listener.onFullAdClosed();
        }

    }

    // Releases Facebook and AppLovin Max ad resources
    public void destroyAds(Context context) {
        // Only the FbAdsProvider and AppLovinMaxAdsProvider singletons are released; the other
        // wrappers are left as they are. The context is used only to reach the
        // AppLovinMaxAdsProvider instance.
        FbAdsProvider.getInstance().destroyAds();
        AppLovinMaxAdsProvider.getInstance(context).release();
    }

    // Show App Open Ads
    public void showAppOpenAd(Activity activity, int appOpenFullAdNavigation, AppFullAdsListener listener) {

        // Shows the app open ad for the same index that cacheAppOpenAd loaded, matching the same
        // ids with no default. An index at or past the list size, or an unknown id, shows nothing
        // and calls no listener.
        if (appOpenFullAdNavigation < SlavePrefs.INSTANCE.getAppOpenAdsProviders().size()) {
            AdsProviders ad = SlavePrefs.INSTANCE.getAppOpenAdsProviders().get(appOpenFullAdNavigation);
            Log.v("AdsHelper ", "NewEngine showAppOpenAds navigation" + " " + appOpenFullAdNavigation + " " + ad.provider_id + " " + ad.ad_id);
            switch (ad.provider_id) {
                case "Admob_OpenFullAds":
                    // The show calls take no flag, unlike the loads in cacheAppOpenAd.
                    AdMobOpenAds.getInstance(activity).showAppOpenAd(activity, ad.ad_id, listener);
                    break;

                //Pangle
                case "Pangle_OpenFullAds":
                    PangleAdsUtils.getInstance(activity).showAppOpenAd(activity, ad.ad_id, listener);
                    break;
                //Vungle
                case "Liftoff_OpenFullAds":
                    VungleAdsUtils.getInstance(activity).showOpenAds(activity, ad.ad_id, listener);
                    break;
                //Applovin
                case "Applovin_Max_App_Open_Ads":
                case "ApplovinMax_App_Open_Ads":
                    ApplovinAppOpenAds.getInstance(activity).showAppOpenAd(activity, ad.ad_id, listener);
                    break;

                case "Admob_Mediation_App_Open_Ads":
                    AdMobMediation.getInstance(activity).showAppOpenAd(activity, ad.ad_id, listener);
                    break;
            }
        }
    }


    //  Rewarded Ads

    public void showRewardedAd(Activity activity, int rewardedVideoNavigation, AppFullAdsListener listener, OnRewardedEarnedItem onRewardedEarnedItem) {
        // Shows the rewarded ad for the same index that cacheRewardedAd loaded, and passes
        // onRewardedEarnedItem to the wrapper so the reward is reported there. There is no default
        // branch, and an index at or past the list size does nothing.
        if (rewardedVideoNavigation < SlavePrefs.INSTANCE.getRewardedVideoProviders().size()) {
            AdsProviders ad = SlavePrefs.INSTANCE.getRewardedVideoProviders().get(rewardedVideoNavigation);
            Log.v("AdsHelper ", "NewEngine showRewardedAds" + " " + " navigation " + rewardedVideoNavigation + " " + ad.provider_id + " "+ ad.ad_id);
            switch (ad.provider_id) {
                case "Admob_Rewarded_Video":
                    AdMobRewardedAds.getInstance(activity).showRewardedAd(activity, ad.ad_id, listener, onRewardedEarnedItem);
                    break;

                //Facebook
                case "Facebook_Rewarded_Video":
                    FbAdsProvider.getInstance().showRewardedAd(activity, ad.ad_id, listener, onRewardedEarnedItem);
                    break;
                //Vungle
                case "Liftoff_Rewarded_Video":
                    VungleAdsUtils.getInstance(activity).showRewardedAds(activity, ad.ad_id, listener, onRewardedEarnedItem);
                    break;
                //Appnext
                case "AppNext_Rewarded_Video":
                    AppNextAdsUtils.getInstance(activity).showRewardedAd(activity, ad.ad_id, listener, onRewardedEarnedItem);
                    break;

                // Pangle
                case "Pangle_Rewarded_Video":
                    PangleAdsUtils.getInstance(activity).showRewardedAd(activity, ad.ad_id, listener, onRewardedEarnedItem);
                    break;

                //ApplovinMax
                case "ApplovinMax_Meditaion_Rewarded":
                    // This id uses the same exact spelling as in cacheRewardedAd; a mismatch would
                    // show nothing.
                    AppLovinMaxAdsProvider.getInstance(activity).showRewardedAd(activity, ad.ad_id, listener, onRewardedEarnedItem);
                    break;
                //Mediation
                case "Admob_Mediation_Rewarded":
                    AdMobMediation.getInstance(activity).showRewardedAd(activity, ad.ad_id, listener, onRewardedEarnedItem);
                    break;

            }
        }
    }

    //   Navigation Native Large

    public void loadNativeLarge(Activity activity, String whichpage, int nativeLargeNavigation, AppAdsListener listener) {
        // Loads the large native placement from its own list. Each case asks for a rectangle-sized
        // view (loadMrecAd for AppLovinMaxAdsProvider), and the default matches the default of
        // loadRectangleBanner. An index at or past the list size does nothing.
        if (nativeLargeNavigation < SlavePrefs.INSTANCE.getNativeLargeProviders().size()) {
            AdsProviders ad = SlavePrefs.INSTANCE.getNativeLargeProviders().get(nativeLargeNavigation);
            Log.d("AdsHelper ", "NewEngine getNewNativeLarge" + " " + nativeLargeNavigation + " " + ad.provider_id + " " + ad.ad_id);
            switch (ad.provider_id) {
                //Admob Small
                case "Admob_Native_Large":
                    AdMobAds.getInstance(activity).loadRectangleBanner(activity, whichpage, ad.ad_id, listener);
                    break;
                //Inhouse Ads
                case "Inhouse_Large":
                case "Inhouse_Large_Deeplink":
                    // Both in-house ids use the rectangle layout under "banner_rectangle", as in
                    // the rectangle banner placements.
                    new InHouseAds().loadRectangleBanner(activity, "banner_rectangle", listener);
                    break;
                //AppNext
                case "AppNext_Native_Large":
                    AppNextAdsUtils.getInstance(activity).loadRectangleBannerAd(activity, ad.ad_id, listener);
                    break;
                //Vungle
                case "Liftoff_Native_Large":
                    VungleAdsUtils.getInstance(activity).fetchRectangleBannerAds(activity, ad.ad_id, listener);
                    break;
                //Facebook
                case "Facebook_Native_Large":
                    FbAdsProvider.getInstance().loadRectangleBannerAd(activity, ad.ad_id, listener);
                    break;
                //pangle
                case "Pangle_Native_Large":
                    PangleAdsUtils.getInstance(activity).requestRectangleBannerAd(activity, ad.ad_id, listener);
                    break;
                // Applovin
                case "Applovin_Native_Large":
                    AppLovinAdsProvider.getInstance(activity).loadRectangleBannerAd(activity, listener);
                    break;
                //ApplovinMax Mediation
                case "ApplovinMax_Mediation_Native_Large":
                    AppLovinMaxAdsProvider.getInstance(activity).loadMrecAd(activity, ad.ad_id, listener);
                    break;
                // Admob Mediation
                case "Admob_Mediation_Native_Large":
                    AdMobMediation.getInstance(activity).loadRectangleBanner(activity, whichpage, ad.ad_id, listener);
                    break;
                // Unknown ids fall back to AdMobAds with the rectangle static id.
                default:
                    AdMobAds.getInstance(activity).loadRectangleBanner(activity, whichpage, Slave.ADMOB_BANNER_ID_RECTANGLE_STATIC, listener);

            }
        }
    }

    // Navigation Native Medium for Grid
    public void loadNativeMediumGrid(Activity activity, int nativeMediumNavigation, AppAdsListener listener) {
        // Loads the grid layout for the entry at this index of the native medium list.
        // loadNativeMedium, loadNativeRectangle and loadNativeMediumAdvanced read the same list
        // with the same index, each with its own layout. An index at or past the list size does
        // nothing.
        if (nativeMediumNavigation < SlavePrefs.INSTANCE.getNativeMediumProviders().size()) {

            AdsProviders ad = SlavePrefs.INSTANCE.getNativeMediumProviders().get(nativeMediumNavigation);
            Log.d("AdsHelper ", "NewEngine getNewNativeGrid" + " " + nativeMediumNavigation + " " + ad.provider_id + " " + ad.ad_id);
            switch (ad.provider_id) {
                //Admob
                case "Admob_Native_Medium":
                    AdmobNativeAdvanced.getInstance(activity).loadNativeGrid(activity, ad.ad_id, listener);
                    break;
                //Applovin
                case "Applovin_Native_Medium":
                    // AppLovinAdsProvider loads its grid without an ad id.
                    AppLovinAdsProvider.getInstance(activity).loadNativeGridAd(activity, listener);
                    break;
                //Facebook
                case "Facebook_Native_Medium":
                    FbAdsProvider.getInstance().loadNativeGridAd(ad.ad_id, activity, listener);
                    break;
                //Appnext
                case "AppNext_Native_Medium":
                    AppNextAdsUtils.getInstance(activity).loadNativeGridAd(activity, ad.ad_id, listener);
                    break;
                //Inhouse Ads
                case "Inhouse_Medium":
                case "Inhouse_Medium_Deeplink":
                    // For the grid, the entry's ad_id is passed as the in-house key, while the
                    // rectangle and advanced layouts pass the fixed key "native_medium".
                    new InHouseAds().loadNativeMedium(activity, ad.ad_id, listener);
                    break;
                // Admob Mediation
                case "Admob_Mediation_Native_Mid":
                    AdmobMediationNativeAdvanced.getInstance(activity).loadNativeGrid(activity, ad.ad_id, listener);
                    break;
                //ApplovinMax Mediation
                case "ApplovinMax_Mediation_Native_Mid":
                    // The AppLovinMaxAdsProvider call named show is made at load time; this class
                    // has no separate show step for native ads.
                    AppLovinMaxAdsProvider.getInstance(activity).showNativeGridAd(activity, ad.ad_id, listener);
                    break;
                // Unknown ids, including "Liftoff_Native_Mid" and "Pangle_Native_Mid", which only
                // loadNativeMedium matches, fall back to AdmobNativeAdvanced with
                // Slave.ADMOB_NATIVE_MEDIUM_ID_STATIC.
                default:
                    AdmobNativeAdvanced.getInstance(activity).loadNativeGrid(activity, Slave.ADMOB_NATIVE_MEDIUM_ID_STATIC, listener);
            }
        }
    }

    //   Navigation Native Medium Advance

    public void loadNativeMedium(Activity activity, int nativeMediumNavigation, AppAdsListener listener) {
        // Uses the native medium list but fills the slot with banner-type views. It is the only
        // one of the four native medium methods that matches "Liftoff_Native_Mid" and
        // "Pangle_Native_Mid". There is no whichpage parameter, so the AdMob calls get the fixed
        // page "bannerlarge".
        if (nativeMediumNavigation < SlavePrefs.INSTANCE.getNativeMediumProviders().size()) {
            AdsProviders ad = SlavePrefs.INSTANCE.getNativeMediumProviders().get(nativeMediumNavigation);
            Log.d("AdsHelper ", "NewEngine getNewNativeMedium" + " " + nativeMediumNavigation + " " + ad.provider_id + " " + ad.ad_id);
            switch (ad.provider_id) {
                //Vungle
                case "Liftoff_Native_Mid":
                    VungleAdsUtils.getInstance(activity).fetchBannerAds(activity, ad.ad_id, listener);
                    break;
                //Facebook
                case "Facebook_Native_Medium":
                    FbAdsProvider.getInstance().loadMediumBannerAd(activity, ad.ad_id, listener);
                    break;
                //Applovin
                case "Applovin_Native_Medium":
                    AppLovinAdsProvider.getInstance(activity).loadBannerAd(activity, listener);
                    break;
                //Pangle
                case "Pangle_Native_Mid":
                    PangleAdsUtils.getInstance(activity).requestBannerAd(activity, ad.ad_id, listener);
                    break;
                //Admob
                case "Admob_Native_Medium":
                    // Large adaptive banner under the fixed page "bannerlarge".
                    AdMobAdaptive.getInstance(activity).loadLargeAdaptiveBanner(activity, "bannerlarge", ad.ad_id, listener);
                    break;
                //Inhouse Ads
                case "Inhouse_Medium":
                case "Inhouse_Medium_Deeplink":
                    // The in-house medium banner is loaded under the key "banner_rectangle".
                    new InHouseAds().loadMediumBanner(activity, "banner_rectangle", listener);
                    break;
                //Appnext
                case "AppNext_Native_Medium":
                    AppNextAdsUtils.getInstance(activity).loadMediumBannerAd(activity, ad.ad_id, listener);
                    break;
                // Admob Mediation
                case "Admob_Mediation_Native_Mid":
                    // AdMobMediation gets the same fixed "bannerlarge" page as the AdMobAdaptive
                    // call.
                    AdMobMediation.getInstance(activity).loadBanner(activity, "bannerlarge", ad.ad_id, listener);
                    break;
                //ApplovinMax Mediation
                case "ApplovinMax_Mediation_Native_Mid":
                    AppLovinMaxAdsProvider.getInstance(activity).loadBannerAd(activity, ad.ad_id, listener);
                    break;
                default:
                    // The default reuses the large adaptive call with the entry's own ad_id rather
                    // than a Slave static id.
                    AdMobAdaptive.getInstance(activity).loadLargeAdaptiveBanner(activity, "bannerlarge", ad.ad_id, listener);

            }
        }
    }

    //    Navigation Native rectangle

    public void loadNativeRectangle(Activity activity, int nativeMediumNavigation, AppAdsListener listener) {
        // Loads the rectangle native layout for the entry at this index of the shared native
        // medium list. An index at or past the list size does nothing and calls no listener.
        if (nativeMediumNavigation < SlavePrefs.INSTANCE.getNativeMediumProviders().size()) {
            AdsProviders ad = SlavePrefs.INSTANCE.getNativeMediumProviders().get(nativeMediumNavigation);
            Log.d("AdsHelper ", "NewEngine getNewNativeRectangle" + " " + nativeMediumNavigation + " " + ad.provider_id + " " + ad.ad_id);
            switch (ad.provider_id) {
                //Admob
                case "Admob_Native_Medium":
                    AdmobNativeAdvanced.getInstance(activity).loadNativeRectangle(activity, ad.ad_id, listener);
                    break;
                //Applovin
                case "Applovin_Native_Medium":
                    AppLovinAdsProvider.getInstance(activity).loadNativeMediumAd(activity, listener);
                    break;
                //Facebook
                case "Facebook_Native_Medium":
                    // The rectangle and advanced layouts make the same FbAdsProvider call with
                    // false as the second argument, so for this provider the two layouts are
                    // requested alike.
                    FbAdsProvider.getInstance().loadNativeMediumAd(activity, false, ad.ad_id, listener);
                    break;
                //Appnext
                case "AppNext_Native_Medium":
                    AppNextAdsUtils.getInstance(activity).loadNativeRectangleAd(activity, ad.ad_id, listener);
                    break;
                //Inhouse Ads
                case "Inhouse_Medium":
                case "Inhouse_Medium_Deeplink":
                    // The in-house native layout is loaded under the fixed key "native_medium".
                    new InHouseAds().loadNativeMedium(activity, "native_medium", listener);
                    break;
                // Admob Mediation
                case "Admob_Mediation_Native_Mid":
                    AdmobMediationNativeAdvanced.getInstance(activity).loadNativeRectangle(activity, ad.ad_id, listener);
                    break;
                //ApplovinMax Mediation
                case "ApplovinMax_Mediation_Native_Mid":
                    // A show-named call used at load time, as in the grid layout, with the
                    // rectangle variant.
                    AppLovinMaxAdsProvider.getInstance(activity).showNativeRectangleAd(activity, ad.ad_id, listener);
                    break;
                default:
                    // Unknown ids fall back to the AdmobNativeAdvanced rectangle layout with the
                    // static native medium id.
                    AdmobNativeAdvanced.getInstance(activity).loadNativeRectangle(activity, Slave.ADMOB_NATIVE_MEDIUM_ID_STATIC, listener);
            }
        }
    }

    // Navigation Medium Native Advance Ads

    public void loadNativeMediumAdvanced(Activity activity, int nativeMediumNavigation, AppAdsListener listener) {
        // Loads the medium native layout for the entry at this index of the shared native medium
        // list. An index at or past the list size does nothing.
        if (nativeMediumNavigation < SlavePrefs.INSTANCE.getNativeMediumProviders().size()) {
            AdsProviders ad = SlavePrefs.INSTANCE.getNativeMediumProviders().get(nativeMediumNavigation);
            Log.d("AdsHelper ", "NewEngine getNewNativeMedium" + " " + nativeMediumNavigation + " " + ad.provider_id + " " + ad.ad_id);
            switch (ad.provider_id) {
                //Admob
                case "Admob_Native_Medium":
                    AdmobNativeAdvanced.getInstance(activity).loadNativeMedium(activity, ad.ad_id, listener);
                    break;
                //Applovin
                case "Applovin_Native_Medium":
                    // Same AppLovinAdsProvider medium call as the rectangle layout, with no ad id.
                    AppLovinAdsProvider.getInstance(activity).loadNativeMediumAd(activity, listener);
                    break;
                //Facebook
                case "Facebook_Native_Medium":
                    FbAdsProvider.getInstance().loadNativeMediumAd(activity, false, ad.ad_id, listener);
                    break;

                //Appnext
                case "AppNext_Native_Medium":
                    // AppNext has its own medium call, unlike the grid and rectangle calls of the
                    // other two layouts.
                    AppNextAdsUtils.getInstance(activity).loadNativeMediumAd(activity, ad.ad_id, listener);
                    break;
                //Inhouse Ads
                case "Inhouse_Medium":
                case "Inhouse_Medium_Deeplink":
                    new InHouseAds().loadNativeMedium(activity, "native_medium", listener);
                    break;
                // Admob Mediation
                case "Admob_Mediation_Native_Mid":
                    AdmobMediationNativeAdvanced.getInstance(activity).loadNativeMedium(activity, ad.ad_id, listener);
                    break;
                //ApplovinMax Mediation
                case "ApplovinMax_Mediation_Native_Mid":
                    // AppLovinMaxAdsProvider serves the medium layout with its small native view,
                    // requested at load time.
                    AppLovinMaxAdsProvider.getInstance(activity).showNativeSmallAd(activity, ad.ad_id, listener);
                    break;
                default:
                    // Unknown ids fall back to AdmobNativeAdvanced.loadNativeMedium with
                    // Slave.ADMOB_NATIVE_MEDIUM_ID_STATIC.
                    AdmobNativeAdvanced.getInstance(activity).loadNativeMedium(activity, Slave.ADMOB_NATIVE_MEDIUM_ID_STATIC, listener);
            }
        }
    }
}
