// Stand-in for the AppLovin MAX SDK (com.applovin), which is not served here.
package com.applovin.mediation;

/** The one network here is the stand-in itself. */
public class MaxAd {
    private final String adUnitId;
    private final MaxAdFormat format;

    public MaxAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public String getAdUnitId() { return adUnitId; }

    public MaxAdFormat getFormat() { return format; }

    /**
     * Fixed here; the SDK instead names the mediated network that served the ad.
     */
    public String getNetworkName() { return "StandIn"; }

    public String getNetworkPlacement() { return adUnitId; }

    public String getPlacement() { return null; }

    public String getWaterfall() { return "StandIn"; }
}
