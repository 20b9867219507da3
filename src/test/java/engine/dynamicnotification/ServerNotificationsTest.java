package engine.dynamicnotification;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import engine.app.socket.EngineApiController;
import engine.dynamicnotification.database.NotificationDatabase;
import engine.dynamicnotification.helper.response.NotificationListResponse;
import engine.dynamicnotification.utils.NotificationWorker;
import engine.server.LocalEngineServer;
import engine.util.WorkRunner;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/** Jobs: the worker fetches the list from the engine server, stores it, and each shows at its time; boot re-arms. */
@RunWith(RobolectricTestRunner.class)
public class ServerNotificationsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));
    private final ShadowNotificationManager nm = shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE));
    /**
     * Dates and times use the default locale, so entry() produces start_date and start_time in the
     * same form as the formatters used elsewhere in the test.
     */
    private final SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private final SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

    /**
     * Builds one served notification as JSON. Its start date and time are taken from `at`. An
     * empty image makes a text entry.
     */
    private String entry(String type, long at, String image) {
        return "{\"noti_type\":\"" + type + "\",\"heading\":\"H " + type + "\",\"sub_heading\":\"S\",\"button_text\":\"Open\","
                + "\"button_text_color\":\"#000000\",\"button_bg_color\":\"#FFFFFF\",\"image\":\"" + image + "\",\"type\":\"deeplink\","
                + "\"redirect_value\":\"DL_Backup\",\"start_date\":\"" + date.format(new Date(at)) + "\",\"start_time\":\""
                + time.format(new Date(at)) + "\",\"cancelable\":\"no\",\"noti_buffer_time\":\"0\"}";
    }

    /**
     * Returns the intent of the first scheduled alarm that carries notification_id, or null when
     * none is armed.
     */
    private Intent notificationAlarm() {
        return alarms.getScheduledAlarms().stream().map(a -> shadowOf(a.operation).getSavedIntent())
                .filter(i -> i.hasExtra("notification_id")).findFirst().orElse(null);
    }

    /** Fires the pending notification alarm, as AlarmManager would, and waits for `count` notifications. */
    private int fireNotificationAlarm(int count) throws Exception {
        // Broadcasting the saved intent stands in for the alarm going off.
        Intent fired = notificationAlarm();
        ctx.sendBroadcast(fired);
        WorkRunner.await(() -> nm.size() == count);
        assertEquals(count, nm.size());
        // Returns the id of the fired entry, or -1 if the intent has none.
        return fired.getIntExtra("notification_id", -1);
    }

    @Test
    public void workerFetchesStoresAndShowsTextThenRich() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8×8 PNG is served locally, so the rich entry has a picture to download.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 picks a free port, and binding to loopback keeps the server local to the test.
        HttpServer images = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        images.createContext("/", x -> { x.getResponseHeaders().set("Content-Type", "application/octet-stream"); x.sendResponseHeaders(200, png.size()); x.getResponseBody().write(png.toByteArray()); x.close(); });
        images.start();
        String image = "http://127.0.0.1:" + images.getAddress().getPort() + "/picture";
        LocalEngineServer server = LocalEngineServer.start();
        long now = System.currentTimeMillis();
        System.setProperty(EngineApiController.BASE_URL_PROPERTY, server.url());
        try {
            // The text entry is due in 5 s and the image entry in 8 s, so the text one is armed
            // first.
            server.putNotifications("[" + entry("text", now + 5000, "") + "," + entry("image", now + 8000, image) + "]");
            // Creating a WorkRunner replaces WorkManager, so the worker runs on the test's
            // executors and clock.
            new WorkRunner(ctx);
            OneTimeWorkRequest fetch = OneTimeWorkRequest.from(NotificationWorker.class);
            WorkManager.getInstance(ctx).enqueue(fetch);
            // An armed alarm means the list was fetched and stored. Exactly one request must have
            // reached the server.
            WorkRunner.await(() -> notificationAlarm() != null);
            assertEquals(1, server.requests("notifications").size());
        } finally {
            server.stop();
            System.clearProperty(EngineApiController.BASE_URL_PROPERTY);
        }
        // Sleeps until the text entry's start time has passed before firing its alarm.
        Thread.sleep(Math.max(0, now + 5000 - System.currentTimeMillis()));
        int textId = fireNotificationAlarm(1);
        assertNotNull(nm.getAllNotifications().get(0).contentView);
        // Once the text notification is shown, the next armed alarm must carry a different id, the
        // image entry's.
        WorkRunner.await(() -> notificationAlarm().getIntExtra("notification_id", -1) != textId);
        fireNotificationAlarm(2);
        // The image server is stopped only after the second notification is shown, since the
        // picture is fetched while it is shown.
        images.stop(0);
        // EXTRA_PICTURE is present only on the big-picture notification.
        assertTrue(nm.getAllNotifications().stream().anyMatch(n -> n.extras.get(Notification.EXTRA_PICTURE) != null));
    }

    @Test
    public void bootReschedulesPendingNotification() throws Exception {
        // One hour ahead, so the entry is still pending at boot.
        long at = System.currentTimeMillis() + 3_600_000;
        NotificationListResponse pending = new NotificationListResponse(0, "text", "H", "S", "", "#000000", "#FFFFFF", "",
                "deeplink", "DL_Backup", date.format(new Date(at)), time.format(new Date(at)), "no", "0");
        // runBlocking lets Java call the suspend DAO method; c is its continuation.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> NotificationDatabase.Companion.getDatabase(ctx)
                .notificationDao().insertNotifications(Collections.singletonList(pending), c));
        // No alarm is armed before boot, so the alarm seen afterwards can only come from boot
        // handling.
        assertNull(notificationAlarm());

        ctx.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        WorkRunner.await(() -> notificationAlarm() != null);
        assertNotNull(notificationAlarm());
    }
}
