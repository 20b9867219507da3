/*
 * Builds a stats debug page entirely in code. From it a tester can list stored stats events, queue
 * a send, generate test rows and switch stats flags in ClientConfig. createView must run first: it
 * sets the context and config fields and creates the text views that refreshStats and the send
 * button later write to. It also reads shared preferences and calls buildWorkManagerStatus only
 * once, so those lines show values from the moment the view was built. The buttons read and write
 * StatsDatabase, and each checkbox writes its flag straight to the ClientConfig instance; the
 * dispatch checkbox also reruns stats setup and rescheduling.
 */
package com.calldorado.android.ui.debugDialogItems.debugFragments;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calldorado.analytics.StatsCommunicationService;
import com.calldorado.analytics.StatsDatabase;
import com.calldorado.analytics.StatsEvent;
import com.calldorado.analytics.StatsPayload;
import com.calldorado.analytics.StatsScheduler;
import com.calldorado.analytics.StatsSetup;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger;
import com.calldorado.android.ui.debugDialogItems.DebugDialogUtils;
import com.calldorado.android.ui.debugDialogItems.StatsRecord;
import com.calldorado.util.StatsDebugHelper;

import e.e0.t;
import e.e0.u;

import java.util.List;
import java.util.Random;
import java.util.concurrent.Future;

public class StatsFragment extends BaseDebugFragment {

    public static final String TAG = StatsFragment.class.getSimpleName();

    /**
     * Set in createView from getContext(). getMemoryInfo, refreshStats and buildWorkManagerStatus
     * all read this field rather than take a context, so none of them may run before createView.
     */
    public Context context;

    /**
     * These views are created in createView and stay null until then. refreshStats and the send
     * button overwrite their text later.
     */
    public TextView eventsText;
    public TextView statsSendSizeText;
    public TextView memoryText;
    public TextView localStatsText;
    public TextView lastStatsSentText;
    public TextView workManagerStatusText;

    /**
     * Fetched in createView. Each checkbox takes its initial state from it and writes every toggle
     * back to it.
     */
    public ClientConfig config;

    /**
     * The page name stored under PAGE_NAME_KEY is the same literal that getPageName returns.
     */
    public static StatsFragment newInstance()
    {
        Bundle args = new Bundle();
        args.putString("PAGE_NAME_KEY", "Stats");

        StatsFragment fragment = new StatsFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public int getPageType() {
        return -1;
    }

    @Override
    public View createView(View v) {

        // Context and config are set before anything else, because getMemoryInfo and
        // buildWorkManagerStatus, used further down and in the click handlers, read the context
        // field.
        context = getContext();
        config = CalldoradoApplication.getInstance(context).getClientConfig();
        LinearLayout main_layout = new LinearLayout(context);
        LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        main_layout.setOrientation(LinearLayout.VERTICAL);
        main_layout.setLayoutParams(lay);


        Button refreshButton = new Button(context);
        refreshButton.setText("Get all stats");
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshStats();
            }
        });
        main_layout.addView(refreshButton);

        Button sendStatsButton = new Button(context);
        sendStatsButton.setText("Send Stats");
        sendStatsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log(TAG, "send stats pressed");

                StatsDatabase statsDb = StatsDatabase.getInstance(context);
                ActivityManager.MemoryInfo memInfos = getMemoryInfo(StatsFragment.this);
                int rowLimit = CalldoradoApplication.getInstance(context).getClientConfig().getStatsRowLimit();
                // Only 80% of the currently available memory is offered as the size budget,
                // rounded to a long. For example, an availMem of 500,000,000 bytes gives
                // 400,000,000, which is passed to getStatsToSend together with the configured row
                // limit.
                double someOfAvailableMem = 0.8 * memInfos.availMem;
                StatsPayload payload = statsDb.getStatsToSend(Math.round(someOfAvailableMem), rowLimit);

                // The reported size is the byte length of the serialized payload in the platform
                // default charset, not the number of rows.
                statsSendSizeText.setText("Stats send size: " + payload.serialize().getBytes().length + " bytes");
                memoryText.setText("Available memory size: " + memInfos.availMem + " bytes");

                Logger.log(TAG, "RowLimit = " + rowLimit);
                Logger.log(TAG, "Stats send = " + payload.size());

                // The payload is built only to report its size and count. The enqueue call below
                // receives just the context and a source label, not this payload.
                Toast.makeText(context, "Send-stat job enqueued for " + payload.size() + " stats", Toast.LENGTH_SHORT).show();

                StatsCommunicationService.enqueue(context, "Debug dialog");
                StatsDebugHelper.report(context, TAG);
            }
        });
        main_layout.addView(sendStatsButton);

        main_layout.addView(createSeparator());

        Button createStatsButton = new Button(context);
        createStatsButton.setText("Generate 6000 random test stats");
        createStatsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log(TAG, "create stats pressed");

                StatsDatabase statsDb = StatsDatabase.getInstance(context);

                // Inserts 6000 rows one at a time, with a new Random for each row. nextInt(6) + 5
                // yields a value from 5 to 10 inclusive, stored as a string so that refreshStats
                // can parse it back with Integer.parseInt.
                for (int i = 0; i < 6000; i++) {
                    int min = 5;
                    int max = 10;

                    Random random = new Random();
                    int max_val = random.nextInt((max - min) + 1) + min;

                    StatsEvent stat = new StatsEvent(("Event " + i), System.currentTimeMillis(), "xxx", String.valueOf(max_val));

                    statsDb.insert(stat);
                }

                Toast.makeText(context, "Created 6000 stats", Toast.LENGTH_SHORT).show();
            }
        });
        main_layout.addView(createStatsButton);

        main_layout.addView(createSeparator());

        statsSendSizeText = new TextView(context);
        statsSendSizeText.setText("Stats send size:");
        statsSendSizeText.setTextColor(Color.BLACK);
        main_layout.addView(statsSendSizeText);


        lastStatsSentText = new TextView(context);

        lastStatsSentText.setTextColor(Color.BLACK);
        // The preference defaults to 0 when no dispatch time was stored. The long is turned into a
        // string before it is formatted.
        String latestPing = "" + PreferenceManager.getDefaultSharedPreferences(context).getLong("last_stats_dispatch", 0);
        lastStatsSentText.setText("Last stats sent at: " + com.calldorado.android.ui.debugDialogItems.DebugDialogUtils.formatTime(latestPing));
        main_layout.addView(lastStatsSentText);

        TextView lastFrom = new TextView(context);
        lastFrom.setTextColor(Color.BLACK);
        // Shows an empty label when the key was never written.
        String lastFromTxt = PreferenceManager.getDefaultSharedPreferences(context).getString("last_work_manager_activator", "");
        lastFrom.setText("Last stats sent from: " + lastFromTxt);
        main_layout.addView(lastFrom);

        // Built once here; no button refreshes this status line afterwards.
        main_layout.addView(buildWorkManagerStatus());

        memoryText = new TextView(context);
        memoryText.setTextColor(Color.BLACK);
        memoryText.setText("Available memory size:");
        main_layout.addView(memoryText);

        main_layout.addView(createSeparator());

        LinearLayout check_skip_layout = new LinearLayout(getContext());
        check_skip_layout.setOrientation(LinearLayout.HORIZONTAL);

        CheckBox skipCheckBox = new CheckBox(getContext());
        // The checked state is set before the listener is attached further down, so setting the
        // initial value does not fire the listener.
        skipCheckBox.setChecked(config.isStatsDispatchEvery15Min());
        skipCheckBox.setTextColor(Color.BLACK);

        // setButtonTintList exists only from API 21, so older devices keep the default checkbox
        // tint. Both colors in the list are dark gray, so the tint looks the same whatever state
        // the box is in.
        if (Build.VERSION.SDK_INT >= 21) {

            ColorStateList colorStateList = new ColorStateList(
                    new int[][]{
                            new int[]{0},
                            new int[]{1}
                    },
                    new int[]{
                            Color.DKGRAY,
                            Color.DKGRAY
                    }
            );

            skipCheckBox.setButtonTintList(colorStateList);
        }
        skipCheckBox.setText("Dispatch every 15 min");

        skipCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is written first, then setup and rescheduling run in that order on
                // every toggle, so anything they read from the config sees the new value.
                config.setStatsDispatchEvery15Min(isChecked);
                StatsSetup.setup(context);
                StatsScheduler.reschedule(context);
            }
        });

        check_skip_layout.addView(skipCheckBox);
        main_layout.addView(check_skip_layout);

        // Stays empty until refreshStats writes the local total into it.
        localStatsText = new TextView(context);
        main_layout.addView(localStatsText);

        main_layout.addView(createSeparator());

        LinearLayout check_halt_layout = new LinearLayout(getContext());
        check_halt_layout.setOrientation(LinearLayout.HORIZONTAL);

        CheckBox haltCheckBox = new CheckBox(getContext());
        haltCheckBox.setChecked(config.isStatsHalted());
        haltCheckBox.setTextColor(Color.BLACK);

        // Same API 21 guard and fixed dark gray tint as the dispatch checkbox.
        if (Build.VERSION.SDK_INT >= 21) {

            ColorStateList colorStateList = new ColorStateList(
                    new int[][]{
                            new int[]{0},
                            new int[]{1}
                    },
                    new int[]{
                            Color.DKGRAY,
                            Color.DKGRAY
                    }
            );

            haltCheckBox.setButtonTintList(colorStateList);
        }
        haltCheckBox.setText("Halt stats");

        haltCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the config flag changes here; unlike the dispatch checkbox, nothing is set
                // up or rescheduled.
                config.setStatsHalted(isChecked);
            }
        });

        check_halt_layout.addView(haltCheckBox);
        main_layout.addView(check_halt_layout);


        LinearLayout check_notif_layout = new LinearLayout(getContext());
        check_notif_layout.setOrientation(LinearLayout.HORIZONTAL);

        CheckBox notifCheckBox = new CheckBox(getContext());
        notifCheckBox.setChecked(config.isShowSentNotifications());
        notifCheckBox.setTextColor(Color.BLACK);

        // Same API 21 guard and fixed dark gray tint as above.
        if (Build.VERSION.SDK_INT >= 21) {

            ColorStateList colorStateList = new ColorStateList(
                    new int[][]{
                            new int[]{0},
                            new int[]{1}
                    },
                    new int[]{
                            Color.DKGRAY,
                            Color.DKGRAY
                    }
            );

            notifCheckBox.setButtonTintList(colorStateList);
        }
        notifCheckBox.setText("Show sent notifications");

        notifCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                config.setShowSentNotifications(isChecked);
            }
        });

        check_notif_layout.addView(notifCheckBox);
        main_layout.addView(check_notif_layout);

        main_layout.addView(createSeparator());

        LinearLayout check_bypass_layout = new LinearLayout(getContext());
        check_bypass_layout.setOrientation(LinearLayout.HORIZONTAL);

        CheckBox bypassCheckBox = new CheckBox(getContext());
        bypassCheckBox.setChecked(config.isBypassStatTimeLimit());
        bypassCheckBox.setTextColor(Color.BLACK);

        // Same API 21 guard and fixed dark gray tint as above.
        if (Build.VERSION.SDK_INT >= 21) {

            ColorStateList colorStateList = new ColorStateList(
                    new int[][]{
                            new int[]{0},
                            new int[]{1}
                    },
                    new int[]{
                            Color.DKGRAY,
                            Color.DKGRAY
                    }
            );

            bypassCheckBox.setButtonTintList(colorStateList);
        }
        bypassCheckBox.setText("Bypass stat time limit");

        bypassCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                config.setBypassStatTimeLimit(isChecked);
            }
        });

        check_bypass_layout.addView(bypassCheckBox);
        main_layout.addView(check_bypass_layout);

        main_layout.addView(createSeparator());

        eventsText = new TextView(context);
        eventsText.setText("All events listed: \n");
        eventsText.setTextColor(Color.BLACK);
        main_layout.addView(eventsText);

        // The vertical layout is wrapped in the container from DebugDialogUtils, and that
        // container, not main_layout, is the view returned to the caller.
        ViewGroup ll = DebugDialogUtils.createContainer(context);
        ll.addView(main_layout);
        return ll;
    }

    /**
     * Runs only from the Get all stats button and needs createView to have run, since it writes to
     * eventsText and localStatsText. With no stored events, the header text stays and the total
     * line shows 0.
     */
    public final void refreshStats() {

        eventsText.setText("All events listed: \n");
        eventsText.setTextColor(Color.BLACK);

        int statCount = 0;
        List<StatsRecord> statz = StatsDatabase.getInstance(context).getAllEvents();

        // statCount counts every record visited, and the loop stops as soon as it reaches 100, so
        // at most 99 records are appended and summed. For example, after generating 6000 rows the
        // list shows 99 lines.
        if (statz.isEmpty() == false) {
            eventsText.setText("");
            final int MAXCOUNT = 100;
            // Sum of the listed event values, shown as the local stats total
            int statSum = 0;
            for (StatsRecord record : statz) {
                statCount++;
                if (statCount >= MAXCOUNT) {
                    break;
                }

                eventsText.append("\n " + record.getName() + " " + record.getValue());
                // Integer.parseInt throws NumberFormatException for a value that is not a whole
                // number, and nothing here catches it, so the list would be left partly written.
                statSum += Integer.parseInt(record.getValue());
            }
            // The record count is replaced by the value sum before display. For example, values 5,
            // 7 and 10 show 22, not 3.
            statCount = statSum;
        }

        localStatsText.setText("Current local stats: " + statCount);
    }

    /**
     * Does nothing when the page is shown; the event list updates only through the Get all stats
     * button.
     */
    @Override
    public void onShow() {

    }

    @Override
    public String getPageName() {
        return "Stats";
    }

    /**
     * Future.get() blocks the calling thread, here the one building the view, until the result is
     * ready. An exception is printed and leaves the status empty, as does a null or empty list.
     * Otherwise only the first element's a() value, as a string, is shown.
     */
    public final View buildWorkManagerStatus() {


        workManagerStatusText = new TextView(context);
        workManagerStatusText.setTextColor(Color.BLACK);

        Future<List<t>> verifierFuture = u.a(context).b("stats_verifier");

        String status = "";

        try {
            List<t> list = verifierFuture.get();
            if (list != null && list.size() > 0) {
                status += "" + list.get(0).a().toString() + "";
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        workManagerStatusText.setText("WorkManager status: " + status);

        return workManagerStatusText;
    }

    /**
     * A static helper that takes the fragment explicitly and reads its context field, so
     * createView must have run first. availMem in the returned MemoryInfo is in bytes, which is
     * what the send button reports and scales.
     */
    public static ActivityManager.MemoryInfo getMemoryInfo(StatsFragment statsFragment) {
        ActivityManager actManager = (ActivityManager) statsFragment.context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        actManager.getMemoryInfo(memInfo);
        return memInfo;
    }
}
