package engine.util;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/** Holds a page's banner and lets it go when the page is destroyed. */
public class LinearLayoutBannerAdsContainer extends LinearLayout implements DefaultLifecycleObserver {

    public LinearLayoutBannerAdsContainer(Context context, LifecycleOwner owner) {
        super(context);
        // Observing the owner is what makes onDestroy below fire with the page.
        owner.getLifecycle().addObserver(this);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Removing the views drops this container's hold on the banner when the page is destroyed.
        removeAllViews();
    }
}
