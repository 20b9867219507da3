package engine.app.creditsystem;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import engine.app.fcm.GCMPreferences;
import engine.app.server.v2.SlavePrefs;
import engine.server.LocalEngineServer;

/** Jobs: today's daily coins are claimed once; the daily-credit screen lists the history the engine API returns. */
@RunWith(RobolectricTestRunner.class)
public class DailyCreditTest {
    private final Context ctx = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat);

    @Test
    public void dailyCoinsClaimedOncePerDay() throws Exception {
        LocalEngineServer server = CreditServer.get();
        SlavePrefs.INSTANCE.init(ctx);
        SlavePrefs.INSTANCE.setCreditDailyCoin("10");
        GCMPreferences prefs = new GCMPreferences(ctx);
        prefs.setIaPuserID("daily-user");
        int[] claims = {0}, refreshed = {0};
        DailyCreditItemAdapter adapter = new DailyCreditItemAdapter(
                Collections.singletonList(new DailyCreditDataClass("Daily Credit", 10)),
                model -> claims[0]++, () -> refreshed[0]++);
        DailyCreditItemAdapter.CardViewHolder holder = adapter.createViewHolder(new FrameLayout(ctx), 0);
        adapter.bindViewHolder(holder, 0);
        android.widget.TextView claim = holder.itemView.findViewById(app.pnd.adshandler.R.id.V3);

        claim.performClick();
        CreditServer.await(() -> refreshed[0] == 1);
        assertEquals(10, prefs.getCreditSystemCoinValue());
        assertFalse(claim.isEnabled());

        claim.performClick();
        CreditServer.await(() -> false);
        assertEquals(1, claims[0]);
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
        prefs.addedCoinUpdate("5", "Welcome bonus", "claim", () -> added[0] = true);
        CreditServer.await(() -> added[0]);

        DailyCreditActivity screen = Robolectric.buildActivity(DailyCreditActivity.class).setup().get();
        RecyclerView list = screen.findViewById(app.pnd.adshandler.R.id.l2);
        CreditServer.await(() -> list.getAdapter() != null);
        CreditClamHistoryAdapter adapter = (CreditClamHistoryAdapter) list.getAdapter();
        CreditClamHistoryAdapter.Holder row = adapter.createViewHolder(new FrameLayout(ctx), 0);
        adapter.bindViewHolder(row, 0);
        assertEquals(1, adapter.getItemCount());
        assertEquals("Welcome bonus", row.getBinding().firstTextView.getText().toString());
        assertEquals("5", row.getBinding().secondTextView.getText().toString());
    }
}
