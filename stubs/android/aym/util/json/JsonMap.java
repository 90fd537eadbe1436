// Replaces JsonMap of the aym utils library (not available): a HashMap read by key, numbers and text either way.
package aym.util.json;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JsonMap<K, V> extends HashMap<K, V> {

    /** null when absent or null */
    public String getString(K key) {
        Object v = get(key);
        return v == null ? null : v.toString();
    }

    public String getStringNoNull(K key) {
        Object v = get(key);
        return v == null ? "" : v.toString();
    }

    public int getInt(K key) {
        return getInt(key, 0);
    }

    public int getInt(K key, int def) {
        Object v = get(key);
        if (v instanceof Number)
            return ((Number) v).intValue();
        try {
            return (int) Double.parseDouble(v.toString().trim());
        } catch (Exception e) {
            return def;
        }
    }

    public double getDouble(K key, double def) {
        Object v = get(key);
        if (v instanceof Number)
            return ((Number) v).doubleValue();
        try {
            return Double.parseDouble(v.toString().trim());
        } catch (Exception e) {
            return def;
        }
    }

    /** true for true, "true" / "True" and 1 */
    public boolean getBoolean(K key) {
        Object v = get(key);
        if (v instanceof Number)
            return ((Number) v).intValue() == 1;
        return v != null && ("true".equalsIgnoreCase(v.toString().trim()) || "1".equals(v.toString().trim()));
    }

    /** the nested list, a list parsed from JSON array text, or an empty list */
    @SuppressWarnings("unchecked")
    public List<JsonMap<String, Object>> getList_JsonMap(K key) {
        Object v = get(key);
        if (v instanceof List)
            return (List<JsonMap<String, Object>>) v;
        if (v instanceof String)
            return JsonParseHelper.getList_JsonMap((String) v);
        return new ArrayList<JsonMap<String, Object>>();
    }
}
