/*
 * Downloads each URL in the list on a background thread, decodes the response into a Bitmap and
 * collects the results in a map keyed by URL string. Once all downloads have been tried, the map
 * is handed to the ImageDownloader callback on the main thread. Call start() once after
 * construction to begin.
 */
package engine.app.fcm.imageparser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LoadImage extends AsyncTask<Void, Void, Void> {

    public ArrayList<String> urls;
    public WeakReference<Context> contextRef;
    public ImageDownloader downloader;
    public Map<Object, Bitmap> imageCache;

    public LoadImage(Context ctx,ArrayList<String> urls,ImageDownloader downloader){
        contextRef = new WeakReference<>(ctx);
        this.downloader = downloader;
        this.imageCache = new HashMap<>();
        this.urls = urls;
    }

    public LoadImage(Context ctx, String url, ImageDownloader downloader) {
        contextRef = new WeakReference<>(ctx);
        this.downloader = downloader;
        this.imageCache = new HashMap<>();
        ArrayList<String> url2Img = new ArrayList<>();
        url2Img.add(url);
        this.urls = url2Img;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public Void doInBackground(Void... params) {
        // Repeated URLs in the list are fetched only once, because the containsKey check skips
        // keys that are already cached.
        for (int i = 0 ; i <urls.size();i++){
            try {
                if(!imageCache.containsKey(urls.get(i))) {
                    // A URL that throws while opening or reading is logged and left out of the
                    // map, so callers should expect missing keys.
                    imageCache.put(urls.get(i), BitmapFactory.decodeStream((InputStream) new URL(urls.get(i)).getContent()));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Runs on the main thread after doInBackground finishes, even if every download failed.
        downloader.onImagesLoaded(imageCache);
    }

    /**
     * Starts downloading the images
     */
    public void start() {
        Void[] none = {};
        this.execute(none);
    }
}
