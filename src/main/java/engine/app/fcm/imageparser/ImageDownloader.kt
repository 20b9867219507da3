package engine.app.fcm.imageparser

import android.graphics.Bitmap

/** Gets the bitmaps LoadImage fetched, keyed by URL (a failed fetch is absent or null). */
interface ImageDownloader {
    /**
     * Both the map and its values are nullable, so check each before use.
     */
    fun onImagesLoaded(images: Map<Any?, Bitmap?>?)
}
