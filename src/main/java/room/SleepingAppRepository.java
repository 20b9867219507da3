package room;

import android.content.Context;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Writes run on the caller's thread, or on a background thread when called from the main thread
 * (Room refuses main-thread queries). Reads are for background callers; screens observe LiveData.
 */
public class SleepingAppRepository {
    /**
     * A single thread keeps main-thread writes in call order.
     */
    private static final Executor WRITER = Executors.newSingleThreadExecutor();
    private final DaoAccess dao;

    public SleepingAppRepository(Context context) {
        dao = SleepingAppsDB.getInstance(context).getDaoAccess();
    }

    private static void write(Runnable task) {
        if (Looper.getMainLooper().isCurrentThread()) {
            WRITER.execute(task);
        } else {
            // Off the main thread the write runs inline, so it is done when the call returns.
            task.run();
        }
    }

    public void insert(SleepingApps app) {
        write(() -> dao.insert(app));
    }

    public void update(SleepingApps app) {
        write(() -> dao.update(app));
    }

    public void delete(SleepingApps app) {
        write(() -> dao.delete(app));
    }

    public LiveData<List<SleepingApps>> observeSleepingApps() {
        return dao.observeSleepingApps();
    }

    public List<SleepingApps> getAllApps() {
        // Room refuses this on the main thread; call it from a background thread.
        return dao.getAllApps();
    }

    public List<SleepingApps> findByPkgName(String pkg) {
        return dao.findByPkgName(pkg);
    }
}
