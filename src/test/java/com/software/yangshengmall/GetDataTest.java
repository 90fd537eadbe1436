/*
 * Tests the GetData request helper and the parameter encoding of GetDataQueue. Replies arrive on a
 * main-looper Handler that copies each Message into got, and waitFor polls that list. A good login
 * post must deliver msgResultSuccess, with arg1 echoing 7 and the raw reply JSON as obj. An
 * unreachable port must deliver msgTimeOut. The encoding tests read the private params field to
 * check two cases: a map with Params_key is sent as one uppercase hex field that decrypts back to
 * the other entries, and a map without it is sent as it is.
 */
package com.software.yangshengmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import aym.util.getservicesdata.GetServicesDataQueue;

import com.software.yangshengmall.util.getdata.GetData;
import com.software.yangshengmall.util.getdata.GetDataConfing;
import com.software.yangshengmall.util.getdata.GetDataQueue;
import com.software.yangshengmall.util.getdata.ShowGetDataCipher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import shopserver.ShopServer;

public class GetDataTest extends ShopTestBase {
    private final List<Message> got = new ArrayList<Message>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A copy is kept because the looper recycles the Message after handleMessage returns.
            got.add(Message.obtain(msg));
        }
    };

    @Test
    public void doPostHandsTheReplyJsonToTheHandler() throws Exception {
        List<NameValuePair> form = new ArrayList<NameValuePair>();
        form.add(new BasicNameValuePair("UserAccount", "shop001"));
        form.add(new BasicNameValuePair("Password", "123456"));
        GetData.doPost(handler, ShopServer.url() + GetDataConfing.Action_userLogin, form, 7);
        waitFor(() -> !got.isEmpty());
        assertEquals(R.id.msgResultSuccess, got.get(0).what);
        assertEquals(7, got.get(0).arg1);
        JSONObject reply = new JSONObject((String) got.get(0).obj);
        assertEquals(0, reply.getInt("Code"));
        assertEquals("shop001", reply.getJSONArray("Info").getJSONObject(0).getString("UserAccount"));
    }

    @Test
    public void doPostToNoServiceSendsAFailure() throws Exception {
        // Port 1 on the local host normally has no listener, so the request fails instead of
        // reaching ShopServer.
        GetData.doPost(handler, "http://127.0.0.1:1/VendorWebService.asmx/CheckLogin", null, 7);
        waitFor(() -> !got.isEmpty());
        assertEquals(R.id.msgTimeOut, got.get(0).what);
    }

    @Test
    public void paramsSentAsAesHexReadBackToTheSameJson() throws Exception {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(GetDataQueue.Params_key, "data");
        params.put("VendorId", "1");
        params.put("Search", "足疗");
        GetDataQueue q = new GetDataQueue();
        q.setParamsNoJson(params);
        Map<String, String> sent = ReflectionHelpers.getField(q, "params");
        // The Params_key entry is used up: its value "data" names the single field that carries
        // everything else.
        assertEquals(1, sent.size());
        String hex = sent.get("data");
        assertTrue(hex.matches("[0-9A-F]+"));
        // The hex is placed as the Info of a made-up reply, so it goes through the same decryption
        // path as server data.
        String info = ShowGetDataCipher.DataDecryptCipher(RuntimeEnvironment.getApplication(),
                new JSONObject().put("Code", 0).put("Info", hex).toString());
        JSONObject back = new JSONObject(info);
        // Two entries, not three, show that Params_key was left out of the encrypted JSON.
        assertEquals(2, back.length());
        assertEquals("1", back.getString("VendorId"));
        assertEquals("足疗", back.getString("Search"));
    }

    @Test
    public void paramsWithoutAKeyAreSentPlain() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("VendorId", "1");
        GetDataQueue q = new GetDataQueue();
        q.setParamsNoJson(params);
        Map<String, String> sent = ReflectionHelpers.getField(q, "params");
        // Without Params_key the sent map must equal the input entry by entry.
        assertEquals(params, sent);
    }
}
