/*
 * Posts URL-encoded UTF-8 form parameters and passes the status and body to an optional callback,
 * either on the caller's thread or on a new one.
 */
package com.ixbetro.util;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpConnection {

	public interface CallbackListener {
		public void callBack(int statusCode, String body);
	}

	private final String url;
	private final List<NameValuePair> params;
	private final CallbackListener listener;

	private HttpConnection(String url, List<NameValuePair> params, CallbackListener listener) {
		this.url = url;
		this.params = params;
		this.listener = listener;
	}

	public static HttpConnection create(String url, List<NameValuePair> params, CallbackListener listener) {
		return new HttpConnection(url, params, listener);
	}

	public void exec(boolean async) {
		if (async) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					post();
				}
			}).start();
		} else {
			post();
		}
	}

	private void post() {
		// These defaults reach the callback when the request throws: status 0 and an empty body,
		// so callers checking for 200 see a failure rather than a missing callback.
		int statusCode = 0;
		String body = "";
		try {
			HttpPost post = new HttpPost(url);
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse response = new DefaultHttpClient().execute(post);
			statusCode = response.getStatusLine().getStatusCode();
			body = EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (Exception e) {
			Logger.e("HttpConnection", url + " " + e);
		}
		if (listener != null) {
			// The callback runs on whichever thread executed post, which is the new thread when
			// async.
			listener.callBack(statusCode, body);
		}
	}
}
