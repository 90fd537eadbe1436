/*
 * Sends one blocking form-encoded UTF-8 POST and reports the outcome to a Handler as a message, so
 * it must run off the thread that owns the Handler's looper. Only the success message carries the
 * what argument, as arg1. Failure messages carry just an id: msgTimeOut for connection errors,
 * msgServerError for other I/O or parsing errors, and msgResultFailure for any status other than
 * 200.
 */
package com.software.yangshengmall.util.getdata;

import android.os.Handler;

import com.software.yangshengmall.R;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/** 网络数据请求 */
public class GetData {

	/**
	 * 执行post方式
	 * 
	 * @param handler
	 * @param url
	 * @param params
	 * @param what
	 */
	public static void doPost(Handler handler, String url,
			List<NameValuePair> params, int what) {
		HttpPost httppost = null;
		try {
			// A null list is replaced with an empty one so the form entity still builds, sending
			// an empty body.
			if (null == params) {
				params = new ArrayList<NameValuePair>();
			}
			// 建立HttpPost物件
			HttpClient httpclient = new DefaultHttpClient();
			httppost = new HttpPost(url);
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params,
					HTTP.UTF_8);
			httppost.setEntity(entity);
			HttpResponse response = httpclient.execute(httppost);
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity httpResultEntity = response.getEntity();
				String result = EntityUtils.toString(httpResultEntity);
				// Only the span from the first '{' to the last '}' is passed on, so a body of
				// 'x{"Code":1}y' becomes '{"Code":1}'. A body without braces makes substring
				// throw, and that lands in the final catch as msgServerError.
				handler.sendMessage(handler.obtainMessage(R.id.msgResultSuccess,
						what, 0, result.substring(result.indexOf("{"), result.lastIndexOf("}")+1)));
			} else {
				// 服务器响应失败
				handler.sendEmptyMessage(R.id.msgResultFailure);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(R.id.msgTimeOut);
			HttpConnection.release();
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(R.id.msgTimeOut);
			HttpConnection.release();
		} catch(ConnectException e){
			e.printStackTrace();
			handler.sendEmptyMessage(R.id.msgTimeOut);
			HttpConnection.release();
		} catch(SocketException e){
			e.printStackTrace();
			handler.sendEmptyMessage(R.id.msgTimeOut);
			HttpConnection.release();
		} catch (IOException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(R.id.msgServerError);
			HttpConnection.release();
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(R.id.msgServerError);
			HttpConnection.release();
		} finally {
			if (null != httppost) {
				httppost.abort();
			}
		}
	}

}
