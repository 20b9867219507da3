package engine.util;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.RunnableScheduler;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/** Test helper: WorkManager on its own clock; delayed work runs when the test moves the clock. */
public class WorkRunner implements RunnableScheduler {
    /**
     * A fake clock handed to WorkManager. It starts at the real time and moves only in advance().
     */
    private long now = System.currentTimeMillis();
    private final List<Runnable> delayed = new ArrayList<>();

    /**
     * Replaces any WorkManager left by an earlier test. initialize throws once an instance exists,
     * so the default instance is cleared first through reflection.
     */
    public WorkRunner(Context ctx) throws ReflectiveOperationException {
        // a new WorkManager for each test's application
        java.lang.reflect.Field instance = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        WorkManagerImpl.setDelegate(null);
        // Single-thread executors run work one item at a time, off the test thread.
        WorkManager.initialize(ctx, new Configuration.Builder().setClock(() -> now).setRunnableScheduler(this)
                .setDefaultProcessName(android.app.Application.getProcessName())
                .setExecutor(Executors.newFixedThreadPool(1)).setTaskExecutor(Executors.newFixedThreadPool(1)).build());
    }

    /**
     * The delay is ignored, and the runnable waits until advance() is called.
     */
    @Override public synchronized void scheduleWithDelay(long delay, Runnable r) { delayed.add(r); }

    @Override public synchronized void cancel(Runnable r) { delayed.remove(r); }

    public synchronized int pending() { return delayed.size(); }

    /** Waits for delayed work, moves the clock on by ms and starts it. */
    public void advance(long ms) throws InterruptedException {
        // Waits up to about 5 s for something to be scheduled, so an advance does not run before
        // the work is queued.
        await(() -> pending() > 0);
        List<Runnable> due;
        // The due list is copied and cleared under the lock, so work scheduled while these run
        // waits for the next advance.
        synchronized (this) { now += ms; due = new ArrayList<>(delayed); delayed.clear(); }
        for (Runnable r : due) r.run();
    }

    /**
     * Polls every 10 ms, at most 500 times, idling the main looper each round. It does not fail on
     * timeout, so callers assert afterwards.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
