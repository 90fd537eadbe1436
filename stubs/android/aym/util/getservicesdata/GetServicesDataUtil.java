// Replaces GetServicesDataUtil of the aym utils library (not available): HTTP form request off the main thread, answer on it.
package aym.util.getservicesdata;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class GetServicesDataUtil {

    public interface IGetServicesDataCallBack {
        void onLoaded(GetServicesDataQueue q);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static GetServicesDataUtil init() {
        return new GetServicesDataUtil();
    }

    public void getData(final GetServicesDataQueue queue) {
        new Thread() {
            @Override
            public void run() {
                request(queue);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (queue.callBack != null)
                            queue.callBack.onLoaded(queue);
                    }
                });
            }
        }.start();
    }

    private static void request(GetServicesDataQueue q) {
        q.ok = false;
        q.info = null;
        HttpURLConnection conn = null;
        try {
            StringBuilder form = new StringBuilder();
            if (q.params != null)
                for (Map.Entry<String, String> e : q.params.entrySet()) {
                    if (form.length() > 0)
                        form.append('&');
                    form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
                }
            String url = q.ip + q.actionName;
            if (q.isGet && form.length() > 0)
                url += (url.contains("?") ? "&" : "?") + form;
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            if (!q.isGet) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(form.toString().getBytes("UTF-8"));
                out.close();
            }
            if (conn.getResponseCode() != 200)
                return;
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) != -1; )
                buf.write(b, 0, n);
            in.close();
            q.info = buf.toString("UTF-8");
            q.ok = true;
        } catch (Exception e) {
            q.info = null;
        } finally {
            if (conn != null)
                conn.disconnect();
        }
    }
}
