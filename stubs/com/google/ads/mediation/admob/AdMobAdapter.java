// Stand-in for the AdMob SDK's adapter class, which is not served here: only a key for network extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
    private AdMobAdapter() {}
}
