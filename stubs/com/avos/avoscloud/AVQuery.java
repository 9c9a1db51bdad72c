/*
 * Stand-in for LeanCloud's AVQuery (finding saved objects of one class), from the LeanCloud SDK,
 * which is not served here and not rebuilt. It reads AVObject's in-process STORE in saving order:
 * whereEqualTo conditions (an AVObject value matches by object id), then setSkip and setLimit
 * (100 unless set) pick the page. findInBackground takes the conditions as they are when it is
 * called and finds, then calls back, later on the main looper. Found objects are copies.
 */
package com.avos.avoscloud;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AVQuery<T extends AVObject> {
    private final String className;
    private final Map<String, Object> conditions = new LinkedHashMap<String, Object>();
    private int skip = 0;
    private int limit = 100;

    public AVQuery(String className) {
        this.className = className;
    }

    public AVQuery<T> whereEqualTo(String key, Object value) {
        conditions.put(key, value);
        return this;
    }

    public AVQuery<T> setSkip(int skip) {
        this.skip = skip;
        return this;
    }

    public AVQuery<T> setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public void findInBackground(final FindCallback<T> callback) {
        final Map<String, Object> where = new HashMap<String, Object>(conditions);
        final int from = skip;
        final int count = limit;
        AVObject.runInBackground(new Runnable() {
            @Override
            public void run() {
                callback.done(find(where, from, count), null);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private List<T> find(Map<String, Object> where, int from, int count) {
        List<T> found = new ArrayList<T>();
        int matched = 0;
        for (Map.Entry<String, Map<String, Object>> entry : AVObject.table(className).entrySet()) {
            if (!matches(entry.getValue(), where)) {
                continue;
            }
            if (matched++ < from) {
                continue;
            }
            if (found.size() == count) {
                break;
            }
            AVObject object = "_User".equals(className) ? new AVUser() : new AVObject(className);
            object.objectId = entry.getKey();
            object.data.putAll(entry.getValue());
            found.add((T) object);
        }
        return found;
    }

    private static boolean matches(Map<String, Object> fields, Map<String, Object> where) {
        for (Map.Entry<String, Object> condition : where.entrySet()) {
            Object value = fields.get(condition.getKey());
            Object wanted = condition.getValue();
            if (value instanceof AVObject && wanted instanceof AVObject) {
                String id = ((AVObject) value).getObjectId();
                if (id == null || !id.equals(((AVObject) wanted).getObjectId())) {
                    return false;
                }
            } else if (value == null ? wanted != null : !value.equals(wanted)) {
                return false;
            }
        }
        return true;
    }
}
