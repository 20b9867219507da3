// Stand-in for the Liftoff/Vungle SDK (com.vungle.ads), which is not served here.
package com.vungle.ads;

public interface BannerAdListener extends BaseAdListener {
}
