package com.obbemex.oa.utils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Hands an object from one screen to the next by key, without putting it into an Intent. Only
 * weak references are kept, so an object nobody else holds any more may be gone (null).
 */
public class WeakDataHolder {

    private static final WeakDataHolder INSTANCE = new WeakDataHolder();
    private final Map<String, WeakReference<Object>> map = new HashMap<>();

    public static WeakDataHolder getInstance() {
        return INSTANCE;
    }

    public void saveData(String id, Object object) {
        map.put(id, new WeakReference<>(object));
    }

    public Object getData(String id) {
        WeakReference<Object> reference = map.get(id);
        return reference == null ? null : reference.get();
    }
}
