/*
 * Checks how failures surface through DataLayerCall. With StandInServer stopped, page and service
 * requests end in connection error -1, while action and sign-in requests still finish, carrying -1
 * or no answer. With the server up, a page it does not have gives the HTTP status. A JDK
 * HttpServer that answers 200 with no body makes page requests finish with no model. The server is
 * stopped after each test, and the second test never starts it.
 */
package com.mivinex.news.data;

import static com.mivinex.news.data.DataLayerCall.ok;
import static com.mivinex.news.data.DataLayerCall.req;
import static com.mivinex.news.data.DataLayerCall.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mivinex.news.utils.Constant;
import com.mivinex.news.utils.WSConfig;
import com.mivinex.standin.StandInServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;

/** The error paths the screens handle: server down, a missing page, an empty body. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerErrorTest {

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	@Test
	public void serverDownGivesConnectionErrorsAndFailedActions() throws Exception {
		// There is no setUp, so the down state is set here explicitly.
		StandInServer.stop();
		assertEquals(-1, run(req(4, "urlPath", Constant.AUTH_URL + "site/cmgd/mobile/roadStore/index.html")).connectionError);
		// A service request reports the same -1 as a page request.
		assertEquals(-1, run(req(32, "lmId", "0")).connectionError);
		// actions and sign-in reach the screen as they are: -1 and no answer
		assertEquals(-1, ok(req(56, "mzId", "1001", "userId", "8001")).getInt("56"));
		assertNull(ok(req(52, "userName", "chashan", "passwd", "123456", "type", "userLogin")).getString("52"));

		// back up: a page the site does not have is an HTTP error, not a connection loss
		StandInServer.start();
		// The status code, not -1, distinguishes a missing page from a dead server.
		assertEquals(404, run(req(4, "urlPath", Constant.AUTH_URL + "site/cmgd/mobile/noSuchFolder/index.html")).connectionError);
	}

	@Test
	public void anEmptyBodyGivesNoModel() throws Exception {
		// Port 0 picks a free port, which is read back from getAddress below.
		HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		empty.createContext("/", ex -> {
			// A length of -1 tells the JDK server to send no body at all.
			ex.sendResponseHeaders(200, -1);
			ex.close();
		});
		empty.start();
		try {
			String url = "http://127.0.0.1:" + empty.getAddress().getPort() + "/";
			// StoreDetailFragment shows its toast for a null Info; the lists show their empty panel
			assertNull(ok(req(5, "urlPath", url + "detail.html")).getSerializable("5"));
			assertNull(ok(req(4, "urlPath", url + "index.html")).getSerializable("4"));
		} finally {
			// Stops at once, with no delay.
			empty.stop(0);
		}
	}
}
