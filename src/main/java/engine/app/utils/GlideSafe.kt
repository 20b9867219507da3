/*
 * Loads an image URL into an ImageView with Glide only when the activity is still alive, checking
 * before and after moving onto the UI thread.
 */
package engine.app.utils

import android.app.Activity
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

object GlideSafe {

    /**
     * Missing input or a finishing or destroyed activity returns silently, so callers get no
     * signal that nothing was loaded.
     */
    fun loadImageSafely(activity: Activity?, imageUrl: String?, imageView: ImageView?) {
        if (imageUrl.isNullOrEmpty() || activity == null || imageView == null) return
        if (activity.isFinishing || activity.isDestroyed) return

        activity.runOnUiThread {
            loadImageNow(activity, imageUrl, imageView)
        }
    }

    private fun loadImageNow(activity: Activity, imageUrl: String, imageView: ImageView) {
        // Checked again because the activity can finish between posting and running this block.
        if (activity.isFinishing || activity.isDestroyed) return

        // DiskCacheStrategy.ALL keeps both the source and the transformed image on disk for later
        // loads.
        Glide
            .with(activity)
            .load(imageUrl)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .skipMemoryCache(false)
            .into(imageView)
    }

}
