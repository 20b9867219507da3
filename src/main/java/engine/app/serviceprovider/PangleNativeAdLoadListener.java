/*
 * Receives a native ad load result, stores the ad on owner and renders it with layout A or B
 * depending on useLayoutA. Errors go to adsListener under ADS_PANGLE. Callers must set all four
 * public fields before the load finishes.
 */
package engine.app.serviceprovider;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdLoadListener;

import engine.app.enginev4.AdsEnum;
import engine.app.listener.AppAdsListener;

class PangleNativeAdLoadListener implements PAGNativeAdLoadListener {
   public Activity activity;
   public boolean useLayoutA;
   public PangleAdsUtils owner;
   public AppAdsListener adsListener;

   @Override
   public void onAdLoaded(PAGNativeAd ad) {
      PangleAdsUtils.setNativeAd(owner, ad);
      if (useLayoutA) {
         // The ad is read back from owner just after being stored, and getNativeAdData supplies
         // the content that the layout binds.
         PangleAdsUtils.bindNativeLayoutA(owner, activity, PangleAdsUtils.getNativeAd(owner), PangleAdsUtils.getNativeAd(owner).getNativeAdData(), adsListener);
      } else {
         PangleAdsUtils.bindNativeLayoutB(owner, activity, PangleAdsUtils.getNativeAd(owner), PangleAdsUtils.getNativeAd(owner).getNativeAdData(), adsListener);
      }

   }

   @Override
   public void onError(int code, String message) {
      System.out.println("PangleAdsUtils.getBannerAds hello banner ract isssue >>>>> 12");
      adsListener.onAdFailed(AdsEnum.ADS_PANGLE, message);
   }
}
