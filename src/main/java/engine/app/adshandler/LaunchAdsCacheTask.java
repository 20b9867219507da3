package engine.app.adshandler;

import android.util.Log;

/**
 * Runs once, 4 s after loadFullAdsCache, and keeps no state of its own.
 */
class LaunchAdsCacheTask implements Runnable {
    public final LaunchAdsCacheScheduler scheduler;

    public LaunchAdsCacheTask(LaunchAdsCacheScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void run() {
        Log.d("DataHubHandler", "NewEngine showFullAdsOnLaunch Test DataHubHandler old hjhjhjhjh111");
        // Caches the onboarding full ad first, then the launch full ad, both reporting to the same
        // listener.
        this.scheduler.handler.cacheFullAd(scheduler.activity, "handleOnBoardingCache", this.scheduler.loaded);
        // loaded can therefore be called twice, once for each kind of ad.
        AHandler.cacheLaunchFullAd(this.scheduler.handler, scheduler.activity, "handleLaunchCache", this.scheduler.loaded);
    }
}
