// Stand-in for the AdMob SDK (com.google.android.gms.ads), which is not served here.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<T> {
    public void onAdLoaded(T ad) {}

    public void onAdFailedToLoad(LoadAdError error) {}
}
