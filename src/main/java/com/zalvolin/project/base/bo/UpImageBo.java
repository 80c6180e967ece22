package com.zalvolin.project.base.bo;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.zalvolin.project.base.common.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads a picture (the user's avatar) to the server as a multipart/form-data POST.
 */
public class UpImageBo {
	private static final String URL_UPLOAD_IMAGE = Config.BASE_URL + "app/uploadImage";

	private UpImageBo() {
	}

	/** The context is not needed for the upload; the factory keeps the Bo style of AppBo. */
	public static UpImageBo newInstance(Context context) {
		return new UpImageBo();
	}

	/**
	 * Sends the bitmap as JPEG in the form field "file" and the user id in "user_id". It blocks, so
	 * call it on a background thread. The handler gets what = 1 and obj = the answer's JSON text
	 * when the server answers status "0"; otherwise what = 0 (obj = the answer, if any).
	 */
	public void uploadImg(String userId, Handler handler, Bitmap bitmap) {
		String body = null;
		int what = 0;
		try {
			ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
			// Time-based so the boundary text is unlikely to occur inside the JPEG bytes, which
			// would end the part early.
			String boundary = "----upimage" + System.currentTimeMillis();
			HttpURLConnection conn = (HttpURLConnection) new URL(URL_UPLOAD_IMAGE).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			try {
				OutputStream out = conn.getOutputStream();
				// A null user id is sent as an empty field, not as the text "null".
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"user_id\"\r\n\r\n"
						+ (userId == null ? "" : userId) + "\r\n").getBytes("UTF-8"));
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"header.jpg\"\r\n"
						+ "Content-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
				jpeg.writeTo(out);
				// The CRLF ends the file part; the boundary followed by "--" closes the body.
				out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
				out.close();
				// Any status other than 200 leaves what = 0 and body null.
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream buf = new ByteArrayOutputStream();
					byte[] b = new byte[4096];
					int n;
					while ((n = in.read(b)) != -1) {
						buf.write(b, 0, n);
					}
					in.close();
					body = buf.toString("UTF-8");
					// body is set before parsing, so a reply that is not JSON throws, gives what =
					// 0 and still arrives in obj.
					if ("0".equals(JSONObject.parseObject(body).getString("status"))) {
						what = 1;
					}
				}
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			what = 0;
		}
		// Sent on every path, exceptions included, so the handler always gets exactly one message.
		Message msg = handler.obtainMessage(what, body);
		handler.sendMessage(msg);
	}
}
