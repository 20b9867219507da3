// Stand-in for the AdMob SDK (com.google.android.gms.ads), which is not served here.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    /** What the stand-in's rewarded ad grants. */
    RewardItem DEFAULT_REWARD = new RewardItem() {
        @Override
        public int getAmount() { return 1; }

        @Override
        public String getType() { return "reward"; }
    };

    int getAmount();

    String getType();
}
