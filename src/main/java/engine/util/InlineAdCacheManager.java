/*
 * Caches up to eight AdMob inline banner views in a static list and serves them in rotation. addAd
 * replaces the entry with the earliest timestamp once the cache is full, keeping the size at
 * eight, and nextAd returns the entry at the shared slot before stepping the slot forward with
 * wrap-around. Callers share the list and slot as static state.
 */
package engine.util;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class InlineAdCacheManager {

    public static class AdWrapper {
        public AdView adView;
        public long addedAt;

        public AdWrapper(AdView adView) {
            this.adView = adView;
            this.addedAt = System.currentTimeMillis();
        }
    }

    public static final List<AdWrapper> ads = new ArrayList<>();

    public static int slot = 0;

    public static void addAd(AdView ad) {
        // Once the cache holds 8 ads, the oldest one is evicted.
        if (ads.size() >= 8) {
            // Scans every wrapper for the smallest addedAt, so the earliest-inserted ad is dropped
            // even if it sits at another position.
            AdWrapper oldest = ads.get(0);
            for (AdWrapper w : ads) {
                if (w.addedAt < oldest.addedAt) {
                    oldest = w;
                }
            }
            ads.remove(oldest);
        }
        ads.add(new AdWrapper(ad));
        System.out.println("Rectangle ad added to cache → " + ads.size());
    }

    public static AdView nextAd() {
        if (ads.isEmpty()) {
            return null;
        }

        AdWrapper w = ads.get(slot);
        // Example: 8 ads, slot 7: index 7 is returned, slot becomes 0, and the log prints 8 rather
        // than 0.
        slot = (slot + 1) % ads.size();
        System.out.println("Serving ad from slot " + (slot == 0 ? ads.size() : slot));

        return w.adView;
    }

    public static boolean hasAds() {
        return !ads.isEmpty();
    }
}
