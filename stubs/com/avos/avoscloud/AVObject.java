/*
 * Stand-in for LeanCloud's AVObject (an object of named fields kept in the cloud), from the LeanCloud
 * SDK, which is not served here and not rebuilt. The "cloud" is STORE in this process: saving puts a
 * copy of the fields there (a new object gets an object id, a fetched one is updated in place),
 * deleting removes it, and AVQuery reads it. Work "in background" and its callback run later on the
 * main looper, one posted task each, as the SDK's callbacks arrive on the main thread.
 */
package com.avos.avoscloud;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class AVObject {
    /** The in-process cloud: class name -> (object id -> saved fields), in the order first saved. */
    public static final Map<String, Map<String, Map<String, Object>>> STORE =
            new HashMap<String, Map<String, Map<String, Object>>>();

    final String className;
    String objectId;
    final Map<String, Object> data = new HashMap<String, Object>();

    public AVObject(String className) {
        this.className = className;
    }

    public String getObjectId() {
        return objectId;
    }

    public void put(String key, Object value) {
        data.put(key, value);
    }

    public Object get(String key) {
        return data.get(key);
    }

    public String getString(String key) {
        Object value = data.get(key);
        return value == null ? null : value.toString();
    }

    public int getInt(String key) {
        Object value = data.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public void saveInBackground(final SaveCallback callback) {
        runInBackground(new Runnable() {
            @Override
            public void run() {
                saveNow();
                if (callback != null) {
                    callback.done(null);
                }
            }
        });
    }

    public void deleteInBackground(final DeleteCallback callback) {
        runInBackground(new Runnable() {
            @Override
            public void run() {
                if (objectId != null) {
                    table(className).remove(objectId);
                }
                if (callback != null) {
                    callback.done(null);
                }
            }
        });
    }

    void saveNow() {
        if (objectId == null) {
            objectId = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
        }
        table(className).put(objectId, new HashMap<String, Object>(data));
    }

    static Map<String, Map<String, Object>> table(String className) {
        Map<String, Map<String, Object>> table = STORE.get(className);
        if (table == null) {
            table = new LinkedHashMap<String, Map<String, Object>>();
            STORE.put(className, table);
        }
        return table;
    }

    static void runInBackground(Runnable work) {
        new Handler(Looper.getMainLooper()).post(work);
    }
}
