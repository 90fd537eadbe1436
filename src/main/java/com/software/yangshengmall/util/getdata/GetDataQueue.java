/*
 * Sets up request queue entries for this app's server and adapts payloads in both directions.
 * Outgoing parameters either pass through as plain strings or, when Params_key is present, are
 * folded into one field holding AES-encrypted, hex-encoded JSON. Incoming text is unwrapped from
 * an XML string envelope.
 */
package com.software.yangshengmall.util.getdata;

import aym.util.getservicesdata.GetServicesDataQueue;
import aym.util.getservicesdata.GetServicesDataUtil;
import aym.util.json.JsonMapOrListJsonMap2JsonUtil;

import java.util.HashMap;
import java.util.Map;

import so.shanku.utilslibrary.httputils.AESUtil;
import so.shanku.utilslibrary.httputils.StringUtil;

public class GetDataQueue extends GetServicesDataQueue {

    public static final String Params_key = "Params_key";

    public GetDataQueue() {
        super.setIp(GetDataConfing.ip);
        super.setGet(false);
    }

    public GetDataQueue(int what, Object obj, String action, Map<String, String> param, GetServicesDataUtil.IGetServicesDataCallBack callBack) {
        super(what, obj, false, GetDataConfing.ip, action, param, callBack);
    }

    @Override
    public String getInfo() {
        String info = super.getInfo();
        if (info != null && info.startsWith("<?xml")) {
            // For '<?xml ...?><string xmlns="..">{"Code":1}</string>', the first cut drops the
            // declaration and the second drops the opening string tag. Removing the 9 characters
            // of '</string>' then leaves '{"Code":1}'.
            info = info.substring(info.indexOf(">") + 1).trim();
            if (info.startsWith("<string")) {
                info = info.substring(info.indexOf(">") + 1).trim();
                if (info.endsWith("</string>")) {
                    info = info.substring(0, info.length() - 9);
                }
            }
        }
        return info;
    }

    public void setParamsNoJson(Map<String, Object> params) {
        // String.valueOf turns a missing key into "null", so the check below treats both "null"
        // and "" as absent.
        String key = String.valueOf(params.get(Params_key));
        Map<String, String> p = new HashMap<String, String>();
        if (!"".equals(key) && !"null".equals(key)) {
            Map<String, Object> newParams = new HashMap<String, Object>();
            newParams.putAll(params);
            newParams.remove(Params_key);
            JsonMapOrListJsonMap2JsonUtil<String> json = new JsonMapOrListJsonMap2JsonUtil<String>();
            String str = json.map2Json(newParams);
            try {
                // If encryption throws, p stays empty and the parent receives no parameters.
                p.put(key, StringUtil.str2HexStr(AESUtil.encrypt(str)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            for (String k : params.keySet()) {
                // In this branch every value must already be a String, or the cast throws.
                p.put(k, ((String) params.get(k)));
            }
        }
        super.setParams(p);
    }



    @Override
    public void setParams(Map<String,String> params) {
        super.setParams(params);
    }
}
