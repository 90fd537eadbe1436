package so.shanku.utilslibrary.httputils;

import android.os.Handler;
import android.os.Looper;

import com.software.yangshengmall.util.getdata.GetDataConfing;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * POST 到 GetDataConfing.ip + action（表单，UTF-8），在主线程回调：
 * 收到回复 resultReturn(1, what, entity)，网络失败 resultReturn(-1, what, null)
 */
public class GetDataUtil {

    public interface ICallBackResult {
        void resultReturn(int what, Object flag, SingletEntity entity);
    }

    private final ICallBackResult callBack;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public GetDataUtil(ICallBackResult callBack) {
        this.callBack = callBack;
    }

    /** 表单字段 key 的值为 map 的 JSON 文本 */
    public void doPostMap(String action, String key, Map<String, Object> map, int what) {
        Map<String, Object> params = new HashMap<String, Object>(map);
        params.remove("Params_key");
        String body;
        try {
            body = key + "=" + URLEncoder.encode(new JSONObject(params).toString(), "UTF-8");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        post(action, body, what);
    }

    public void doPost(String action, Object what) {
        post(action, "", what);
    }

    private void post(final String action, final String body, final Object what) {
        new Thread() {
            @Override
            public void run() {
                SingletEntity entity;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(GetDataConfing.ip + action).openConnection();
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(body.getBytes("UTF-8"));
                    out.close();
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream reply = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        reply.write(buf, 0, n);
                    }
                    in.close();
                    String text = reply.toString("UTF-8").trim();
                    if (text.startsWith("<")) {// ASMX 的 <string> 包装
                        text = text.substring(text.indexOf("{"), text.lastIndexOf("}") + 1);
                    }
                    entity = new SingletEntity(text);
                } catch (Exception e) {
                    e.printStackTrace();
                    entity = null;
                }
                final SingletEntity result = entity;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.resultReturn(result == null ? -1 : 1, what, result);
                    }
                });
            }
        }.start();
    }
}
