// Replaces JsonMapOrListJsonMap2JsonUtil of the aym utils library (not available): a map (nested maps/lists too) to JSON text.
package aym.util.json;

import org.json.JSONObject;

import java.util.Map;

public class JsonMapOrListJsonMap2JsonUtil<T> {

    public String map2Json(Map<String, ?> map) {
        return new JSONObject(map).toString();
    }
}
