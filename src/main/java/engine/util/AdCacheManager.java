/*
 * Keeps a static cache of up to eight AdMob banner views and hands them out round-robin through a
 * shared slot index. addAd evicts the earliest-added wrapper once the list is full, and nextAd
 * returns the ad at the slot and then advances the slot modulo the current size. All state lives
 * in static fields shared by every caller, alongside a separate static Vungle banner reference.
 */
package engine.util;

import com.google.android.gms.ads.AdView;
import com.vungle.ads.VungleBannerView;

import java.util.ArrayList;
import java.util.List;

public class AdCacheManager {

    public static class AdWrapper {
        public AdView adView;
        /**
         * Wall-clock time of insertion in milliseconds; addAd uses it to pick the entry to evict.
         */
        public long addedAt;

        public AdWrapper(AdView adView) {
            this.adView = adView;
            this.addedAt = System.currentTimeMillis();
        }
    }

    public static final List<AdWrapper> ads = new ArrayList<>();

    public static VungleBannerView vungleBanner;

    /**
     * Stays below ads.size() because nextAd wraps it modulo the size, and addAd never shrinks the
     * list.
     */
    public static int slot = 0;

    public static void addAd(AdView ad) {
        // Once the cache holds 8 ads, the oldest one is evicted.
        if (ads.size() >= 8) {
            // A linear scan finds the smallest addedAt; ads are only ever appended, so this is
            // normally index 0.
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
        // Example: with 3 ads and slot 2, index 2 is served and slot wraps to 0, so the log prints
        // 3, the 1-based position of the served ad.
        slot = (slot + 1) % ads.size();
        System.out.println("Serving ad from slot " + (slot == 0 ? ads.size() : slot));

        return w.adView;
    }

    public static boolean hasAds() {
        return !ads.isEmpty();
    }
}
