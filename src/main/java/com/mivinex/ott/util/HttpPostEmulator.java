/*
 * Builds the multipart body by hand. Each part is "--" plus a random boundary, its headers, a
 * blank line and its content, and the body ends with the boundary followed by "--". The body is
 * streamed in chunks, so files are never held in memory and no Content-Length is needed. The
 * status is then checked, the whole response is read as UTF-8, and the connection is disconnected
 * on every path.
 */
package com.mivinex.ott.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Posts a multipart/form-data request (text fields, then files) over HttpURLConnection, the way a
 * browser form does, and returns the response body.
 */
public class HttpPostEmulator {

	private static final String LINE_END = "\r\n";

	/**
	 * Throws on a missing file, a connection failure or an answer other than 2xx.
	 */
	public String sendHttpPostRequest(String serverUrl, ArrayList<FormFieldKeyValuePair> generalFormFields,
			ArrayList<FileItem> filesToBeUploaded) throws Exception {
		// A UUID in hex without dashes, behind four dashes; it is random so that field values and
		// file bytes are unlikely to contain it.
		String boundary = "----" + UUID.randomUUID().toString().replaceAll("-", "");
		HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl).openConnection();
		conn.setDoOutput(true);
		conn.setDoInput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		conn.setConnectTimeout(10 * 1000);
		// Chunked streaming must be set before the output stream is opened; it sends the body in
		// 64 KB chunks instead of buffering all of it.
		conn.setChunkedStreamingMode(64 * 1024);
		conn.setRequestProperty("Connection", "Keep-Alive");
		conn.setRequestProperty("Charset", "UTF-8");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		try {
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			if (generalFormFields != null) {
				for (FormFieldKeyValuePair pair : generalFormFields) {
					StringBuilder part = new StringBuilder();
					part.append("--").append(boundary).append(LINE_END);
					part.append("Content-Disposition: form-data; name=\"").append(pair.getKey()).append("\"").append(LINE_END);
					part.append("Content-Type: text/plain; charset=UTF-8").append(LINE_END);
					part.append(LINE_END);
					// A null value becomes an empty part body.
					part.append(pair.getValue() == null ? "" : pair.getValue()).append(LINE_END);
					out.write(part.toString().getBytes("UTF-8"));
				}
			}
			if (filesToBeUploaded != null) {
				for (FileItem item : filesToBeUploaded) {
					// A missing file makes the FileInputStream below throw after this part's
					// headers are already written, and the request is then abandoned.
					File file = new File(item.getFileName());
					StringBuilder part = new StringBuilder();
					part.append("--").append(boundary).append(LINE_END);
					part.append("Content-Disposition: form-data; name=\"").append(item.getFormFieldName())
							.append("\"; filename=\"").append(file.getName()).append("\"").append(LINE_END);
					part.append("Content-Type: application/octet-stream").append(LINE_END);
					part.append(LINE_END);
					out.write(part.toString().getBytes("UTF-8"));
					InputStream in = new FileInputStream(file);
					try {
						byte[] buffer = new byte[8192];
						int len;
						while ((len = in.read(buffer)) != -1) {
							out.write(buffer, 0, len);
						}
					} finally {
						in.close();
					}
					// Ends the file content with CRLF so the next delimiter starts on its own
					// line.
					out.write(LINE_END.getBytes("UTF-8"));
				}
			}
			// The closing delimiter, with its trailing "--", ends the multipart body.
			out.write(("--" + boundary + "--" + LINE_END).getBytes("UTF-8"));
			out.flush();
			// Closing the stream finishes the chunked body; only after that does getResponseCode
			// read the status.
			out.close();

			int code = conn.getResponseCode();
			// Any status outside 200 to 299, for example 302 or 404, throws before the body is
			// read.
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code + " from " + serverUrl);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try {
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					body.write(buffer, 0, len);
				}
			} finally {
				in.close();
			}
			// Decoded as UTF-8 whatever charset the server declares.
			return body.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
