package engine.app.creditsystem;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import engine.app.socket.EngineApiController;
import engine.server.LocalEngineServer;

/** One local engine server for the credit tests (the credit API's Retrofit client is built once). */
public final class CreditServer {
    /**
     * Started once and reused. The credit API client keeps the first base URL, so a new server per
     * test would never be reached.
     */
    private static LocalEngineServer server;

    public static LocalEngineServer get() throws Exception {
        if (server == null) server = LocalEngineServer.start();
        System.setProperty(EngineApiController.BASE_URL_PROPERTY, server.url());
        return server;
    }

    /**
     * Polls up to 500 times, 10 ms apart (about 5 s), idling the main looper each time. It returns
     * without failing on timeout, so callers assert afterwards; await(() -> false) is a plain 5 s
     * wait.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
