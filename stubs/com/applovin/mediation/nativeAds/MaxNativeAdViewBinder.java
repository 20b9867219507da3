// Stand-in for the AppLovin MAX SDK (com.applovin), which is not served here.
package com.applovin.mediation.nativeAds;

/** The stand-in's native view shows only the placeholder box, so the view ids are not used. */
public class MaxNativeAdViewBinder {
    private final int layoutResourceId;

    MaxNativeAdViewBinder(int layoutResourceId) {
        this.layoutResourceId = layoutResourceId;
    }

    public int getLayoutResourceId() { return layoutResourceId; }

    public static class Builder {
        private final int layoutResourceId;

        public Builder(int layoutResourceId) { this.layoutResourceId = layoutResourceId; }

        public Builder setTitleTextViewId(int id) { return this; }

        public Builder setBodyTextViewId(int id) { return this; }

        public Builder setAdvertiserTextViewId(int id) { return this; }

        public Builder setIconImageViewId(int id) { return this; }

        public Builder setMediaContentViewGroupId(int id) { return this; }

        public Builder setOptionsContentViewGroupId(int id) { return this; }

        public Builder setCallToActionButtonId(int id) { return this; }

        public MaxNativeAdViewBinder build() { return new MaxNativeAdViewBinder(layoutResourceId); }
    }
}
