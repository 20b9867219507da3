package engine.app.adshandler;

import android.util.Log;

class AHandler$1$1 implements Runnable {
    public final AHandler$1 handler;

    public AHandler$1$1(AHandler$1 handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        Log.d("DataHubHandler", "NewEngine showFullAdsOnLaunch Test DataHubHandler old hjhjhjhjh111");
        // Caches the onboarding full ad first, then the launch full ad, both reporting to the same
        // listener.
        this.handler.handler.cacheFullAd(handler.activity, "handleOnBoardingCache", this.handler.loaded);
        AHandler.cacheLaunchFullAd(this.handler.handler, handler.activity, "handleLaunchCache", this.handler.loaded);
    }
}
