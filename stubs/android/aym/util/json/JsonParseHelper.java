// Replaces JsonParseHelper of the aym utils library (not available): JSON text to JsonMap / lists, using org.json.
package aym.util.json;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class JsonParseHelper {

    /** an empty map for bad or empty text */
    public static JsonMap<String, Object> getJsonMap(String json) {
        try {
            return toMap(new JSONObject(json));
        } catch (Exception e) {
            return new JsonMap<String, Object>();
        }
    }

    /** the list under key of the JSON object text */
    public static List<JsonMap<String, Object>> getJsonMap_List_JsonMap(String json, String key) {
        return getJsonMap(json).getList_JsonMap(key);
    }

    /** an empty list for bad or empty text */
    public static List<JsonMap<String, Object>> getList_JsonMap(String jsonArray) {
        try {
            return toList(new JSONArray(jsonArray));
        } catch (Exception e) {
            return new ArrayList<JsonMap<String, Object>>();
        }
    }

    private static JsonMap<String, Object> toMap(JSONObject o) {
        JsonMap<String, Object> map = new JsonMap<String, Object>();
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            String k = it.next();
            Object v = o.opt(k);
            if (v instanceof JSONObject)
                v = toMap((JSONObject) v);
            else if (v instanceof JSONArray)
                v = toList((JSONArray) v);
            else if (v == JSONObject.NULL)
                v = null;
            map.put(k, v);
        }
        return map;
    }

    /** object items only */
    private static List<JsonMap<String, Object>> toList(JSONArray a) {
        List<JsonMap<String, Object>> list = new ArrayList<JsonMap<String, Object>>();
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.optJSONObject(i);
            if (o != null)
                list.add(toMap(o));
        }
        return list;
    }
}
