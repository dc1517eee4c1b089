package com.zensatia.quote;

import java.lang.reflect.Field;

/**
 * Robolectric gives each test a new Application and new files, while the app's singletons are
 * static: tests call reset() first so no store of an earlier test is reused.
 */
public final class Singletons {
    private Singletons() {
    }

    public static void reset() throws Exception {
        clear("app.storage.DataManager", "instance");
        clear("app.storage.Favorites", "instance");
        clear("app.ui.adapter.QuoteNavigator", "instance");
        clear("app.ui.adapter.QuoteNavigator", "cursor");
        clear("com.zensatia.waalarmlib.WaAlarmManager", "instance");
        clear("com.zenvitec.sdk.ZenvitecSdk", "config");
    }

    private static void clear(String type, String name) throws Exception {
        Field field = Class.forName(type).getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
