/*
 * Runs the app's dashboard screen: it hosts MainFragment in the content frame, asks for the
 * runtime permissions the recorder needs and, on each resume, starts CallRecordService once audio
 * and phone-state access are granted. Launch extras go either to a deep-link target or, after a
 * short delay, to a note or player screen for a given file. Picking a recording binds
 * CallPlayerService and shows a bottom-sheet player. The service pushes time, progress and play
 * state back through the OnPlayRecordingListener callbacks, while play and pause go out through
 * playRecordingListener. Hiding the sheet, back, close, a new selection and the more-options
 * button all stop that service, and unbind it when serviceBound is set.
 */
package com.app.autocallrecorder.activities;

import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.FOREGROUND_SERVICE;
import static android.Manifest.permission.INTERNET;
import static android.Manifest.permission.MODIFY_AUDIO_SETTINGS;
import static android.Manifest.permission.POST_NOTIFICATIONS;
import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_MEDIA_AUDIO;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.VIBRATE;
import static android.Manifest.permission.WRITE_CONTACTS;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.autocallrecorder.dialog.EnableSpeakerDialog;
import com.app.autocallrecorder.drive.CloudBaseActivityNew;
import com.app.autocallrecorder.engine.ConstantsKt;
import com.app.autocallrecorder.fragments.MainFragment;
import com.app.autocallrecorder.fragments.RecordingListFragment;
import com.app.autocallrecorder.fragments.RecordingVoiceFragment;
import com.app.autocallrecorder.interfaces.AudioDataModel;
import com.app.autocallrecorder.interfaces.OnCallAndAudioListener;
import com.app.autocallrecorder.interfaces.OnPlayRecordingListener;
import com.app.autocallrecorder.interfaces.OnUpdateNumberListener;
import com.app.autocallrecorder.interfaces.OnUpdateRecordingListener;
import com.app.autocallrecorder.models.CallRecordInfo;
import com.app.autocallrecorder.services.CallPlayerService;
import com.app.autocallrecorder.services.CallRecordService;
import com.app.autocallrecorder.utils.AppUtils;
import com.app.autocallrecorder.utils.Prefs;
import com.app.autocallrecorder.utils.RecordingListHelper;
import com.application.appsrc.Activity.LanguageActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.q4u.autocallrecorder.R;

import engine.app.adshandler.AHandler;
import engine.app.adshandler.PromptHander;
import engine.app.analytics.AppAnalyticsKt;
import engine.app.analytics.EngineAnalyticsConstant;
import engine.app.creditsystem.CreditSystemAdsEventUtils;
import engine.app.fcm.GCMPreferences;
import engine.app.inapp.InAppUpdateManager;
import engine.app.listener.InAppUpdateListener;
import engine.app.openads.AppOpenAdsHandler;
import engine.app.serviceprovider.Utils;
import com.application.tutorial.activity.anim.Animatoo;

import java.io.File;
import java.util.List;

/**
 * Besides its own lifecycle, the activity answers callbacks from its base class and from the
 * interfaces it implements, so most of its public methods are called from outside rather than from
 * its own views.
 */
public class MainActivity extends CloudBaseActivityNew
        implements
        OnUpdateNumberListener,
        InAppUpdateListener,
        NavigationView.OnNavigationItemSelectedListener,
        OnPlayRecordingListener,
        OnUpdateRecordingListener {

    /**
     * Each set is requested as a whole by requestStoragePermissions. storagePermissions is used
     * below API 33 and mediaPermissions from API 33 on, where READ_MEDIA_AUDIO replaces the two
     * external-storage permissions.
     */
    private final String[] storagePermissions;
    private final String[] mediaPermissions;
    /**
     * Set when the user leaves for the app settings screen from the storage-permission dialog, so
     * that the next onResume asks again; onResume clears it on every call.
     */
    private boolean permissionRecheckPending = false;
    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private SearchView searchView;
    private AppBarLayout appBarLayout;
    private MainFragment mainFragment;
    private InAppUpdateManager inAppUpdateManager;
    private MenuItem searchMenuItem;
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * The bound player service, set in onServiceConnected and cleared in onServiceDisconnected.
     */
    private CallPlayerService callPlayerService;
    private LinearLayout inappBannerContainer;
    private RelativeLayout collapseLayout, expendedLayout;
    private LinearLayout bannerContainerSheet;
    private ImageView playImage, playPauseIcon, forwardIcon, backwardIcon;
    private TextView appName, moreOptions;
    private TextView currentDuration, currentDurationCollapse, totalDuration, totalDurationCollapse;
    private RelativeLayout mainLayout;
    private View backgroundView;
    /**
     * Drives the player sheet. Its state callback in initPlayerViews swaps the expanded and
     * collapsed layouts and, on STATE_HIDDEN, stops the player service.
     */
    private BottomSheetBehavior bottomSheetBehavior;
    private RelativeLayout pauseLayout;
    private RelativeLayout bottomSheetContainer;
    private RelativeLayout playPauseLayout, cancelLayout;
    /**
     * Target for play and pause commands. It is the bound CallPlayerService and stays null until
     * onServiceConnected runs, so the play controls rely on a recording having been bound first.
     */
    private OnPlayRecordingListener playRecordingListener;
    /**
     * Both bars always receive the same max and progress values, from updateSeekBars and
     * onProgressChanged.
     */
    private SeekBar mediaSeekBar, mSeekBar;
    private FragmentTransaction fragmentTransaction;
    /**
     * True from the bindService call in playRecording until an unbind. Every unbindService call
     * checks it, because Android throws IllegalArgumentException when asked to unbind a connection
     * that is not bound.
     */
    private boolean serviceBound = false;

    {
        // This instance initializer runs during construction, so both permission arrays exist
        // before onCreate calls requestStoragePermissions. The last entry is FOREGROUND_SERVICE on
        // API 28 and above, where that permission exists, and INTERNET below it.
        int sdk = Build.VERSION.SDK_INT;
        storagePermissions = new String[]{
                READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE,
                RECORD_AUDIO, READ_PHONE_STATE, READ_CONTACTS,
                WRITE_CONTACTS, CALL_PHONE, MODIFY_AUDIO_SETTINGS, VIBRATE,
                sdk < 28 ? INTERNET : FOREGROUND_SERVICE
        };
        mediaPermissions = new String[]{
                READ_MEDIA_AUDIO, RECORD_AUDIO,
                READ_PHONE_STATE, READ_CONTACTS, WRITE_CONTACTS, CALL_PHONE,
                MODIFY_AUDIO_SETTINGS, VIBRATE,
                sdk < 28 ? INTERNET : FOREGROUND_SERVICE
        };
    }

    @Override
    public void onSeekPositionChanged(int seekPositions) {
    }

    /**
     * Service callback with the elapsed-time text. It writes both elapsed labels, the plain one
     * and the Collapse one, so whichever layout is showing stays current.
     */
    @Override
    public void setCurrentDurationText(String currentDurationText) {
        currentDuration.setText(currentDurationText);
        currentDurationCollapse.setText(currentDurationText);
    }

    /**
     * Sets the total and elapsed texts in one call, each into both label pairs.
     */
    @Override
    public void setTotalDurationTexts(String totalDurationText, String currentDurationTexts) {
        totalDuration.setText(totalDurationText);
        totalDurationCollapse.setText(totalDurationText);

        currentDuration.setText(currentDurationTexts);
        currentDurationCollapse.setText(currentDurationTexts);
    }

    /**
     * Max is set before progress because SeekBar clamps progress to the current max. For example,
     * progress 5000 with a new max of 8000 is kept as is, but set under an old max of 100 it would
     * be clamped to 100.
     */
    @Override
    public void updateSeekBars(int max, int progress) {
        mediaSeekBar.setMax(max);
        mediaSeekBar.setProgress(progress);

        mSeekBar.setMax(max);
        mSeekBar.setProgress(progress);
    }

    /**
     * Both icons share one selected flag, and the toggle handlers read it back to choose the next
     * command.
     */
    @Override
    public void setPlayingState(boolean isSelected) {
        playImage.setSelected(isSelected);
        playPauseIcon.setSelected(isSelected);
    }

    @Override
    public void onRecordingStopped() {
    }

    /**
     * Updates progress only; the max from the last updateSeekBars call still applies.
     */
    @Override
    public void onProgressChanged(int progress) {
        mediaSeekBar.setProgress(progress);
        mSeekBar.setProgress(progress);
    }

    /**
     * Builds the screen in a fixed order: toolbar, permission request, player sheet, drawer and
     * main fragment, then the launch intent is handled. The receiver registered here is removed in
     * onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_new_dash);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mainLayout = findViewById(R.id.main_Layout);
        inappBannerContainer = findViewById(R.id.inapp_banner_container);
        // Removes this app's notification with id 1 if one is showing; cancelling an id that is
        // not posted has no effect.
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(1);

        appBarLayout = findViewById(R.id.collapsing_layout);

        toolbar = findViewById(R.id.toolbar);
        // setSupportActionBar must run first, because getSupportActionBar returns null until a
        // toolbar or action bar has been set.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // If any permission in the SDK-specific set is missing, the whole set is requested; the
        // answer arrives in onRequestPermissionsResult with code 100.
        requestStoragePermissions();

        ImageView mgInapp = findViewById(R.id.mgInapp);
        mgInapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AHandler.getInstance().showPurchasePage(MainActivity.this, "false", "Dashboard");
            }
        });

        // Must be found before initPlayerViews runs, because that method builds the
        // BottomSheetBehavior from this view.
        bottomSheetContainer = findViewById(R.id.bottomSheet);
        initPlayerViews();
        // Runs after setSupportActionBar, because the drawer toggle attaches to the toolbar field.
        setupNavigationDrawer();

        // Set the Recording Manager Fragment
        mainFragment = MainFragment.newInstance();
        // The fragment is added under the tag RecordingFragment. The field keeps this same
        // instance, and the receiver, back handling and list callbacks use it to reach the pager
        // and the current page.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.content_frame, mainFragment, "RecordingFragment");
        fragmentTransaction.commit();

        // Either extra may be null. The deep-link branch below runs only when both are present and
        // click_type equals deeplink, ignoring case.
        String clickType = getIntent().getStringExtra("click_type");
        String clickValue = getIntent().getStringExtra("click_value");
        Log.d("HomePageActivity", "Test onCreate..." + mainFragment + "    " + clickType + "  " + clickValue);

        // Update checks start here. openIntentTarget later asks the same manager to resume a
        // pending update, and onActivityResult reports a cancelled update to it.
        inAppUpdateManager = new InAppUpdateManager(this);
        inAppUpdateManager.checkForUpdate(this);

        cancelNotification();

        // Listens in-process for the Saved_AUdio_Recording action, which carries both the saved
        // flag and the password-page request handled by broadcastReceiver.
        LocalBroadcastManager.getInstance(MainActivity.this).registerReceiver(broadcastReceiver, new IntentFilter("Saved_AUdio_Recording"));

        // A deep-link launch goes straight to one target, and an unknown click value does nothing.
        // This branch skips openIntentTarget, the notification-permission request and the speaker
        // dialog.
        if (clickType != null && clickValue != null && clickType.equalsIgnoreCase("deeplink")) {
            switch (clickValue) {
                case "add_note_latest_recording":
                    openAddNoteForLatestRecording();
                    break;
                case "DL_Backup":
                    startActivity(new Intent(this, BackupActivity.class)
                            .putExtra("fromMain", true));
                    break;
                case "DL_KEY_APP_RESTORE":
                    ShowToolsActivity.Companion.start(this);
                    break;
                case "DL_PERMANENT_NOTIFCATION_PROMPT":
                    showRunningNotificationAlert();
                    break;
            }
        } else {
            // Handler() binds to the main thread's looper here, so these two calls run 500 ms
            // later on the main thread, after onCreate has returned.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    openIntentTarget();
                    requestNotificationPermission();
                }
            }, 500);

            // On a normal launch the dialog appears at once when the stored flag is on; it does
            // not wait for the delayed block.
            if (new GCMPreferences(this).getSpeakerDialogEnable()) {
                new EnableSpeakerDialog.Builder(this).show();
            }
        }

    }

    /**
     * super runs first. A RecordingVoiceFragment on screen then gets a direct onDestroy call, and
     * the local receiver is removed. Any exception is swallowed, so none can escape this method.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            System.out.println("checking destroy on audio file...0000");
            if (mainFragment != null) {
                // Asks for the page now on screen; only a RecordingVoiceFragment gets the extra
                // call.
                Fragment fragment = mainFragment.getCurrentFragment();

                if (fragment != null
                        && (fragment instanceof RecordingVoiceFragment)) {
                    RecordingVoiceFragment recordingVoiceFragment = (RecordingVoiceFragment) fragment;
                    recordingVoiceFragment.onDestroy();
                }
            }

            if (broadcastReceiver != null) {
                LocalBroadcastManager.getInstance(MainActivity.this).unregisterReceiver(broadcastReceiver);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Starts the recording service only when RECORD_AUDIO and READ_PHONE_STATE are both granted
     * and PREF_RECORD_CALLS is on, which defaults to true when unset. It is called on every
     * resume, so access granted in settings takes effect when the user returns.
     */
    private void startCallRecordService() {
        int permissionRecord = checkPermission(RECORD_AUDIO, Process.myPid(), Process.myUid());
        int phoneStatePermission = checkPermission(READ_PHONE_STATE, Process.myPid(), Process.myUid());
        if (permissionRecord != PackageManager.PERMISSION_GRANTED || phoneStatePermission != PackageManager.PERMISSION_GRANTED)
            return;
        if (!Prefs.getBoolean(this, "PREF_RECORD_CALLS", true)) {
            return;
        }
        try {
            Intent intentRecordService = new Intent(this, CallRecordService.class);

            // From API 26 on, a service started with startForegroundService must call
            // startForeground soon afterwards or the system stops the app; older versions use a
            // plain start. Any failure to start is logged and ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intentRecordService);
            } else {
                startService(intentRecordService);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * POST_NOTIFICATIONS is a runtime permission only on API 33 and above; the answer comes back
     * with request code 15.
     */
    private void requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int permissionCallLog = checkSelfPermission(POST_NOTIFICATIONS);
            if (permissionCallLog != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, notificationPermissions, 15);
            }
        }
    }

    /**
     * Set during construction like the other field initializers, so it is ready before the delayed
     * call in onCreate uses it.
     */
    private final String[] notificationPermissions = {POST_NOTIFICATIONS};

    private void startLanguageActivity() {
        Intent in = new Intent(this, LanguageActivity.class);
        startActivity(in);
    }

    private void setupNavigationDrawer() {
        this.drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, this.drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        this.drawerLayout.addDrawerListener(drawerToggle);
        // With the drawer indicator off, the toggle shows ic_menu as the up icon and sends taps to
        // the toolbar navigation listener set below, instead of opening the drawer.
        drawerToggle.setDrawerIndicatorEnabled(false);
        drawerToggle.setHomeAsUpIndicator(R.drawable.ic_menu);
        // Applies the chosen icon to the toolbar now rather than on the next drawer event.
        drawerToggle.syncState();
        drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreditSystemAdsEventUtils creditUtils = new CreditSystemAdsEventUtils(MainActivity.this);

                // The drawer menu screen is gated by the credit and rewarded-ad flow. onProceed
                // opens DrawerMenuActivity with the forward animation, onPromptRequired shows the
                // reward prompt with the given text, and onDenied leaves the user on this screen.
                creditUtils.handleFeatureAccess(
                        EngineAnalyticsConstant.Companion.getDrawerMenuFeature(),
                        EngineAnalyticsConstant.Companion.getDrawerMenuAdLocation(),
                        new CreditSystemAdsEventUtils.RewardedContinueCallback() {
                            @Override
                            public void onProceed() {
                                Intent intent = new Intent(MainActivity.this, DrawerMenuActivity.class);
                                startActivity(intent);
                                Animatoo.INSTANCE.applyForwardTransition(MainActivity.this);
                            }

                            @Override
                            public void onDenied() {
                            }

                            @Override
                            public void onPromptRequired(String reward_prompt_alert) {
                                ConstantsKt.showRewardPromptAlert(MainActivity.this, reward_prompt_alert);
                            }
                        }
                );
            }
        });
    }

    /**
     * Looks up the player sheet views, starts the sheet hidden with both play icons selected, and
     * wires every player control. It needs bottomSheetContainer to be set already.
     */
    private void initPlayerViews() {
        playImage = findViewById(R.id.play);
        appName = findViewById(R.id.appname);
        playPauseLayout = findViewById(R.id.playpause);
        playPauseIcon = findViewById(R.id.iv_play);
        pauseLayout = findViewById(R.id.pause);
        moreOptions = findViewById(R.id.more_options);
        mediaSeekBar = findViewById(R.id.mediaSeekBar);
        mSeekBar = findViewById(R.id.mSeekBar);
        currentDuration = findViewById(R.id.currentDuration);
        currentDurationCollapse = findViewById(R.id.currentDurationCollapse);
        totalDuration = findViewById(R.id.totalDuration);
        totalDurationCollapse = findViewById(R.id.totalDurationCollapse);

        playImage.setImageDrawable(getResources().getDrawable(R.drawable.bg_audio_play));
        playPauseIcon.setImageDrawable(getResources().getDrawable(R.drawable.bg_audio_play));

        collapseLayout = findViewById(R.id.collapse_layout);
        backgroundView = findViewById(R.id.bg);
        cancelLayout = findViewById(R.id.rl_cancel);
        expendedLayout = findViewById(R.id.expended_layout);
        backwardIcon = findViewById(R.id.iv_backward);
        forwardIcon = findViewById(R.id.iv_forward);

        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetContainer);
        // Peek height is given in pixels, so the collapsed strip is 300 px tall whatever the
        // screen density.
        bottomSheetBehavior.setPeekHeight(300);
        // The sheet stays hidden until playRecording expands it. The state callback is registered
        // further down, so this call does not reach the hidden-state handler.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        backgroundView.setVisibility(View.GONE);

        // Selected is the start-up icon state, and playRecording and onComplete set it again.
        playImage.setSelected(true);
        playPauseIcon.setSelected(true);

        bannerContainerSheet = findViewById(R.id.adsbanner_bottomsheet);

        // The container is cleared first so it holds one banner; playRecording later replaces it
        // with a banner for its own placement name.
        bannerContainerSheet.removeAllViews();
        bannerContainerSheet.addView(AHandler.getInstance().getBannerAd(this, "MainActivity"));

        // Forward and backward send an action-only intent to CallPlayerService. As a plain start,
        // it also creates the service if it is not running, and it is a foreground start on API 26
        // and above. Start failures are ignored.
        forwardIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(new Intent(MainActivity.this, CallPlayerService.class)
                                .setAction("Set_Forward_Control_Action"));
                    } else {
                        startService(new Intent(MainActivity.this, CallPlayerService.class)
                                .setAction("Set_Forward_Control_Action"));
                    }
                } catch (Exception e) {
                }
            }
        });

        backwardIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(new Intent(MainActivity.this, CallPlayerService.class)
                                .setAction("Set_Backward_Control_Action"));
                    } else {
                        startService(new Intent(MainActivity.this, CallPlayerService.class)
                                .setAction("Set_Backward_Control_Action"));
                    }
                } catch (Exception e) {
                }
            }
        });

        // The small icon and the pause area pass their taps on with performClick, so the play
        // image and the play-pause layout each hold one toggle.
        cancelLayout.setOnClickListener(this::onCloseClicked);
        collapseLayout.setOnClickListener(this::onExpandClicked);
        playPauseIcon.setOnClickListener(this::onPlayIconClicked);
        playImage.setOnClickListener(this::onPlayPauseToggled);

        pauseLayout.setOnClickListener(this::onPauseClicked);

        // Toggles on playImage's selected flag. An unselected icon becomes selected and sends
        // setPlayState(false); a selected one becomes unselected and sends setPlayState(true).
        playPauseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!playImage.isSelected()) {
                    playImage.setSelected(true);
                    playPauseIcon.setSelected(true);
                    playRecordingListener.setPlayState(false);
                } else {
                    playImage.setSelected(false);
                    playPauseIcon.setSelected(false);
                    playRecordingListener.setPlayState(true);
                }
            }
        });

        // Expanded shows the dim background and the expanded layout; collapsed shows only the
        // collapse layout. Hidden removes the background and stops the player service if it is
        // running, unbinding when bound. Dragging and settling states change nothing.
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    backgroundView.setVisibility(View.VISIBLE);
                    expendedLayout.setVisibility(View.VISIBLE);
                    collapseLayout.setVisibility(View.GONE);
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    if (expendedLayout.getVisibility() == View.VISIBLE)
                        expendedLayout.setVisibility(View.GONE);
                    collapseLayout.setVisibility(View.VISIBLE);
                    backgroundView.setVisibility(View.GONE);
                } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    backgroundView.setVisibility(View.GONE);

                    // Checks the running-service list, so hiding the sheet when nothing is playing
                    // only removes the background.
                    if (AppUtils.isServiceRunning(CallPlayerService.class, MainActivity.this)) {
                        stopService(new Intent(MainActivity.this, CallPlayerService.class));

                        if (serviceBound) {
                            unbindService(serviceConnection);
                            serviceBound = false;
                        }
                    }
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });

        // A tap on the dimmed background collapses the sheet instead of hiding it, so the service
        // is not stopped.
        backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expendedLayout.setVisibility(View.GONE);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
    }

    /**
     * Hiding the sheet also fires the STATE_HIDDEN callback, which repeats the running-service
     * check. serviceBound stops the two paths from unbinding twice.
     */
    private void onCloseClicked(View v) {
        bannerContainerSheet.addView(AHandler.getInstance().getBannerAd(this, "MainActivity"));

        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        backgroundView.setVisibility(View.GONE);

        if (AppUtils.isServiceRunning(CallPlayerService.class, MainActivity.this)) {
            stopService(new Intent(MainActivity.this, CallPlayerService.class));

            if (serviceBound) {
                unbindService(serviceConnection);
                serviceBound = false;
            }
        }
    }

    /**
     * Expands the sheet; the state callback then swaps the layouts.
     */
    private void onExpandClicked(View v) {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

    }

    /**
     * Routes the small play icon through playImage so both icons share onPlayPauseToggled.
     */
    private void onPlayIconClicked(View v) {
        playImage.performClick();
    }

    /**
     * v is always playImage, whether tapped directly or clicked through performClick from the
     * small icon. Its selected flag picks the command: selected true becomes false and sends
     * setPlayState(true).
     */
    private void onPlayPauseToggled(View v) {
        if (!v.isSelected()) {
            playImage.setSelected(true);
            playPauseIcon.setSelected(true);
            playRecordingListener.setPlayState(false);
        } else {
            playImage.setSelected(false);
            playPauseIcon.setSelected(false);
            playRecordingListener.setPlayState(true);
        }
    }

    /**
     * The pause area reuses the click handler of the play-pause layout.
     */
    private void onPauseClicked(View v) {
        playPauseLayout.performClick();
    }

    /**
     * Requests the whole array at most once per call, because the loop stops at the first missing
     * permission. Both branches use code 100, so they share the result handling.
     */
    public void requestStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            for (String permission : mediaPermissions) {
                if (checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(mediaPermissions, 100);
                    break;
                }
            }
        } else {
            for (String permission : storagePermissions) {
                if (checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(storagePermissions, 100);
                    break;
                }
            }
        }
    }

    /**
     * Closes the drawer only when it reports open, so drawer entries can call this without
     * checking first.
     */
    private void closeDrawer() {
        if (this.drawerLayout != null && this.drawerLayout.isDrawerOpen(8388611)) {
            this.drawerLayout.closeDrawer(8388611);
        }
    }

    /**
     * Builds the dialog from a custom layout with no builder buttons; the OK text view in that
     * layout cancels it.
     */
    private void showRunningNotificationAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);

        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.running_notification_alert, null);

        TextView btnOk = view.findViewById(R.id.tv_ok);

        builder.setTitle(null);
        builder.setView(view);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
    }

    /**
     * Removing the sign-in is handled by the base class through markSignedOut.
     */
    @Override
    public void onSignInCleared() {
        markSignedOut();
    }

    /**
     * Once the cloud account is ready, the recording list reloads; nothing happens while the
     * fragment field is unset.
     */
    @Override
    public void onAccountReady() {
        MainFragment fragment = mainFragment;
        if (fragment != null) {
            fragment.refreshRecordingList();
        }
    }

    @Override
    public void markSignedOut() {
        super.markSignedOut();
    }

    /**
     * Resumes any pending in-app update, then opens a note or player screen for PARAM_FILE_PATH
     * when PARAM_FILE_TYPE matches one of two values, ignoring case. Both screens use request code
     * 1001, and any other or missing type opens nothing.
     */
    private void openIntentTarget() {
        if (inAppUpdateManager != null) {
            inAppUpdateManager.resumePendingUpdate();
        }

        String filePath = getIntent().getStringExtra("PARAM_FILE_PATH");
        String fileType = getIntent().getStringExtra("PARAM_FILE_TYPE");
        // Only the presence of the extra counts, so PARAM_FROM_NOTI set to false still gives true.
        boolean fromNoti = getIntent().hasExtra("PARAM_FROM_NOTI");
        if (filePath != null && fileType != null) {
            if (fileType.equalsIgnoreCase("PARAM_FILE_NOTE")) {
                AppAnalyticsKt.logEventWithLabel(this, "Recorded_Notification_AddNote", "AN_ADDNOTE_FROM_NOTIFICATION_CLICK");
                Intent intentFileCallNote = new Intent(this, AddNoteActivity.class);
                intentFileCallNote.putExtra("PARAM_FILE_PATH", filePath);
                intentFileCallNote.putExtra("PARAM_FROM_NOTI", fromNoti);
                this.startActivityForResult(intentFileCallNote, 1001);
            } else if (fileType.equalsIgnoreCase("PARAM_FILE_PLAYER")) {
                AppAnalyticsKt.logEventWithLabel(this, "Recorded_Notification_PlayerPage", "AN_PLAYER_PAGE_FROM_NOTIFICATION_CLICK");
                Intent intentFilePlayer = new Intent(this, CallPlayerActivityNew.class);
                intentFilePlayer.putExtra("PARAM_FILE_PATH", filePath);
                intentFilePlayer.putExtra("PARAM_FROM_NOTI", fromNoti);
                this.startActivityForResult(intentFilePlayer, 1001);
            }
        }
    }

    /**
     * Handles both kinds of local broadcast on one action, and a password-page request takes
     * precedence over the saved flag. A saved recording moves the pager only when it is past page
     * 0, for example from page 2 to page 1. It then stores IS_FILE_TRIMMED as true and sets
     * position1 to 1 on the list fragment. Errors are swallowed.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                boolean issaved = intent.getBooleanExtra("Saved_AUdio_Recording", false);
                String passwardpage = intent.getStringExtra("SHOW_PASSWARD_PAGE");

                if (passwardpage != null && passwardpage.equalsIgnoreCase("SHOW_PASSWARD_PAGE")) {
                    Intent in = new Intent(MainActivity.this, PasswordPageActivity.class);
                    in.putExtra("from_inner_pages", true);
                    startActivity(in);
                } else {
                    if (issaved && mainFragment != null) {
                        // On page 0 nothing changes; on page 1 the call sets the same page again.
                        if (mainFragment.viewPager.getCurrentItem() > 0) {

                            mainFragment.viewPager.setCurrentItem(1);

                            Fragment fragment = mainFragment.getCurrentFragment();
                            if (fragment instanceof RecordingListFragment) {
                                Prefs.putBoolean(MainActivity.this, "IS_FILE_TRIMMED", true);
                                RecordingListFragment recordingFragment = (RecordingListFragment) fragment;
                                recordingFragment.position1 = 1;
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Waits 300 ms before the full-screen ad and passes inappBannerContainer to AHandler along
     * with the placement name.
     */
    @Override
    public void showInterstitialAd() {

        new Handler().postDelayed(new Runnable() {
            public void run() {
                AHandler.getInstance().showFullAds(MainActivity.this, "MainActivity", inappBannerContainer);
            }
        }, 300);
    }

    /**
     * Only request code 530 is acted on. Any result other than RESULT_OK counts as a cancelled
     * update and is followed by an interstitial. Codes such as 1001 from the note and player
     * screens reach only the base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 530) {
            if (resultCode != RESULT_OK) {
                inAppUpdateManager.onUpdateCancelled();
                showInterstitialAd();
                System.out.println("InAppUpdateManager MainActivityV2.onActivityResult RESULT_CANCELED " + resultCode);
            } else {
                System.out.println("InAppUpdateManager MainActivityV2.onActivityResult RESULT_OK " + resultCode);
            }
        }
    }

    /** The list page adds the search item to this menu; back and a renamed number reach it here. */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        searchMenuItem = menu.findItem(R.id.action_search);
        // searchView stays null when the menu has no search item, and onCallRecordUpdated checks
        // for that; the cast expects the AndroidX SearchView as the action view.
        searchView = searchMenuItem == null ? null : (SearchView) searchMenuItem.getActionView();
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Passes the query extra, which may be null, to the list page, and only when that page is the
     * current one.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Fragment fragment = mainFragment.getCurrentFragment();
        if (fragment instanceof RecordingListFragment) {
            RecordingListFragment recordingFragment = (RecordingListFragment) fragment;

            String s = intent.getStringExtra("query");
            recordingFragment.setSearchQuery(s);
        }
    }

    /**
     * Hiding the sheet lets the STATE_HIDDEN callback stop and unbind the player after a playback
     * error.
     */
    @Override
    public void onError() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * Returns the icons to their start-up state after playback ends.
     */
    @Override
    public void onComplete() {
        playImage.setSelected(true);
        playPauseIcon.setSelected(true);
    }

    /**
     * After a record changes, any search text is cleared without submitting and the keyboard is
     * closed. The list page, if it is the current one, then rescans with false as its argument.
     */
    @Override
    public void onCallRecordUpdated(CallRecordInfo mCallRecordInfo) {
        if (searchView != null) {
            hideKeyBoard(searchView);
            searchView.setQuery("", false);
        }

        Fragment fragment = mainFragment.getCurrentFragment();
        if (fragment instanceof RecordingListFragment) {
            RecordingListFragment recordingFragment = (RecordingListFragment) fragment;
            recordingFragment.scanFiles(false);
        }
    }

    /**
     * Code 100 is the storage or media set and code 15 the notification permission. Both denial
     * dialogs are non-cancelable, so the user has to pick a button.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100:
                // Every grant result is checked; when all are granted requestStoragePermissions
                // finds nothing missing, and any denial shows the blocking dialog.
                if (grantResults.length > 0 && allGranted(grantResults)) {
                    Log.d("SplashScreenActivity", "Hello onRequestPermissionsResult = ");
                    requestStoragePermissions();
                } else {
                    // Enable opens this app's details page in system settings and marks a recheck
                    // for onResume; Not Now finishes the activity.
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this)
                            .setTitle("Required Permissions")
                            .setMessage("Please allow required permissions to use call recorder.\nGo to App->Permissions and then enable all permissions.")
                            .setPositiveButton("Enable", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    permissionRecheckPending = true;
                                    dialog.dismiss();
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.show();
                }
                break;
            // A notification denial only informs: Not Now keeps the activity open, unlike the
            // storage case. An empty result array, which Android returns when a request is
            // interrupted, also shows the dialog.
            case 15:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this)
                            .setTitle("Required Permissions")
                            .setMessage("Please allow Notification permissions to use call recorder.\nGo to App->Permissions and then enable notification permissions.")
                            .setPositiveButton("Enable", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Turns off the shared static app-open-ad flag before leaving
                                    // for settings; unlike the storage dialog, this path schedules
                                    // no recheck.
                                    AppOpenAdsHandler.canShowAppOpenAd = false;
                                    dialog.dismiss();
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.show();
                }
            default:
                break;
        }
    }

    /**
     * Each resume re-requests permissions after a settings trip, retries the recording service,
     * and hides the player sheet once if the player screen left its static flag set.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (permissionRecheckPending) {
            requestStoragePermissions();
        }
        // Cleared even when already false, so one settings trip leads to exactly one recheck.
        permissionRecheckPending = false;

        startCallRecordService();

        // A static flag on CallPlayerActivityNew, reset here so that each setting hides the sheet
        // once.
        if (CallPlayerActivityNew.hidePlayerSheet) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            CallPlayerActivityNew.hidePlayerSheet = false;
        }
    }

    /**
     * Back works through these steps in order: close an open drawer, hide a visible player sheet
     * and stop its service, collapse an expanded search, return the pager to page 0, and finally
     * show the exit prompt. Each step returns before the later ones run.
     */
    @Override
    public void onBackPressed() {
        System.out.println("HomePageActivity.onKeyDown...  " + searchMenuItem);

        if (isDrawerOpen()) {
            closeDrawer();
        } else {
            if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                backgroundView.setVisibility(View.GONE);

                if (AppUtils.isServiceRunning(CallPlayerService.class, MainActivity.this)) {
                    stopService(new Intent(MainActivity.this, CallPlayerService.class));
                }
            } else {
                // Reached only with the drawer closed and the sheet hidden; the restart-later flag
                // is cleared before any remaining step, even a search collapse.
                Prefs.putBoolean(this, "PREF_IS_RESTART_LATER", false);
                if (searchMenuItem != null) {
                    Log.d("HomePageActivity", "HomePageActivity.onKeyDown---" + searchMenuItem.isActionViewExpanded());
                    if (searchMenuItem.isActionViewExpanded()) {
                        searchMenuItem.collapseActionView();
                        return;
                    }

                    if (mainFragment != null && mainFragment.viewPager.getCurrentItem() > 0) {
                        mainFragment.viewPager.setCurrentItem(0);
                        return;
                    }
                    Log.d("HomePageActivity", "exit.onKeyDown---" + searchMenuItem.isActionViewExpanded());

                    AHandler.getInstance().showExitPrompt(this, mainLayout);
                } else {
                    // Without a search item, back still returns the pager to page 0 first, and
                    // stops any running player service before the exit prompt.
                    if (mainFragment != null && mainFragment.viewPager.getCurrentItem() > 0) {
                        mainFragment.viewPager.setCurrentItem(0);
                        return;
                    }

                    if (AppUtils.isServiceRunning(CallPlayerService.class, MainActivity.this)) {
                        stopService(new Intent(MainActivity.this, CallPlayerService.class));
                    }

                    AHandler.getInstance().showExitPrompt(this, mainLayout);
                }
            }
        }
    }

    /**
     * Used by onBackPressed; false while the drawer layout has not been found.
     */
    private boolean isDrawerOpen() {
        return this.drawerLayout != null && this.drawerLayout.isDrawerOpen(8388611);
    }

    /**
     * Each entry closes the drawer before going to its target; an unknown id does nothing.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {

            case R.id.nav_backup:
                closeDrawer();
                AppAnalyticsKt.logEvent(this, "NAVIGATION_BACKUP_CLICK");
                startActivity(new Intent(this, BackupActivity.class)
                        .putExtra("fromMain", true));
                break;
            case R.id.nav_lang:
                closeDrawer();
                AppAnalyticsKt.logEvent(this, "NAVIGATION_SELECT_LANG_CLICK");
                startLanguageActivity();
                break;
            case R.id.nav_about_us:
                closeDrawer();
                AHandler.getInstance().showAboutUs(this);
                break;
            case R.id.nav_tutorial:
                closeDrawer();
                startActivity(new Intent(this, TutorialActivity.class).putExtra("fromMain", true));
                break;
            case R.id.nav_upgrade_to_pro:
                closeDrawer();
                showAd("Dashboard");
                break;
            case R.id.nav_feedback:
                closeDrawer();
                Utils utils = new Utils();
                utils.sendFeedback(this);
                break;
            case R.id.nav_rate_us:
                closeDrawer();
                PromptHander promptHander = new PromptHander();
                promptHander.rateUs(true, this);
                break;
            case R.id.nav_share:
                closeDrawer();
                Utils utilsShare = new Utils();
                utilsShare.shareApp(this);
                break;
            case R.id.nav_more_apps:
                closeDrawer();
                Utils utilsMoreApp = new Utils();
                utilsMoreApp.openMoreApps(this);
                break;
        }
        // Returning false means the navigation view does not mark the tapped item as selected.
        return false;
    }

    /**
     * Links the bound service both ways. The cast to LocalBinder works only for a service in this
     * process. The service gets this activity as its listener for time, progress and state
     * updates, and also becomes playRecordingListener for play and pause.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            CallPlayerService.LocalBinder binder = (CallPlayerService.LocalBinder) service;
            callPlayerService = binder.getService();

            callPlayerService.setListener(MainActivity.this);
            playRecordingListener = callPlayerService;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            callPlayerService = null;
        }
    };

    /**
     * Position -1 means stop: the running player service is stopped and unbound. Any other value,
     * including 0, plays that recording.
     */
    @Override
    public void onRecordingSelected(CallRecordInfo audioDataModel, int position) {
        if (position == -1) {
            if (AppUtils.isServiceRunning(CallPlayerService.class, this)) {
                stopService(new Intent(MainActivity.this, CallPlayerService.class));

                if (serviceBound) {
                    unbindService(serviceConnection);
                    serviceBound = false;
                }
            }
        } else {
            playRecording(audioDataModel, position);
        }
    }

    @Override
    public void onDismissed() {
    }

    /**
     * Plays one record in a fresh service run. The title is set, any running player is stopped and
     * unbound, the service is bound and then started with the record, and the sheet expands. More
     * options is rebound on each call so it opens the full player for this record and position.
     */
    private void playRecording(CallRecordInfo callRecordInfo, int pos) {
        // Private Number is shown as it is, with no contact lookup. Any other number shows the
        // contact name when one is found, and the raw number otherwise.
        if (callRecordInfo.phoneNumber.equals("Private Number")) {
            appName.setText(callRecordInfo.phoneNumber);
        } else {
            String name = AppUtils.getContactName(this, callRecordInfo.phoneNumber);

            if (TextUtils.isEmpty(name)) {
                appName.setText(callRecordInfo.phoneNumber);
            } else {
                appName.setText(name);
            }
        }

        if (AppUtils.isServiceRunning(CallPlayerService.class, this)) {
            stopService(new Intent(MainActivity.this, CallPlayerService.class));

            if (serviceBound) {
                unbindService(serviceConnection);
                serviceBound = false;
            }
        }

        playImage.setSelected(true);
        playPauseIcon.setSelected(true);

        Intent intentCallList = new Intent(MainActivity.this, CallPlayerService.class);
        bindService(intentCallList, serviceConnection, BIND_AUTO_CREATE);
        // Set right after bindService with BIND_AUTO_CREATE, which creates the service if needed,
        // so every later stop path knows to unbind.
        serviceBound = true;

        try {
            // Only the API 26 and above path passes pos to the service; the older path sends the
            // record alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(new Intent(MainActivity.this, CallPlayerService.class)
                        .putExtra("call_record", callRecordInfo)
                        .putExtra("pos", pos));
            } else {
                startService(new Intent(MainActivity.this, CallPlayerService.class).putExtra("call_record", callRecordInfo));
            }
        } catch (Exception e) {
        }

        // Expanding fires the state callback, which shows the expanded layout and the dim
        // background.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        // Replaces the sheet banner with one for the MainActivityPlayRecording placement.
        if (bannerContainerSheet != null) {
            bannerContainerSheet.removeAllViews();
            bannerContainerSheet.addView(AHandler.getInstance().getBannerAd(MainActivity.this, "MainActivityPlayRecording"));
        }

        // Stops and unbinds the sheet player, opens CallPlayerActivityNew with the same record and
        // position, then hides the sheet.
        moreOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isServiceRunning(CallPlayerService.class, MainActivity.this)) {
                    stopService(new Intent(MainActivity.this, CallPlayerService.class));

                    if (serviceBound) {
                        unbindService(serviceConnection);
                        serviceBound = false;
                    }
                }

                Intent intent = new Intent(MainActivity.this, CallPlayerActivityNew.class);
                intent.putExtra("call_data", callRecordInfo);
                intent.putExtra("pos", pos);
                startActivity(intent);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                backgroundView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Starts the load first and then registers a one-shot listener for its result. The listener
     * takes the first entry and opens the note screen with code 1001 only when that entry is a
     * CallRecordInfo with a file. An empty or null list opens nothing.
     */
    private void openAddNoteForLatestRecording() {
        RecordingListHelper.getInstance().loadRecordings(MainActivity.this);
        RecordingListHelper.getInstance().addListener(new OnCallAndAudioListener() {
            @Override
            public void onRecordingsLoaded(List<AudioDataModel> recordings) {
                // The listener removes itself before doing any work, so later loads started
                // elsewhere do not open the note screen again.
                RecordingListHelper.getInstance().removeListener(this);
                AudioDataModel dataModel = null;
                if (recordings != null && !recordings.isEmpty()) {
                    dataModel = recordings.get(0);
                }
                if (dataModel instanceof CallRecordInfo) {
                    File sectionModel = ((CallRecordInfo) dataModel).file;

                    if (sectionModel == null) {
                        return;
                    }

                    Intent intentFileCallNote = new Intent(MainActivity.this, AddNoteActivity.class);
                    intentFileCallNote.putExtra("PARAM_FILE_PATH",
                            sectionModel.getPath());
                    MainActivity.this.startActivityForResult(intentFileCallNote, 1001);
                }
            }
        });
    }

    /**
     * Returns true for an empty array, which is why the caller also checks the length. For
     * example, {GRANTED, DENIED} returns false at the second entry.
     */
    private boolean allGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Cancels this app's notification with id 1; onCreate calls it after the main fragment has
     * been added.
     */
    private void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(1);
    }
}
