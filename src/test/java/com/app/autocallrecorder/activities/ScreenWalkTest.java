package com.app.autocallrecorder.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.autocallrecorder.engine.TransLaunchFullAdsActivity;
import com.app.autocallrecorder.services.CallPlayerService;
import com.app.autocallrecorder.utils.AppUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.q4u.autocallrecorder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Job: on a 360 x 740 dp phone, the screens a user reaches by touch from the start show each control on the
 * screen and not 0 px, and a touch at a control's centre reaches it. -Dscreens=dir writes a PNG of each screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> faults = new ArrayList<>();

    private static String name(View v) {
        return v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : v.getClass().getSimpleName();
    }

    /** The view stands where the user can't see it: a hidden bottom sheet or a closed drawer. */
    private static boolean putAway(View v) {
        ViewGroup.LayoutParams params = v.getLayoutParams();
        Object behavior = params instanceof CoordinatorLayout.LayoutParams ? ((CoordinatorLayout.LayoutParams) params).getBehavior() : null;
        if (behavior instanceof BottomSheetBehavior && ((BottomSheetBehavior<?>) behavior).getState() == BottomSheetBehavior.STATE_HIDDEN) return true;
        return v.getParent() instanceof DrawerLayout && params instanceof DrawerLayout.LayoutParams
                && ((DrawerLayout.LayoutParams) params).gravity != 0 && !((DrawerLayout) v.getParent()).isDrawerOpen(v);
    }

    /** The ways the view's scrollers move it: 1 up and down (then only its width must fit), 2 sideways (only its height). */
    private static int scrolls(View v) {
        int axes = 0;
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p instanceof ScrollView || p instanceof NestedScrollView || p instanceof AbsListView
                    || p instanceof RecyclerView && ((RecyclerView) p).getLayoutManager().canScrollVertically()) axes |= 1;
            else if (p instanceof ViewPager || p instanceof HorizontalScrollView || p instanceof RecyclerView) axes |= 2;
        }
        return axes;
    }

    private void check(View v, int width, int height, String screen) {
        if (v.getVisibility() != View.VISIBLE || putAway(v)) return;
        boolean control = v.hasOnClickListeners() || v instanceof CompoundButton || v instanceof android.widget.SeekBar
                || v instanceof TextView && ((TextView) v).length() > 0 || v instanceof ImageView && ((ImageView) v).getDrawable() != null;
        if (control) {
            int[] at = new int[2];
            v.getLocationInWindow(at);
            int scroll = scrolls(v);
            boolean across = at[0] >= 0 && at[0] + v.getWidth() <= width, down = at[1] >= 0 && at[1] + v.getHeight() <= height;
            if (v.getWidth() == 0 || v.getHeight() == 0) faults.add(screen + ": " + name(v) + " is 0 px");
            else if (!across && (scroll & 2) == 0 || !down && (scroll & 1) == 0) faults.add(screen + ": " + name(v) + " is off the screen");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) check(((ViewGroup) v).getChildAt(i), width, height, screen);
        }
    }

    private void check(View root, String screen) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        check(root, root.getWidth(), root.getHeight(), screen);
        String dir = System.getProperty("screens");
        if (dir == null) return;
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File(dir).mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, screen + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A finger down and up at the view's centre, through the window that shows it. */
    private void tap(View v) throws Exception {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View root = v.getRootView();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            root.dispatchTouchEvent(event);
            event.recycle();
        }
        DashboardTest.settle();
        // A device draws frames as time passes, and scrollers (the pager's, the tabs') move on each draw.
        Canvas frame = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            root.draw(frame);
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && (intent.getComponent() == null || !intent.getComponent().getClassName().equals(expected.getName()))) {
            intent = shadowOf(from).getNextStartedActivity(); // permission requests
        }
        assertNotNull(expected.getSimpleName() + " was not reached by a touch", intent);
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private View window(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    @Test
    public void screensFromTheStartFitAndAnswerTouches() throws Exception {
        File folder = AppUtils.getRecordingsFolder(app);
        assertTrue(new File(folder, "000recording-lite-call_20240102-030405_incoming_5550001.amr").createNewFile());
        assertTrue(new File(folder, "000recording-lite-call_20240103-030405_outgoing_5550002.amr").createNewFile());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(65000, 0));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivityV3New splash = Robolectric.buildActivity(SplashActivityV3New.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        check(window(splash), "splash");
        tap(splash.findViewById(R.id.privacy_checkbox));
        tap(splash.findViewById(R.id.layoutStart));
        Intent asked = shadowOf(splash).getNextStartedActivityForResult().intent;
        PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class, asked).setup().get();
        check(window(permission), "permission");
        tap(permission.findViewById(R.id.layout_storage));
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(permission).getNextStartedActivity().getAction());
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.CALL_PHONE, android.Manifest.permission.POST_NOTIFICATIONS);
        shadowOf(splash).receiveResult(asked, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity main = next(next(splash, TransLaunchFullAdsActivity.class), MainActivity.class);
        DashboardTest.settle();

        TabLayout tabs = main.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabs.scrollTo(tabs.getTabAt(i).view.getLeft(), 0);
            tap(tabs.getTabAt(i).view);
            assertEquals(i, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
            check(window(main), "tab " + tabs.getTabAt(i).getText());
        }
        tabs.scrollTo(0, 0);
        tap(tabs.getTabAt(0).view);
        View recovery = main.findViewById(R.id.cvAppRecovery);
        recovery.requestRectangleOnScreen(new android.graphics.Rect(0, 0, recovery.getWidth(), recovery.getHeight()), true);
        tap(recovery);
        check(window(next(main, ShowToolsActivity.class)), "app recovery");
        tap(tabs.getTabAt(1).view);
        View recordings = DashboardTest.tab(main, 1).requireView();
        CallPlayerService service = Robolectric.buildService(CallPlayerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, CallPlayerService.class), service.binder);
        ListView list = recordings.findViewById(R.id.play_file_list);
        tap(list.getChildAt(0).findViewById(R.id.play));
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) service.onStartCommand(started, 0, 0);
        DashboardTest.settle();
        check(window(main), "mini player");
        tap(main.findViewById(R.id.bg));
        check(window(main), "mini player collapsed");
        tap(main.findViewById(R.id.currentDurationCollapse)); // the bar, beside its seek bar
        tap(main.findViewById(R.id.more_options));
        check(window(next(main, CallPlayerActivityNew.class)), "player");

        tap(recordings.findViewById(R.id.fab_dial));
        check(window(next(main, DialpadActivity.class)), "dial pad");
        tap(main.findViewById(R.id.mgInapp));
        check(window(next(main, engine.app.inapp.BillingListActivitytheme1.class)), "premium");
        ViewGroup toolbar = main.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) tap(toolbar.getChildAt(i));
        DrawerMenuActivity menu = next(main, DrawerMenuActivity.class);
        check(window(menu), "menu");
        RecyclerView items = (RecyclerView) ((NavigationView) menu.findViewById(R.id.nav_view)).getChildAt(0);
        Class<?>[] pages = {BackupActivity.class, com.application.appsrc.Activity.LanguageActivity.class, TutorialActivity.class};
        for (int i = 0; i < pages.length; i++) {
            tap(items.getChildAt(i + 1)); // after the menu's top padding row
            check(window(next(menu, pages[i].asSubclass(Activity.class))), pages[i].getSimpleName());
        }
        assertEquals("", String.join("\n", faults));
    }
}
