/*
 * Holds one URL and target path. download() first opens a full request only to learn the length,
 * then either streams that response into the file or closes it and splits the length into ranges,
 * one per thread. open() builds each connection and rejects answers other than 200 or 206. copy()
 * streams one response into a RandomAccessFile and adds to the shared downloaded counter under the
 * Downloader's lock, so the listener sees one running total across all threads.
 */
package com.mivinex.news.download;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads one URL into a local file. With more than one thread and a known length, each thread
 * fetches its own byte range (HTTP Range) into the same file. download() blocks until done.
 */
public class Downloader {

	private final Context context;
	private final String urlPath;
	private final String localfile;
	private final int threadcount;
	/**
	 * Stays -1 until download reads the Content-Length, and is passed as the total to every
	 * progress call.
	 */
	private long fileSize = -1;
	/**
	 * Shared by all worker threads and changed only inside the synchronized block in copy.
	 */
	private long downloaded = 0;

	public Downloader(Context context, String urlPath, String localfile, int threadcount) {
		this.context = context;
		this.urlPath = urlPath;
		this.localfile = localfile;
		// Zero or a negative count becomes 1, which forces the single-stream path.
		this.threadcount = threadcount < 1 ? 1 : threadcount;
	}

	public String getLocalfile() {
		return localfile;
	}

	/**
	 * Fetches the whole file; the listener hears the bytes so far and the total (-1 when the server
	 * gives no length). Throws when a part fails or the server does not answer 200/206.
	 */
	public void download(final DownloadListener listener) throws IOException {
		File file = new File(localfile);
		if (file.getParentFile() != null) {
			// The result of mkdirs is not checked; if the folder cannot be made, opening the
			// RandomAccessFile throws.
			file.getParentFile().mkdirs();
		}
		HttpURLConnection conn = open(-1, -1);
		// getContentLength gives -1 when the header is missing, and that forces the single-stream
		// path below.
		fileSize = conn.getContentLength();
		if (threadcount == 1 || fileSize <= 0) {
			RandomAccessFile out = new RandomAccessFile(file, "rw");
			try {
				// Truncates an older, longer file at this path so no stale bytes remain past the
				// new end.
				out.setLength(0);
				copy(conn, out, listener);
			} finally {
				out.close();
				conn.disconnect();
			}
			return;
		}
		conn.disconnect();
		RandomAccessFile sized = new RandomAccessFile(file, "rw");
		// Pre-sizing the file to its full length lets each thread seek straight to its own offset.
		sized.setLength(fileSize);
		sized.close();
		// This is a ceiling division, so the blocks cover every byte. For example, 10 bytes with 3
		// threads gives a block of 4 and the ranges 0-3, 4-7 and 8-9.
		long block = (fileSize + threadcount - 1) / threadcount;
		final List<IOException> errors = new ArrayList<IOException>();
		List<Thread> threads = new ArrayList<Thread>();
		for (int i = 0; i < threadcount; i++) {
			final long start = i * block;
			final long end = Math.min(fileSize, start + block) - 1;
			// With 5 bytes and 4 threads the block is 2, so the ranges are 0-1, 2-3 and 4-4, and
			// i=3 starts at 6 and ends at 4, which ends the loop with only three threads.
			if (start > end) {
				break;
			}
			Thread thread = new Thread() {
				@Override
				public void run() {
					try {
						HttpURLConnection part = open(start, end);
						// Each thread opens its own handle, so one thread's seek does not move
						// another thread's write position.
						RandomAccessFile out = new RandomAccessFile(localfile, "rw");
						try {
							out.seek(start);
							copy(part, out, listener);
						} finally {
							out.close();
							part.disconnect();
						}
					} catch (IOException e) {
						// Several threads may fail at once, so additions to the shared list are
						// synchronized.
						synchronized (errors) {
							errors.add(e);
						}
					}
				}
			};
			threads.add(thread);
			thread.start();
		}
		// Every thread is joined, even after a failure, so download returns only when no thread is
		// still writing.
		for (Thread thread : threads) {
			try {
				thread.join();
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
		}
		if (!errors.isEmpty()) {
			// Only the first failure is rethrown; any others are dropped.
			throw errors.get(0);
		}
	}

	private HttpURLConnection open(long start, long end) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(urlPath).openConnection();
		conn.setConnectTimeout(10 * 1000);
		conn.setReadTimeout(30 * 1000);
		if (start >= 0) {
			// The range is inclusive at both ends, so bytes=0-3 asks for four bytes.
			conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
		}
		int code = conn.getResponseCode();
		if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
			conn.disconnect();
			throw new IOException("HTTP " + code + " for " + urlPath);
		}
		return conn;
	}

	private void copy(HttpURLConnection conn, RandomAccessFile out, DownloadListener listener) throws IOException {
		InputStream in = conn.getInputStream();
		try {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				long now;
				// The lock is the Downloader itself, so all copy calls share it and the total
				// stays consistent.
				synchronized (this) {
					downloaded += len;
					now = downloaded;
				}
				if (listener != null) {
					// Called on whatever thread is copying, which is a worker thread in the split
					// path, so the listener must allow calls from several threads.
					listener.onProgress(now, fileSize);
				}
			}
		} finally {
			in.close();
		}
	}

	public interface DownloadListener {
		void onProgress(long downloaded, long total);
	}
}
