/*
 * A background thread that sends one HTTP request and, if a Handler was given, posts the response
 * body to it as message 0 with the body in obj. The parameters always become a query string after
 * "?", whatever the method, and setMethod must be called before start(). Failures are only logged,
 * and the connection is always disconnected.
 */
package com.obvono.iracingmk_free;

import android.os.Handler;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class HttpRequestTask extends Thread {
	private String url;
	private HashMap<String, String> parameters;
	private Handler handler = null;
	private String method = "GET";
	
	HttpRequestTask(String url, HashMap<String, String> parameters) {
		this.url = url;
		this.parameters = parameters;
	}
	
	HttpRequestTask(String url, HashMap<String, String> parameters, Handler handler) {
		this(url, parameters);
		this.handler = handler;
	}
	
	public void setMethod(String method) {
		this.method = method;
	}
	
	@Override
	public void run() {
		String query = "";
		HttpURLConnection connection = null;
		
		try {
			// Only the values are URL-encoded; keys go in as they are. HashMap order is
			// unspecified, so the order of the parameters can vary. Example: {a="x y"} gives
			// "a=x+y". An empty map leaves the URL ending in "?".
			for (Map.Entry<String, String> entry : parameters.entrySet()) {
				query += (query.equals("") ? "" : "&") + entry.getKey() + "=" + URLEncoder.encode(entry.getValue(), "UTF-8");
			}
			
			connection = (HttpURLConnection) new URL(url + "?" + query).openConnection();
			connection.setRequestMethod(method);
			
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for (int n; (n = in.read(buffer)) != -1; ) {
				body.write(buffer, 0, n);
			}
			in.close();
			
			if (handler != null) {
				handler.sendMessage(handler.obtainMessage(0, body.toString("UTF-8")));
			}
		} catch (Exception e) {
			Log.e("HttpRequestTask", "request failed: " + url + " " + e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
