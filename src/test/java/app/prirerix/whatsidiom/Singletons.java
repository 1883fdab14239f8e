package app.prirerix.whatsidiom;

import java.lang.reflect.Field;

/**
 * Robolectric keeps static fields between tests: this drops the app's cached singletons so that
 * each test reads its own fresh files, as a newly started app does.
 */
public final class Singletons {

    public static void reset(Class<?>... classes) throws Exception {
        for (Class<?> c : classes) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }
}
