/*
 * Parses a service reply into three strings. Code and Msg are kept as text and are empty when
 * absent. Info is turned back into JSON text.
 */
package so.shanku.utilslibrary.httputils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口回复 {"Code":0,"Msg":"...","Info":[...]}
 */
public class SingletEntity {
    private final String code;
    private final String msg;
    private final String info;

    /**
     * Package-private, so only classes in this package, such as GetDataUtil, build entities.
     * Invalid JSON throws.
     */
    SingletEntity(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        code = o.optString("Code");
        msg = o.optString("Msg");
        Object i = o.opt("Info");
        // A missing or JSON-null Info becomes "[]", so it still parses as an empty array.
        info = i == null || i == JSONObject.NULL ? "[]" : i.toString();
    }

    /** 文本形式，"0" 为成功 */
    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /** Info 的 JSON 文本 */
    public String getInfo() {
        return info;
    }
}
