/*
 * Runs the two upload drivers' main methods against StandInServer, configured through system
 * properties, and counts the server's paike items over Thrift. Each run must add 101 items. The
 * newest item's show and play URLs must then serve back the image and video bytes written to
 * temporary files.
 */
package com.mivinex.ott.mmserver.post;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.mivinex.ott.common.thrift.TSearchResult;
import com.mivinex.ott.common.thrift.TSearchService;
import com.mivinex.standin.StandInServer;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.TSocket;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadDriverTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
	}

	@After
	public void tearDown() {
		StandInServer.stop();
		// These properties are set for the drivers, so they are cleared to keep them from reaching
		// later tests in the same JVM.
		System.clearProperty("upload.url");
		System.clearProperty("upload.video");
		System.clearProperty("upload.image");
	}

	@Test
	public void eachDriverPostsItsUploadsToTheServer() throws Exception {
		File video = tmp.newFile("diyiji_360p.mp4"), image = tmp.newFile("140812113211802.jpg");
		Files.write(video.toPath(), "video bytes".getBytes(StandardCharsets.UTF_8));
		Files.write(image.toPath(), "image bytes".getBytes(StandardCharsets.UTF_8));
		System.setProperty("upload.url", "http://127.0.0.1:18080/mmserver/upload/makingUpload.do");
		System.setProperty("upload.video", video.getPath());
		System.setProperty("upload.image", image.getPath());
		// Counts are checked against this baseline, because the server may already hold paike
		// items.
		int before = paike().getNum();

		HttpClientPostMethod.main(new String[0]);
		// awaitPaike returns the count it last saw, so a shortfall shows up in the assertion, for
		// example 100 instead of 101.
		assertEquals(before + 101, awaitPaike(before + 101));
		PostRequestEmulator.main(new String[0]);
		assertEquals(before + 202, awaitPaike(before + 202));

		List<Map<String, String>> items = paike().getItems();
		Map<String, String> last = items.get(items.size() - 1);
		// showUrl must serve the image bytes, and bfUrl the video bytes.
		assertArrayEquals("image bytes".getBytes(StandardCharsets.UTF_8), fetch(last.get("showUrl")));
		assertArrayEquals("video bytes".getBytes(StandardCharsets.UTF_8), fetch(last.get("bfUrl")));
	}

	private static TSearchResult paike() throws Exception {
		// Opens a new socket for each call and closes it in finally, even when the search throws.
		TSocket socket = new TSocket("127.0.0.1", StandInServer.SEARCH_PORT);
		socket.open();
		try {
			Map<String, String> p = new HashMap<String, String>();
			p.put("searchType", "paike");
			p.put("pageSize", "1000");
			return new TSearchService.Client(new TBinaryProtocol(socket)).search(p);
		} finally {
			socket.close();
		}
	}

	private static int awaitPaike(int expected) throws Exception {
		int n = paike().getNum();
		// Polls every 100 ms for at most 20 s and stops early once the count reaches the expected
		// value.
		for (long end = System.currentTimeMillis() + 20000; n < expected && System.currentTimeMillis() < end; n = paike().getNum()) {
			Thread.sleep(100);
		}
		return n;
	}

	private static byte[] fetch(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			for (int b; (b = in.read()) != -1;) {
				out.write(b);
			}
		} finally {
			in.close();
		}
		return out.toByteArray();
	}
}
