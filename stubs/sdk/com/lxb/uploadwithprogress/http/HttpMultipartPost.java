// Stand-in for the upload-with-progress library's HttpMultipartPost: posts the making's fields, its video file and thumbnail as multipart/form-data to MM_SERVER_URL (config.properties, ".../mmserver/") + "upload/makingUpload.do".
package com.lxb.uploadwithprogress.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import com.mivinex.news.utils.Constant;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Map;

public class HttpMultipartPost extends AsyncTask<Void, Integer, Boolean> {

	private final Context context;
	private final Map<String, String> params;
	private final Bitmap bitmap;
	private ProgressDialog dialog;

	public HttpMultipartPost(Context context, Map<String, String> params, Bitmap bitmap) {
		this.context = context;
		this.params = params;
		this.bitmap = bitmap;
	}

	@Override
	protected void onPreExecute() {
		dialog = new ProgressDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setMessage("正在上传...");
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	protected Boolean doInBackground(Void... none) {
		MultipartEntityBuilder builder = MultipartEntityBuilder.create().setCharset(Charset.forName("UTF-8"));
		ContentType text = ContentType.create("text/plain", "UTF-8");
		for (Map.Entry<String, String> param : params.entrySet()) {
			if ("videoFile".equals(param.getKey())) {
				builder.addBinaryBody("videoFile", new File(param.getValue()));
			} else {
				builder.addTextBody(param.getKey(), param.getValue(), text);
			}
		}
		if (bitmap != null) {
			ByteArrayOutputStream image = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, image);
			builder.addBinaryBody("imgFile", image.toByteArray(), ContentType.create("image/jpeg"), "thumbnail.jpg");
		}
		HttpEntity entity = builder.build();
		final long total = entity.getContentLength();
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(Constant.MM_SERVER_URL + "upload/makingUpload.do").openConnection();
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", entity.getContentType().getValue());
			connection.setFixedLengthStreamingMode(total);
			OutputStream body = new FilterOutputStream(connection.getOutputStream()) {
				long sent;

				@Override
				public void write(byte[] b, int off, int len) throws IOException {
					out.write(b, off, len);
					sent += len;
					publishProgress((int) (sent * 100 / total));
				}
			};
			entity.writeTo(body);
			body.close();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				connection.disconnect();
				return false;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for (int n; (n = in.read(buffer)) > 0;) {
				answer.write(buffer, 0, n);
			}
			in.close();
			connection.disconnect();
			// The server answers {"status":"1",...} when it kept the making.
			return "1".equals(new JSONObject(answer.toString("UTF-8")).optString("status"));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		dialog.setProgress(progress[0]);
	}

	@Override
	protected void onPostExecute(Boolean uploaded) {
		dialog.dismiss();
		Toast.makeText(context, uploaded ? "上传成功" : "上传失败，请稍后再试", Toast.LENGTH_SHORT).show();
		if (uploaded && context instanceof Activity) {
			((Activity) context).finish();
		}
	}
}
