/*
 * Supplies an AdapterView with rows of TrackHistoryFilter entries, each row showing the entry's
 * number and its date and time in an inflated result_item layout. setItems swaps in the whole list
 * and asks attached views to redraw. getView reuses recycled rows through a SpeedTestHolder kept
 * in each row's tag, so the child views are looked up only when a row is first inflated. Tapping a
 * row's container area or its track area passes that entry's number to the TrackNumberListener
 * given to the constructor.
 */
package com.app.autocallrecorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.autocallrecorder.database.TrackHistoryFilter;
import com.app.autocallrecorder.interfaces.TrackNumberListener;
import com.q4u.autocallrecorder.R;

import java.util.ArrayList;
import java.util.List;

public class TestResultAdapter extends BaseAdapter {
    /**
     * Called with no null check on every row tap, so it must be non-null before any row is tapped.
     */
    public TrackNumberListener listener;
    /**
     * Raw list whose elements must be TrackHistoryFilter, because getItem and getView cast each
     * one. It starts empty, so getCount returns 0 before setItems is called.
     */
    public List items = new ArrayList();
    public Context context;

    /**
     * Caches one row's four child views so a recycled row can be rebound without calling
     * findViewById again. getView creates one per newly inflated row and stores it in that row's
     * tag.
     */
    public static class SpeedTestHolder {
        public TextView numberView;
        public TextView dateView;
        public RelativeLayout trackLayout;
        public LinearLayout containerLayout;

        public SpeedTestHolder() {}

        /**
         * The HolderBase argument is not read; getView passes null.
         */
        public SpeedTestHolder(HolderBase holderBase) {
            this();
        }

        /**
         * These static accessors each read or write exactly one holder field, and getView uses
         * them instead of touching the fields directly.
         */
        public static LinearLayout getContainerLayout(SpeedTestHolder holder) {
            return holder.containerLayout;
        }

        public static RelativeLayout getTrackLayout(SpeedTestHolder holder) {
            return holder.trackLayout;
        }

        public static TextView getDateView(SpeedTestHolder holder) {
            return holder.dateView;
        }

        public static TextView getNumberView(SpeedTestHolder holder) {
            return holder.numberView;
        }

        public static void setContainerLayout(SpeedTestHolder holder, LinearLayout containerLayout) {
            holder.containerLayout = containerLayout;
        }

        public static void setTrackLayout(SpeedTestHolder holder, RelativeLayout trackLayout) {
            holder.trackLayout = trackLayout;
        }

        public static void setDateView(SpeedTestHolder holder, TextView dateView) {
            holder.dateView = dateView;
        }

        public static void setNumberView(SpeedTestHolder holder, TextView numberView) {
            holder.numberView = numberView;
        }
    }

    public TestResultAdapter(Context context, TrackNumberListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static TrackNumberListener getListener(TestResultAdapter adapter) {
        return adapter.listener;
    }

    public TrackHistoryFilter getItem(int i) {
        return (TrackHistoryFilter) this.items.get(i);
    }

    /**
     * Every row reports id 0, so ids can't tell items apart; only positions identify rows.
     */
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Keeps the given list reference rather than a copy, so later changes to it show up on the
     * next redraw. The list must not be null, since getCount calls size() on it.
     */
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public int getCount() {
        return items.size();
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        SpeedTestHolder holder ;
        // Looked up once per bind and captured by both click listeners below, so each listener
        // refers to the item this row shows now.
        TrackHistoryFilter item = (TrackHistoryFilter) items.get(i);
            
        // A null view means there is no recycled row to reuse; only then is a row inflated and its
        // child views looked up and stored in the tag.
        if (view == null) {
            holder = new SpeedTestHolder(null);
            // Inflated with a null parent, so the XML root's layout params are not resolved
            // against viewGroup.
            view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate( R.layout.result_item, null);
            SpeedTestHolder.setNumberView(holder, (TextView) view.findViewById(R.id.iv_number));
            SpeedTestHolder.setDateView(holder, (TextView)view.findViewById(R.id.iv_date));
            SpeedTestHolder.setTrackLayout(holder, (RelativeLayout)view.findViewById(R.id.layoutTrack));
            SpeedTestHolder.setContainerLayout(holder, (LinearLayout) view.findViewById( R.id.llContainer));
            view.setTag(holder);
        } else {
            // A recycled row always carries the holder set when it was first inflated, because
            // rows are created only in the branch above.
            holder = ( SpeedTestHolder) view.getTag();
        }

        // Appending "" turns the value from getNumber into its string form, whatever its type.
        SpeedTestHolder.getNumberView(holder).setText(item.getNumber() + "");
        // Date and time are joined by " | ", so a date D and a time T display as "D | T".
        SpeedTestHolder.getDateView(holder).setText(item.getDate() + " | " + item.getTime());
        // Listeners are replaced on every bind, so a recycled row reports its current item and not
        // the one it showed before. Both areas report the same number.
        SpeedTestHolder.getContainerLayout(holder).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                TestResultAdapter.this.listener.onTrackNumber(item.getNumber());
            }
        });
        SpeedTestHolder.getTrackLayout(holder).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                TestResultAdapter.this.listener.onTrackNumber(item.getNumber());
            }
        });
        return view;
    }
}
