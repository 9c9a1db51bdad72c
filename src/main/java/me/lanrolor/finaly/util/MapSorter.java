/*
 * Orders a map's entries by value, largest first, and returns them in a new LinkedHashMap, whose
 * iteration keeps that order; the input map is left as it was.
 */
package me.lanrolor.finaly.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MapSorter {
    /** The same entries ordered by value, largest first. */
    public static Map<Integer, Float> sort(Map<Integer, Float> map) {
        List<Map.Entry<Integer, Float>> entries = new ArrayList<Map.Entry<Integer, Float>>(map.entrySet());
        Collections.sort(entries, new Comparator<Map.Entry<Integer, Float>>() {
            @Override
            public int compare(Map.Entry<Integer, Float> a, Map.Entry<Integer, Float> b) {
                // Comparing b to a reverses Float's natural order, and Collections.sort is stable,
                // so equal values keep the input map's iteration order.
                return b.getValue().compareTo(a.getValue());
            }
        });
        Map<Integer, Float> sorted = new LinkedHashMap<Integer, Float>();
        for (Map.Entry<Integer, Float> entry : entries) {
            sorted.put(entry.getKey(), entry.getValue());
        }
        return sorted;
    }
}
