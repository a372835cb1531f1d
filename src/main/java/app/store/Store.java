/*
 * Wraps the default MMKV instance for key-value reads and writes. init must run before any getter
 * or setter, since store stays null until then; App.onCreate calls it after Logger.init.
 */
package app.store;

import com.tencent.mmkv.MMKV;

import app.context.AppContext;
import app.log.Logger;

public class Store {
    public static MMKV store;

    public static int getInt(String key, int defValue) {
        return store.getInt(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return store.decodeString(key, defValue);
    }

    public static void init() {
        Logger.debug("Store", "mmkv root: " + MMKV.initialize(AppContext.context));
        store = MMKV.defaultMMKV();
    }

    public static void putInt(String key, int value) {
        store.encode(key, value);
    }

    public static void putString(String key, String value) {
        store.encode(key, value);
    }

    public static void removeKey(String key) {
        store.remove(key);
    }
}
