package engine.app.creditsystem;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import engine.app.fcm.GCMPreferences;
import engine.app.server.v2.SlavePrefs;
import engine.server.LocalEngineServer;

/** Jobs: on the shown daily-credit screen today's daily coins are claimed once; the daily-credit screen lists the history the engine API returns. */
@RunWith(RobolectricTestRunner.class)
public class DailyCreditTest {
    /**
     * Wrapped in an AppCompat theme for the views and screens built from ctx.
     */
    private final Context ctx = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat);

    @Test
    public void dailyCoinsClaimedOncePerDayOnTheShownScreen() throws Exception {
        LocalEngineServer server = CreditServer.get();
        SlavePrefs.INSTANCE.init(ctx);
        // Credits are on with 10 daily and 5 welcome coins. The claim must add exactly the daily
        // 10, not the welcome 5.
        SlavePrefs.INSTANCE.setCreditStatus("true");
        SlavePrefs.INSTANCE.setCreditDailyCoin("10");
        SlavePrefs.INSTANCE.setCreditWelcomeCoin("5");
        GCMPreferences prefs = new GCMPreferences(ctx);
        // The shared server keeps requests from earlier tests, so this user id is what separates
        // this test's requests.
        prefs.setIaPuserID("daily-user");
        DailyCreditActivity screen = Robolectric.buildActivity(DailyCreditActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle(); // the window's layout pass attaches the pager's pages
        // ViewPager2's first child is its internal RecyclerView; position 0 is the first page.
        RecyclerView pages = (RecyclerView) ((ViewPager2) screen.findViewById(app.pnd.adshandler.R.id.B4)).getChildAt(0);
        TextView claim = pages.getLayoutManager().findViewByPosition(0).findViewById(app.pnd.adshandler.R.id.V3);

        claim.performClick();
        CreditServer.await(() -> prefs.getCreditSystemCoinValue() == 10);
        assertEquals(10, prefs.getCreditSystemCoinValue());
        assertFalse(claim.isEnabled());

        // A second click must send nothing. After a full 5 s wait there is still only one add
        // request for this user, and the balance stays 10.
        claim.performClick();
        CreditServer.await(() -> false);
        assertEquals(1, server.requests("credit/add").stream().filter(r -> r.contains("daily-user")).count());
        assertEquals(10, prefs.getCreditSystemCoinValue());
    }

    @Test
    public void dailyCreditScreenListsEngineHistory() throws Exception {
        CreditServer.get();
        SlavePrefs.INSTANCE.init(ctx);
        SlavePrefs.INSTANCE.setCreditStatus("true");
        GCMPreferences prefs = new GCMPreferences(ctx);
        prefs.setIaPuserID("history-user");
        boolean[] added = {false};
        // Seeds one history entry through the engine API before the screen opens.
        prefs.addedCoinUpdate("5", "Welcome bonus", "claim", () -> added[0] = true);
        CreditServer.await(() -> added[0]);

        DailyCreditActivity screen = Robolectric.buildActivity(DailyCreditActivity.class).setup().get();
        RecyclerView list = screen.findViewById(app.pnd.adshandler.R.id.l2);
        // The adapter is set only after the history reply arrives, so the test waits for it.
        CreditServer.await(() -> list.getAdapter() != null);
        CreditClamHistoryAdapter adapter = (CreditClamHistoryAdapter) list.getAdapter();
        // The row is created and bound by hand because the list is not laid out.
        CreditClamHistoryAdapter.Holder row = adapter.createViewHolder(new FrameLayout(ctx), 0);
        adapter.bindViewHolder(row, 0);
        assertEquals(1, adapter.getItemCount());
        assertEquals("Welcome bonus", row.getBinding().firstTextView.getText().toString());
        assertEquals("5", row.getBinding().secondTextView.getText().toString());
    }
}
