/*
 * Shows one news item at a time, either fetched from a feed URL or taken from stored rows.
 * loadNews chooses the path using the timestamp and index kept in ClientConfig. When the timestamp
 * is zero or more than three hours old, NewsFetchTask parses the URL in the background. On the
 * main thread it then fills title, body and link from the first item, restamps the time, sets the
 * index to 1 and saves the items. Otherwise the stored item at the saved index is shown and the
 * index advances. The items, title, body, link and clientConfig fields are shared between loadNews
 * and the task.
 */
package com.calldorado.android.ui.CardViews;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger;

import java.util.Calendar;
import java.util.List;

public class CardNews extends LinearLayout {

    public static final String TAG = CardNews.class.getSimpleName();


    public Context     context;
    public String      title;
    public String      body;
    public String      link;
    public String      url;
    public String      source;
    public List<NewsItem> items;

    public ClientConfig clientConfig;



    /**
     * Only stores the values; nothing is read or fetched until loadNews is called.
     */
    public CardNews(Context context, String url, String source, boolean isFacebook) {
        super(context);
        this.context = context;
        this.url = url;
        this.source = source;

    }

    public String getBody() {
        return body;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public void loadNews() {

        Logger.log(TAG, "Init news");
        // This must be assigned before any NewsFetchTask is started, because onPostExecute writes
        // the timestamp and index through this field.
        clientConfig = CalldoradoApplication.getInstance(context).getClientConfig();
        Logger.log(TAG, "getTimeStamp = " + clientConfig.getTimeStamp());
        // A zero timestamp means no successful fetch has been recorded, so the feed is fetched
        // without clearing the table first.
        if (clientConfig.getTimeStamp() == 0) {

            Logger.log(TAG, "what what in the butt");
            new NewsFetchTask().execute();
        } else {
            if (!(isWithinRange(clientConfig.getTimeStamp(), Calendar.getInstance().getTimeInMillis()))) {

                Logger.log(TAG, "Refresh news");
                SQLiteOpenHelper dbhelper = NewsDbHelper.getInstance(context);
                // The stamp is written before the fetch starts. A call made before the task
                // finishes therefore counts as in range and reads the just-emptied table.
                clientConfig.setTimeStamp(Calendar.getInstance().getTimeInMillis());

                SQLiteDatabase db = dbhelper.getWritableDatabase();

                db.execSQL("delete from " + "tbl_news");
                db.close();

                new NewsFetchTask().execute();
            } else {

                items = NewsDbHelper.getInstance(context).getNews();

                // index of the next stored item to show; wraps around after 20 or the stored item count
                int counter = clientConfig.getNewsIndex();

                // Reaching 20 or the stored item count restarts at item 0 and stores 1, which is the
                // index after the item about to be shown.
                if (counter == 20 || counter >= items.size()) {
                    counter = 0;
                    clientConfig.setNewsIndex(1);
                }

                // With no stored items, nothing is shown and the index is not
                // advanced, so the title, body and link keep their previous values.
                if (counter < items.size()) {
                    // Example: with a saved index of 3 and 10 rows, item 3 is shown and 4 is
                    // stored. With a saved index of 20 and 25 rows, item 0 is shown and 1 is
                    // stored.
                    NewsItem item = (NewsItem) items.get(counter);
                    title = item.title;
                    // The body is built as the description, a newline, the source, a space, then
                    // the date. onPostExecute builds it the same way.
                    body = item.description + "\n";
                    body += source + " ";
                    body += item.date;
                    link = item.link;

                    counter++;
                    clientConfig.setNewsIndex(counter);
                }
            }
        }
    }

    // true while at most three hours have passed since the last fetch
    public final boolean isWithinRange(long setTime, long curTime) {
        boolean inRange = false;
        Calendar.getInstance().getTimeInMillis();

        // Integer division truncates: 180 minutes 59 seconds becomes 180 and is still in range,
        // while 181 minutes is not. A negative difference, where the current time is before the
        // stamp, also counts as in range.
        long timeDiff = curTime - setTime;

        long min = timeDiff / 60000;

        Logger.log(TAG, "checkTime min  = " + String.valueOf(min));
        if(min <= 3*60)
            inRange = true;

        Logger.log(TAG, "inRange = " + String.valueOf(inRange));

        return inRange;
    }

    public final class NewsFetchTask extends AsyncTask {

        @Override
        public final Object doInBackground(Object[] params) {
            // A null or empty URL returns false without parsing, leaving items unchanged.
            if (TextUtils.isEmpty(url)) {
                return false;
            }

            if (!url.startsWith("http://") && !url.startsWith("https://"))
                url = "http://" + url;


            Logger.log(TAG, "doInBackground");

            NewsParser newsParser = new NewsParser();
            // Items is replaced on the background thread and read afterwards by onPostExecute on
            // the main thread.
            items = newsParser.parse(url);
            return true;
        }

        @Override
        public final void onPostExecute(Object result) {
            try {
                NewsDbHelper dbhelper = NewsDbHelper.getInstance(context);
                // A null or empty list returns without touching the timestamp or index, so a zero
                // timestamp triggers another fetch on the next loadNews.
                if (items != null) {
                    int newsnumber = items.size();
                    if (newsnumber <= 0) {
                        return;
                    }
                    Logger.log(TAG, "news number " + String.valueOf(newsnumber));
                    // The first item is shown immediately, which is why the index is set to 1: the
                    // next display from stored rows starts at the second item.
                    link = ((NewsItem) items.get(0)).link;
                    body = ((NewsItem) items.get(0)).description + "\n";
                    body += source + " ";
                    body += ((NewsItem) items.get(0)).date;
                    title = ((NewsItem) items.get(0)).title;
                    Logger.log(TAG, "onPostExecute()    title = " + title + ",       body = " + body);

                    Logger.log(TAG, "time stamp = " + Calendar.getInstance().getTimeInMillis());

                    clientConfig.setTimeStamp(Calendar.getInstance().getTimeInMillis());
                    clientConfig.setNewsIndex(1);
                    dbhelper.saveNews(items);
                }
            } catch (Exception e) {
                return;
            }
        }
    }

}
