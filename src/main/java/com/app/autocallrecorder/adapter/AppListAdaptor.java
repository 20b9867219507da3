/*
 * Binds a mixed list of call recordings, plain audio files and banner-ad rows into a ListView,
 * choosing the row layout from each item's getItemType (0 is a recording row, anything else an ad
 * row). The hosting fragment decides the mode once in the constructor: the main screen shows play
 * and favourite controls, the shared-files screen shows a drive download menu, and any other host
 * starts in select mode with checkboxes. updateItems copies a new list in and resizes
 * selectedItems to match, and getView reads both by position, so the array must always be the same
 * length as the list. Each recording row's ViewHolder handles its own clicks and calls back into
 * the fragment.
 */
package com.app.autocallrecorder.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.autocallrecorder.activities.AppApplication;
import com.app.autocallrecorder.activities.MainActivity;
import com.app.autocallrecorder.base.BaseActivity;
import com.app.autocallrecorder.drive.SharedFilesFragmentNew;
import com.app.autocallrecorder.fragments.RecordingListFragment;
import com.app.autocallrecorder.interfaces.AudioDataModel;
import com.app.autocallrecorder.interfaces.ViewHolderListener;
import com.app.autocallrecorder.model.AudioFile;
import com.app.autocallrecorder.models.CallRecordInfo;
import com.app.autocallrecorder.utils.AppUtils;
import com.app.autocallrecorder.utils.FetchData;
import com.app.autocallrecorder.utils.Prefs;
import com.app.autocallrecorder.utils.RecordingListHelper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.q4u.autocallrecorder.R;

import engine.app.analytics.AppAnalyticsKt;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class AppListAdaptor extends BaseAdapter {

    /**
     * Owned copy of the caller's items; updateItems clears and refills it rather than keeping the
     * caller's list.
     */
    private List items = new ArrayList();
    private boolean hideNotices;
    /**
     * One flag per row, indexed like items; null until updateItems first runs, and rebuilt all
     * false whenever the list changes.
     */
    public boolean[] selectedItems;
    private boolean isMainScreen;
    public boolean selectMode = false;
    /**
     * Rows at positions below this count get the "new" label; -1 before updateItems, and 0 when
     * notices are hidden, so no row is labelled in those cases.
     */
    private int notificationCount = -1;
    /**
     * Only the value 1 is checked, to pick the analytics tag given to banner ads.
     */
    private int listType = 0;

    private LayoutInflater inflater;
    private Activity activity;
    private RecordingListFragment fragment;
    FirebaseAnalytics analytics;

    /**
     * The fragment must already be attached, since the inflater is taken from its activity. A
     * MainActivity host makes this the main screen with select mode off, a SharedFilesFragmentNew
     * host leaves both off, and any other host starts in select mode.
     */
    public AppListAdaptor(RecordingListFragment fragment, boolean hideNotices, FirebaseAnalytics analytics, int listType) {
        this.activity = fragment.getActivity();
        this.fragment = fragment;
        if (activity != null && activity instanceof MainActivity) {
            isMainScreen = true;
        } else if (fragment instanceof SharedFilesFragmentNew) {
            // the shared drive list starts outside of select mode
        } else
            selectMode = true;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.hideNotices = hideNotices;
        this.analytics = analytics;
        this.listType = listType;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * Needs updateItems to have run first, because selectedItems is created there.
     */
    public void setAllSelected(boolean flag) {
        Arrays.fill(selectedItems, flag);
        notifyDataSetChanged();
    }


    public List getItems() {
        return items;
    }

    /**
     * An out-of-range position is ignored. A valid removal replaces selectedItems with a fresh
     * all-false array, so every existing selection is cleared, not just shifted.
     */
    public void removeItem(int pos) {
        if (pos >= 0 && pos < items.size()) {
            items.remove(pos);
            selectedItems = new boolean[items.size()];
            notifyDataSetChanged();
        }
    }

    public void updateItems(List items) {
        // Read on each refresh so the "new" label count follows the current preference value.
        notificationCount = !hideNotices
                ? Prefs.getInt(activity, "PREF_NOTICICATION_COUNT", 0) : 0;
        this.items.clear();
        this.items.addAll(items);
        // The selection array is sized after prepareList runs, so it matches the list as
        // prepareList leaves it.
        RecordingListHelper.getInstance().prepareList(this.items);
        selectedItems = new boolean[this.items.size()];
        notifyDataSetChanged();
    }

    /**
     * @see android.widget.Adapter#getCount()
     */
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * @see android.widget.Adapter#getItem(int)
     */
    public Object getItem(int position) {
        // A position at or past the end gives null instead of throwing.
        if (items != null && items.size() > 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    /**
     * @see android.widget.Adapter#getItemId(int)
     */
    public long getItemId(int position) {
        return position;
    }


    /**
     * ListView only recycles a view into a row with the same type, and each type must be below
     * this count, so items may only report type 0 or 1.
     */
    public int getViewTypeCount() {
        return 2;
    }

    public int getItemViewType(int position) {
        return ((AudioDataModel) items.get(position)).getItemType();
    }

    /**
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Type 0 gets the recording layout with a ViewHolder tag; every other type gets an ad
        // container whose tag is the banner LinearLayout, so the two kinds of recycled view are
        // never mixed.
        int type = getItemViewType(position);
        if (type == 0) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.view_call_record_new_list_item, null);

                holder = new ViewHolder(convertView, fragment, this, analytics);
                convertView.setTag(holder);
            } else if (convertView.getTag() != null) {
                holder = ((ViewHolder) convertView.getTag());
            }

            // A recycled view without a ViewHolder tag cannot be bound and is returned unchanged.
            if (holder == null)
                return convertView;
            // The holder keeps the position so its click handlers and refreshItem act on the row
            // it is currently showing.
            holder.setPosition(position);

            try {
                AudioDataModel obj = (AudioDataModel) items.get(position);
                if (obj instanceof CallRecordInfo) {
                    CallRecordInfo info = (CallRecordInfo) obj;
                    if (info.getItemType() == 0) {
                        // Records whose details are not loaded yet are handed to FetchData
                        // together with the holder instead of being bound here.
                        if (info.detailsLoaded) {
                            bindCallRecord(holder, info, isMainScreen, selectMode);
                        } else {
                            FetchData.getInstance(activity).loadRecordData(holder, info);
                        }

                        if (info.incoming) {
                            holder.rowHighlighter.setBackgroundColor(activity.getResources().getColor(R.color.outgoing_call_color));
                        } else {
                            holder.rowHighlighter.setBackgroundColor(activity.getResources().getColor(R.color.incoming_call_color));

                        }

                        // This block runs after bindCallRecord, so its visibility settings for the
                        // checkbox, favourite, play and download views override whatever the bind
                        // step set.
                        if (selectMode) {

                            holder.checkBox.setVisibility(View.VISIBLE);
                            holder.favButton.setVisibility(View.GONE);
                            holder.driveDownload.setVisibility(View.GONE);

                            holder.playButton.setVisibility(View.INVISIBLE);

                            // Checkbox and row selector both mirror selectedItems, so rows stay
                            // right after recycling.
                            if (selectedItems[position]) {
                                holder.checkBox.setChecked(true);
                            } else {
                                holder.checkBox.setChecked(false);
                            }
                            holder.rowSelector.setVisibility(View.VISIBLE);
                            holder.rowSelector.setSelected(selectedItems[position]);

                        } else {
                            if (fragment instanceof SharedFilesFragmentNew) {
                                holder.driveDownload.setVisibility(View.VISIBLE);
                            }

                            holder.checkBox.setVisibility(View.INVISIBLE);
                            holder.favButton.setVisibility(View.VISIBLE);
                            if (isMainScreen) {
                                holder.playButton.setVisibility(View.VISIBLE);
                            }
                            holder.rowSelector.setSelected(false);
                            holder.rowSelector.setVisibility(View.GONE);
                        }

                    }
                } else if (obj instanceof AudioDataModel) {
                    // Any non-CallRecordInfo item is cast to AudioFile; a failed cast lands in the
                    // catch below and the view is returned as it was.
                    AudioFile info = (AudioFile) obj;
                    if (info.getItemType() == 0) {
                        bindAudioFile(holder, info, convertView);
                        // Example: with notificationCount 3, rows 0, 1 and 2 show the label and
                        // row 3 does not.
                        holder.newLabel.setVisibility(position < notificationCount ? View.VISIBLE : View.GONE);
                        if (selectMode) {

                            holder.checkBox.setVisibility(View.VISIBLE);
                            holder.favButton.setVisibility(View.GONE);
                            holder.driveDownload.setVisibility(View.GONE);

                            holder.playButton.setVisibility(View.INVISIBLE);

                            if (selectedItems[position]) {
                                holder.checkBox.setChecked(true);
                            } else {
                                holder.checkBox.setChecked(false);
                            }
                            holder.rowSelector.setVisibility(View.VISIBLE);
                            holder.rowSelector.setSelected(selectedItems[position]);

                        } else {
                            if (fragment instanceof SharedFilesFragmentNew) {
                                holder.driveDownload.setVisibility(View.VISIBLE);
                            }

                            holder.checkBox.setVisibility(View.INVISIBLE);
                            holder.favButton.setVisibility(View.VISIBLE);
                            if (isMainScreen) {
                                holder.playButton.setVisibility(View.VISIBLE);
                            }
                            holder.rowSelector.setSelected(false);
                            holder.rowSelector.setVisibility(View.GONE);
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return convertView;
            }
            return convertView;

        } else {
            LinearLayout adsLayout = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.view_ads, null);
                adsLayout = convertView.findViewById(R.id.adsbanner);
                convertView.setTag(adsLayout);
            } else {
                adsLayout = (LinearLayout) convertView.getTag();
            }

            // Recycled ad rows still hold their previous banner, which is removed so each row
            // shows exactly one.
            if (adsLayout.getChildCount() > 0) {
                adsLayout.removeAllViews();
            }

            String tag = listType == 1 ? "Recording_List" : "ApplistAdaptor";
            // Requires the hosting activity to be a BaseActivity, since the banner is created
            // there.
            adsLayout.addView(((BaseActivity) activity).createBannerAd(tag));

            return convertView;
        }
    }


    /**
     * Fills a row for a plain audio file: the file is stored as the tag of the play, number and
     * favourite views for the click handlers, and the favourite icon comes from
     * AppUtils.isFavorite for the file's path. The edit icon, location and number line are always
     * hidden for these rows.
     */
    private static void bindAudioFile(final ViewHolder viewHolder, AudioFile audioFile, View convertView) {
        viewHolder.playButton.setTag(audioFile);
        viewHolder.llNumber.setTag(audioFile);

        viewHolder.favButton.setTag(audioFile);
        viewHolder.editIcon.setVisibility(View.GONE);
        viewHolder.favButton.setBackgroundResource(AppUtils.isFavorite(convertView.getContext(), audioFile.getPath()) ? R.drawable.ic_favorite_press : R.drawable.ic_favorate);


        // A zero or negative duration hides the whole line; otherwise it reads date, time and
        // formatted duration separated by " | ", all taken from the file's timestamp and duration.
        if (audioFile.getDuration() <= 0) {
            viewHolder.duration.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            viewHolder.duration.setVisibility(View.GONE);
        } else {
            viewHolder.duration.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            viewHolder.duration.setText(AppUtils.formatDate(new Date(audioFile.getTimestamp())) + " | " + AppUtils.formatTime(new Date(audioFile.getTimestamp())) + " | " + AppApplication.formatDuration(convertView.getContext(), audioFile.getDuration()));
            viewHolder.duration.setVisibility(View.VISIBLE);
        }
        viewHolder.location.setVisibility(View.GONE);

        // An empty name hides the title view, but the text is still set, so a null name would show
        // as "null" if the view were visible.
        if (TextUtils.isEmpty(audioFile.getName())) {
            viewHolder.appName.setVisibility(View.GONE);
        } else {
            viewHolder.appName.setVisibility(View.VISIBLE);
        }
        viewHolder.appName.setText("" + audioFile.getName());
        viewHolder.appName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        viewHolder.number.setVisibility(View.GONE);

        viewHolder.appIconDefault.setVisibility(View.VISIBLE);
        viewHolder.appIcon.setVisibility(View.VISIBLE);
        viewHolder.appIconDefault.setImageResource(R.drawable.audio_new);
        viewHolder.appIcon.setImageResource(R.drawable.audio_default_icon_bg);

    }

    /**
     * Fills a row for a call recording; it does nothing if the holder, its fragment or the record
     * is null. The record is stored as the tag of the number, favourite and play views so onClick
     * and the drive menu can find it.
     */
    private static void bindCallRecord(final ViewHolder viewHolder, CallRecordInfo info, boolean isMainScreen, boolean selectMode) {
        if (viewHolder == null || viewHolder.getFragment() == null || info == null)
            return;

        viewHolder.llNumber.setTag(info);

        viewHolder.favButton.setTag(info);
        viewHolder.playButton.setTag(info);
        // On the main screen the favourite icon follows the start flag for the recording file;
        // otherwise only the checkbox and play button visibility are set here, and getView sets
        // them again afterwards.
        if (viewHolder.getFragment().getActivity() != null && isMainScreen) {
            if (AppUtils.isStartFlagSet(info.file.getAbsolutePath())) {
                viewHolder.favButton.setBackground(viewHolder.getFragment().getActivity().getResources().getDrawable(R.drawable.ic_favorite_press));
            } else {
                viewHolder.favButton.setBackground(viewHolder.getFragment().getActivity().getResources().getDrawable(R.drawable.ic_favorate));
            }
        } else if (selectMode) {

            viewHolder.checkBox.setVisibility(View.VISIBLE);
            viewHolder.playButton.setVisibility(View.GONE);
        } else {

            viewHolder.checkBox.setVisibility(View.GONE);
            viewHolder.playButton.setVisibility(View.GONE);
        }


        if (TextUtils.isEmpty(info.duration)) {
            viewHolder.duration.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            viewHolder.duration.setVisibility(View.GONE);
        } else {

            // The main screen shows "date | time"; other screens add " | duration". An empty
            // duration hides the line entirely.
            if (isMainScreen) {
                viewHolder.duration.setText(info.date + " | " + info.time);
            } else {
                viewHolder.duration.setText(info.date + " | " + info.time + " | " + info.duration);

            }
            viewHolder.duration.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(info.location)) {
            viewHolder.location.setVisibility(View.GONE);
        } else {
            viewHolder.location.setVisibility(View.VISIBLE);
            viewHolder.location.setText(info.location);
        }


        // Writes the trimmed state back onto the record, and the title's end icon below reads it.
        info.trimmed = AppUtils.isSecondFlagSet(info.file.getAbsolutePath());


        // With no contact name the phone number is shown instead, each followed by a space.
        if (TextUtils.isEmpty(info.name)) {
            viewHolder.appName.setText("" + info.phoneNumber + " ");
        } else {
            viewHolder.appName.setVisibility(View.VISIBLE);

            viewHolder.appName.setText("" + info.name + " ");
        }


        // Priority for the end icon: trimmed wins; otherwise incoming or outgoing direction picks
        // the arrow.
        viewHolder.appName.setCompoundDrawablesWithIntrinsicBounds(0, 0, info.trimmed ? R.drawable.ic_trim_dash : (info.incoming ? R.drawable.ic_communication_call_received : R.drawable.ic_communication_call_made), 0);

        // The placeholder is set first, so a recycled row whose previous record had a photo does
        // not keep that bitmap when this record has none.
        viewHolder.appIconDefault.setImageResource(R.drawable.brown_roind_circl);

        Bitmap bitmap = info.photo;
        if (bitmap != null) {
            viewHolder.appIconDefault.setVisibility(View.VISIBLE);
            viewHolder.appIconDefault.setImageBitmap(bitmap);

        } else {
            viewHolder.appIcon.setImageDrawable(info.iconDrawable);
        }


    }

    /**
     * Kept as a separate entry point for refreshItem; it just delegates to bindCallRecord.
     */
    private static void bindCallRecordView(final ViewHolder viewHolder, CallRecordInfo obj, boolean isMainScreen, boolean selectMode) {

        bindCallRecord(viewHolder, obj, isMainScreen, selectMode);

    }

    /**
     * Holds the views of one recording row and handles its clicks. Its position is reset by
     * getView on every bind, and its listeners are wired once in the constructor according to the
     * adapter's screen mode.
     */
    public static class ViewHolder implements ViewHolderListener, View.OnClickListener {
        private final RecordingListFragment fragment;
        private final AppListAdaptor adapter;
        public TextView number;
        public TextView appName;
        public CheckBox checkBox;
        public RelativeLayout favLayout;
        public TextView duration;
        public TextView location;
        public ImageView driveDownload;
        public ImageView playButton;
        public ImageView favButton;
        public ImageView appIcon;
        private View rowHighlighter;
        public View rowSelector;
        private View newLabel;
        private ImageView appIconDefault;
        private LinearLayout llNumber;
        private ImageView editIcon;

        /**
         * Weak reference stored and returned for the ViewHolderListener contract; this class does
         * not read it itself.
         */
        private WeakReference listenerRef;

        private int position;
        FirebaseAnalytics analytics;

        @Override
        public WeakReference getListenerRef() {
            return listenerRef;
        }

        @Override
        public void setListenerRef(WeakReference textViewWeakReference) {
            this.listenerRef = textViewWeakReference;
        }

        @Override
        public void refreshItem(CallRecordInfo info) {

            Object currentItem = null;

            try {
                currentItem = adapter.getItem(position);
            } catch (Exception e) {
                if (itemsOf(adapter) != null && itemsOf(adapter).size() > 0) {
                    currentItem = adapter.getItem(itemsOf(adapter).size() - 1);
                }
            }

            if (currentItem != null && currentItem instanceof CallRecordInfo
                    && ((CallRecordInfo) currentItem).getItemType() == 0) {
                bindCallRecordView(this, (CallRecordInfo) currentItem, adapter.isMainScreen, adapter.selectMode);
            }
        }

        public ViewHolder(View convertView, RecordingListFragment fragment, AppListAdaptor adapter, FirebaseAnalytics analytics) {
            this.fragment = fragment;
            this.adapter = adapter;
            this.analytics = analytics;

            llNumber = convertView.findViewById(R.id.ll_number);

            appName = convertView.findViewById(R.id.appname);

            rowSelector = convertView.findViewById(R.id.row_selector);

            number = convertView.findViewById(R.id.number);

            appIcon = convertView.findViewById(R.id.appicon);

            appIconDefault = convertView.findViewById(R.id.appIconDefault);

            editIcon = convertView.findViewById(R.id.iv_edit);

            driveDownload = convertView.findViewById(R.id.drive_download);

            rowHighlighter = convertView.findViewById(R.id.row_highliter);

            checkBox = convertView.findViewById(R.id.checkbox);

            playButton = convertView.findViewById(R.id.play);


            favButton = convertView.findViewById(R.id.fav);
            favLayout = convertView.findViewById(R.id.rel_fav);

            location = convertView.findViewById(R.id.tv_location);
            duration = convertView.findViewById(R.id.tv_duration);
            newLabel = convertView.findViewById(R.id.tv_new);


            // The edit icon is only shown and clickable on Android Pie or newer.
            if (AppUtils.isPieOrNewer()) {
                editIcon.setOnClickListener(this);
                editIcon.setVisibility(View.VISIBLE);
            } else {
                editIcon.setVisibility(View.GONE);
            }

            // Click handling depends on mode: the main screen wires play and favourite, the
            // shared-files screen wires the drive download icon, and any other screen wires
            // neither.
            if (adapter != null && adapter.isMainScreen) {
                playButton.setOnClickListener(this);
                favLayout.setOnClickListener(this);
            } else if (fragment instanceof SharedFilesFragmentNew) {
                driveDownload.setVisibility(View.VISIBLE);
                driveDownload.setOnClickListener(this);
                playButton.setVisibility(View.GONE);
            } else {
                driveDownload.setVisibility(View.GONE);
                playButton.setVisibility(View.GONE);
            }


        }

        public void setPosition(int position) {
            this.position = position;
        }

        public RecordingListFragment getFragment() {
            return fragment;
        }

        @Override
        public void onClick(View v) {
            // Edit works only for call records, read from the number view's tag; the click's
            // context must be a BaseActivity.
            if (v.getId() == editIcon.getId()) {
                Object obj = llNumber.getTag();
                if (obj instanceof CallRecordInfo) {
                    CallRecordInfo recordInfo = (CallRecordInfo) obj;
                    ((BaseActivity) v.getContext())
                            .showEditNumberDialog(recordInfo, fragment);
                }
            } else if (v.getId() == playButton.getId()) {
                AppAnalyticsKt.logEventWithLabel(v.getContext(), "RecordingFragment_ListItem_playclcik", "AN_CLick_on_recorded_list_item_play_button");
                Object obj = playButton.getTag();
                if (obj instanceof CallRecordInfo) {
                    CallRecordInfo recordInfo = (CallRecordInfo) obj;
                    // The flag is set on the fragment before asking it to play this record at the
                    // holder's position.
                    fragment.playRequested = true;
                    fragment.playRecording(recordInfo, position, true);
                    return;
                }
            } else if (v.getId() == favLayout.getId()) {
                // While the checkbox is visible (select mode) favourite taps do nothing.
                if (checkBox.getVisibility() != View.VISIBLE) {
                    AppAnalyticsKt.logEventWithLabel(v.getContext(), "RecordingFragment_ListItem_Favoriteclcik", "AN_CLick_on_recorded_list_item_play_button");

                    // Call records toggle through the start flag and updateRecordedFlag, while
                    // audio files toggle through AppUtils favorites by path; both then ask the
                    // fragment to refresh its files.
                    Object obj = favButton.getTag();
                    if (obj instanceof CallRecordInfo) {
                        CallRecordInfo recordInfo = (CallRecordInfo) obj;
                        if (obj instanceof CallRecordInfo) {
                            if (AppUtils.isStartFlagSet(recordInfo.file.getAbsolutePath())) {
                                AppUtils.updateRecordedFlag(recordInfo, false);
                                favButton.setBackground(fragment.getResources().getDrawable(R.drawable.ic_favorate));
                                Toast.makeText(v.getContext(), "Removed from favourite", Toast.LENGTH_SHORT).show();
                            } else {
                                AppUtils.updateRecordedFlag(recordInfo, true);
                                favButton.setBackground(fragment.getResources().getDrawable(R.drawable.ic_favorite_press));
                                Toast.makeText(v.getContext(), "Added to favourite", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            AppUtils.updateRecordedFlag(recordInfo, false);
                            favButton.setBackground(fragment.getResources().getDrawable(R.drawable.ic_favorate));
                            Toast.makeText(v.getContext(), "Removed from favourite", Toast.LENGTH_SHORT).show();
                        }
                        fragment.refreshFiles(true);
                    } else if (obj instanceof AudioFile) {
                        AudioFile recordInfo = (AudioFile) obj;
                        boolean selected = !AppUtils.isFavorite(v.getContext(), recordInfo.getPath());
                        AppUtils.setFavorite(v.getContext(), recordInfo.getPath(), selected);
                        favButton.setBackgroundResource(selected ? R.drawable.ic_favorite_press : R.drawable.ic_favorate);
                        Toast.makeText(v.getContext(), selected ? "Added to favourite" : "Removed from favourite", Toast.LENGTH_SHORT).show();
                        fragment.refreshFiles(true);
                    }
                }
                return;
            } else if (v.getId() == driveDownload.getId()) {
                // Only wired when the fragment is a SharedFilesFragmentNew, which is what makes
                // the cast inside the menu handler hold.
                PopupMenu popup = new PopupMenu(v.getContext(), driveDownload);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.download_drive, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        AudioDataModel obj = null;
                        // The item comes from the play button's tag, which both bind methods set
                        // for every row.
                        Object object = playButton.getTag();
                        if (object instanceof AudioDataModel) {
                            obj = (AudioDataModel) object;
                        }

                        if (obj != null) {
                            SharedFilesFragmentNew sharedFilesFragment = (SharedFilesFragmentNew) ViewHolder.this.getFragment();
                            if (item.getItemId() == R.id.action_drive_icon) {
                                if (v.getContext() != null) {
                                    AppAnalyticsKt.logEvent(v.getContext(), "SINGLE_FILE_DOWNLOAD");
                                }
                                // deleteItem with false is used for the download action and with
                                // true for the delete action.
                                sharedFilesFragment.deleteItem(obj, false);
                            } else if (item.getItemId() == R.id.action_drive_icon_delete) {
                                if (v.getContext() != null) {
                                    AppAnalyticsKt.logEvent(v.getContext(), "SINGLE_FILE_DELETE");
                                }
                                sharedFilesFragment.deleteItem(obj, true);
                            }

                        }

                        // Returning false reports the click as unconsumed.
                        return false;
                    }
                });

                popup.show();
            }
        }
    }

    /**
     * Static accessor the nested ViewHolder uses to reach the adapter's item list in refreshItem.
     */
    private static List itemsOf(AppListAdaptor adapter) {
        return adapter.items;
    }


}
