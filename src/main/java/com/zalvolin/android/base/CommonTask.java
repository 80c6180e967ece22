/*
 * Sends one form-encoded POST from a new thread and returns the answer to the callback through the
 * main looper. execute starts the thread; post builds the body from params, writes it and reads
 * the whole reply as UTF-8; parse turns the JSON into a BaseResp; deliver posts the result.
 * setParams must be called before execute, because post reads url and params when the thread runs.
 * Any exception in post or parse leaves the answer null, and deliver reports that as a network
 * error.
 */
package com.zalvolin.android.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.zalvolin.android.http.BaseResp;
import com.zalvolin.android.http.HttpCallBack;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * One form POST on a background thread; the answer is parsed into BaseResp and handed to the
 * callback on the main thread.
 */
public class CommonTask {

	/**
	 * Milliseconds: 5 s to connect, 10 s between reads.
	 */
	private static final int CONNECT_TIMEOUT = 5000;
	private static final int READ_TIMEOUT = 10000;

	private final HttpCallBack<BaseResp> callBack;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private Map<String, String> params;
	private String url;

	private CommonTask(HttpCallBack<BaseResp> callBack) {
		this.callBack = callBack;
	}

	/** The callback may be null; the context and the third argument are not needed. */
	public static CommonTask newInstance(HttpCallBack<BaseResp> callBack, Context context, Object third) {
		return new CommonTask(callBack);
	}

	public void setParams(Map<String, String> params, String url) {
		this.params = params;
		this.url = url;
	}

	/** Starts the request; returns at once. */
	public void execute() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Stays null if post or parse throws, so deliver picks onNetWorkError.
				BaseResp resp = null;
				try {
					resp = parse(post());
				} catch (Exception e) {
					e.printStackTrace();
				}
				deliver(resp);
			}
		}).start();
	}

	private String post() throws Exception {
		StringBuilder form = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (form.length() > 0) {
					form.append('&');
				}
				// Each key and value is URL-encoded, and a null value is sent as empty, so {"a":"x
				// y","b":null} gives "a=x+y&b=". Pairs follow the map's iteration order.
				form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
			}
		}
		byte[] body = form.toString().getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// The body length is known up front, so it is streamed with a fixed Content-Length
			// instead of being buffered by the connection.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			// Any status other than 200 throws, which ends as a null answer.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new java.io.IOException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1) {
				buf.write(b, 0, n);
			}
			in.close();
			return new String(buf.toByteArray(), "UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	private static BaseResp parse(String text) {
		// OrderedField keeps the key order, so a "data" object is written back as text in the
		// server's order.
		JSONObject obj = JSON.parseObject(text, Feature.OrderedField);
		Object data = obj.get("data");
		String dataText = null;
		if (data instanceof String) {
			dataText = (String) data;
		} else if (data != null) {
			dataText = JSON.toJSONString(data);
		}
		return new BaseResp(obj.getString("status"), obj.getString("desc"), dataText);
	}

	/** A null answer means a network (or unreadable answer) error. */
	private void deliver(final BaseResp resp) {
		if (callBack == null) {
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (resp == null) {
					callBack.onNetWorkError();
				} else {
					callBack.call(resp);
				}
			}
		});
	}
}
