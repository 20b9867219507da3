/*
 * Waits for default values to be parsed, then schedules a LaunchAdsCacheTask that receives this
 * object to read its handler, activity and listener.
 */
package engine.app.adshandler;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import engine.app.listener.OnCacheFullAdLoaded;
import engine.app.listener.onParseDefaultValueListener;

class LaunchAdsCacheScheduler implements onParseDefaultValueListener {
    public final AHandler handler;

    public final Activity activity;

    public final OnCacheFullAdLoaded loaded;

    public LaunchAdsCacheScheduler(AHandler handler, Activity activity, OnCacheFullAdLoaded loaded) {
        this.handler = handler;
        this.activity = activity;
        this.loaded = loaded;
    }

    @Override
    public void onDefaultValueParsed() {
        Log.d("DataHubHandler", "Test DataHubHandler old hjhjhjhjh");
        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one. The task runs 4000 ms later.
        new Handler().postDelayed(new LaunchAdsCacheTask(this), 4000);
    }
}
