/*
 * Loads the callrecfix native library in a class-synchronized method and skips the load once the
 * loaded flag is set.
 */
package net.pelrelin.library.fix;

public class LibLoader {

    public static boolean loaded = false;

    public synchronized static void load() {
        if (loaded)
            return;

        System.loadLibrary("callrecfix");
        loaded = true;
    }

}
