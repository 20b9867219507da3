// Stand-in for the AdMob SDK (com.google.android.gms.ads), which is not served here.
package com.google.android.gms.ads;

import android.os.Bundle;

/** No network, so the request carries nothing the stand-in reads. */
public class AdRequest {
    public static class Builder {
        /**
         * The bundle is dropped, while the SDK sends these extras with the request.
         */
        public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle bundle) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
