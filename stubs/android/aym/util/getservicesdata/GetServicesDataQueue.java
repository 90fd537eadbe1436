// Replaces GetServicesDataQueue of the aym utils library (not available): one request to ip + actionName and its answer.
package aym.util.getservicesdata;

import java.util.HashMap;
import java.util.Map;

public class GetServicesDataQueue {
    int what;
    Object obj;
    boolean isGet;
    String ip;
    String actionName;
    Map<String, String> params;
    GetServicesDataUtil.IGetServicesDataCallBack callBack;
    boolean ok;
    String info;

    public GetServicesDataQueue() {
    }

    public GetServicesDataQueue(int what, Object obj, boolean isGet, String ip, String actionName,
                                Map<String, String> params, GetServicesDataUtil.IGetServicesDataCallBack callBack) {
        this.what = what;
        this.obj = obj;
        this.isGet = isGet;
        this.ip = ip;
        this.actionName = actionName;
        this.params = params;
        this.callBack = callBack;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setGet(boolean isGet) {
        this.isGet = isGet;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    /** the form fields; null means none */
    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    /** any other map (e.g. Map<String, Object>): values sent as their text; erases to setParams(Object), so it overloads the one above */
    public <M extends Object & Map<String, ?>> void setParams(M params) {
        Map<String, String> p = null;
        if (params != null) {
            p = new HashMap<String, String>();
            for (Map.Entry<String, ?> e : params.entrySet())
                p.put(e.getKey(), e.getValue() == null ? "" : e.getValue().toString());
        }
        setParams(p);
    }

    public void setCallBack(GetServicesDataUtil.IGetServicesDataCallBack callBack) {
        this.callBack = callBack;
    }

    /** true after a request answered with HTTP 200 */
    public boolean isOk() {
        return ok;
    }

    /** the response body, null on failure */
    public String getInfo() {
        return info;
    }
}
