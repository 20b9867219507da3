package engine.app.socket;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Collections;

import engine.app.remote_config.FirebaseConfig;
import engine.app.server.v2.DataHubPreference;
import engine.app.server.v2.SlavePrefs;
import engine.server.LocalEngineServer;

/** Jobs: the config put on the engine server reaches SlavePrefs; a silent server leaves it in place; the active remote-config value is read. */
@RunWith(RobolectricTestRunner.class)
public class EngineConfigTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private LocalEngineServer server;

    @Before
    public void setUp() throws Exception {
        SlavePrefs.INSTANCE.init(ctx);
        server = LocalEngineServer.start();
        System.setProperty(EngineApiController.BASE_URL_PROPERTY, server.url());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(EngineApiController.BASE_URL_PROPERTY);
    }

    private void fetchConfig() throws Exception {
        boolean[] done = {false};
        EngineApiController.fetchConfig(ctx, () -> done[0] = true);
        for (int i = 0; i < 500 && !done[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done[0]);
    }

    @Test
    public void serverConfigReachesSlavePrefs() throws Exception {
        server.putConfig("{\"rateAppBgColor\":\"#123456\",\"isoffer\":\"true\",\"IAP_CROSS_LIMIT\":3,"
                + "\"fullAdsProviders\":[{\"provider_id\":\"admob\",\"ad_id\":\"a1\"}],\"datahub_version\":\"7\"}");
        fetchConfig();
        assertEquals("#123456", SlavePrefs.INSTANCE.getRateAppBgColor());
        assertEquals("true", SlavePrefs.INSTANCE.getIsoffer());
        assertEquals(3, SlavePrefs.INSTANCE.getIAP_CROSS_LIMIT());
        assertEquals("a1", SlavePrefs.INSTANCE.getFullAdsProviders().get(0).ad_id);
        assertEquals("7", new DataHubPreference(ctx).getDataHubVersion());
        assertTrue(server.requests("config").get(0).contains("\"app_id\":\"" + ctx.getPackageName()));
    }

    @Test
    public void silentServerKeepsStoredConfig() throws Exception {
        SlavePrefs.INSTANCE.setRateAppBgColor("#abcdef");
        server.stop();
        fetchConfig();
        assertEquals("#abcdef", SlavePrefs.INSTANCE.getRateAppBgColor());
    }

    @Test
    public void remoteConfigValueActiveBeforeIsReadWhenAFetchActivatesNothingNew() {
        FirebaseConfig config = FirebaseConfig.getInstance();
        FirebaseRemoteConfig remote = FirebaseRemoteConfig.getInstance();
        remote.setDefaultsAsync(Collections.singletonMap("remote_value", "3"));
        try {
            config.fetchConfig(ctx);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("3", config.getRemoteValue());
        } finally {
            remote.setDefaultsAsync(Collections.singletonMap("remote_value", "2"));
        }
    }
}
