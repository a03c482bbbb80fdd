/*
 * Exercises the data layer's numbered requests against StandInServer, which is started before and
 * stopped after every test. Requests are built with req and sent through DataLayerCall's ok, first
 * or maps. Answers come back in three forms: a Bundle keyed by the request number as a string, a
 * list of string maps, or JSON text parsed with Gson. The checks cover column lists, paged search,
 * per-user video and comment pages, detail fields, register and login result codes, and the 1 and
 * -1 results of user actions.
 */
package com.mivinex.news.data;

import static com.mivinex.news.data.DataLayerCall.first;
import static com.mivinex.news.data.DataLayerCall.maps;
import static com.mivinex.news.data.DataLayerCall.ok;
import static com.mivinex.news.data.DataLayerCall.req;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mivinex.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The Thrift services: columns (Req 32/38/39), search with paging (Req 33, 61), detail (Req 35), users (Req 50/52), actions (Req 54-59), upgrade (Req 65). */
@RunWith(RobolectricTestRunner.class)
public class DataLayerThriftTest {

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	/**
	 * Collects the value under key from each map in order, adding null where a map lacks it, so a
	 * contains check can run on one column of a result list.
	 */
	private static List<String> values(List<Map<String, String>> maps, String key) {
		List<String> l = new ArrayList<String>();
		for (Map<String, String> m : maps) {
			l.add(m.get(key));
		}
		return l;
	}

	@Test
	public void columnsAndPagedSearchAndDetail() throws Exception {
		// The three column requests are only checked for one known entry each, so extra entries or
		// a different order do not fail them.
		assertTrue(values(maps(req(32, "lmId", "0")), "lmName").contains("首页"));
		assertTrue(values(maps(req(38, "lmId", "Pack")), "lmId").contains("BestPacks"));
		assertTrue(values(maps(req(39, "lmId", "0")), "lmId").contains("PbaNews"));

		// SearchFragment: the words go as kwords, pages as pageYema
		List<Map<String, String>> p1 = maps(req(33, "kwords", "茶", "searchType", "paike", "pageYema", "1", "pageSize", "2"));
		List<Map<String, String>> p2 = maps(req(33, "kwords", "茶", "searchType", "paike", "pageYema", "2", "pageSize", "2"));
		// Page 1 with pageSize 2 must be full.
		assertEquals(2, p1.size());
		assertFalse(p2.isEmpty());
		// The first row of page 2 must not repeat any id from page 1, which is what shows that
		// paging moves forward instead of returning the same rows.
		assertFalse(values(p1, "id").contains(p2.get(0).get("id")));
		assertTrue(p2.get(0).get("mzName").contains("茶"));

		// MyVideoActivity: the user's own videos, the one in audit included (status 1; 0 is dropped there)
		@SuppressWarnings("unchecked")
		HashMap<String, Object> mine = (HashMap<String, Object>) ok(req(63, "memberId", "8002", "pageYema", "1")).getSerializable("63");
		// Request 63 answers with a serialized map that holds the rows under "list" and an Integer
		// under "num"; for this member and page, num must equal the number of rows returned.
		@SuppressWarnings("unchecked")
		List<Map<String, String>> videos = (List<Map<String, String>>) mine.get("list");
		assertTrue(values(videos, "status").contains("1"));
		assertEquals(videos.size(), ((Integer) mine.get("num")).intValue());

		// NewsDetailActivity: collect state of the signed-in user
		Map<String, String> detail = first(req(35, "id", "1002", "searchType", "news", "memberId", "8001",
				"showFields", "commentNum,ifCollect,collectUids,titleImg,mzName,detailHref"));
		// ifCollect comes back as the string "1", not as a boolean.
		assertEquals("1", detail.get("ifCollect"));
		assertFalse(detail.get("mzName").isEmpty());
	}

	@Test
	public void registerThenLogIn() throws Exception {
		// Request 50 answers with JSON text under key "50"; num "1" means the account was made,
		// and userId carries the id that the login below must return unchanged.
		JsonObject added = JsonParser.parseString(ok(req(50, "userName", "puer01", "passwd", "654321", "nickName", "普洱人")).getString("50"))
				.getAsJsonObject();
		assertEquals("1", added.get("num").getAsString());
		// Registering the same userName again gives num "2", whatever password and nickname are
		// sent.
		assertEquals("2", JsonParser.parseString(ok(req(50, "userName", "puer01", "passwd", "x", "nickName", "y")).getString("50"))
				.getAsJsonObject().get("num").getAsString());

		JsonObject login = JsonParser.parseString(ok(req(52, "userName", "puer01", "passwd", "654321", "type", "userLogin")).getString("52"))
				.getAsJsonObject();
		assertEquals("1", login.get("num").getAsString());
		assertEquals(added.get("userId").getAsString(), login.get("userId").getAsString());
		assertEquals("普洱人", login.get("nickName").getAsString());
		// A wrong password also gives num "2", the same code as a taken name on request 50.
		assertEquals("2", JsonParser.parseString(ok(req(52, "userName", "puer01", "passwd", "wrong", "type", "userLogin")).getString("52"))
				.getAsJsonObject().get("num").getAsString());
	}

	@Test
	public void actionsAddAndDeleteAndAFailedActionIsMinusOne() throws Exception {
		// CommentListActivity: add a comment, then it is on the first page of the list
		assertEquals(1, ok(req(54, "mzId", "4003", "userId", "8002", "content", "马帮的铃声真好听")).getInt("54"));
		// Request 61 returns the same list/num map shape as request 63, with the newest comment
		// first, which is why the one just added is at index 0.
		@SuppressWarnings("unchecked")
		HashMap<String, Object> page = (HashMap<String, Object>) ok(req(61, "mzId", "4003", "pageYema", "1")).getSerializable("61");
		@SuppressWarnings("unchecked")
		List<Map<String, String>> list = (List<Map<String, String>>) page.get("list");
		assertEquals("马帮的铃声真好听", list.get(0).get("content"));
		assertEquals(list.size(), ((Integer) page.get("num")).intValue());
		// MyCommentVideoFragment deletes it
		assertEquals(1, ok(req(55, "id", list.get(0).get("id"))).getInt("55"));
		// Deleting the same id a second time gives -1, so the delete reports failure for an id
		// that is already gone.
		assertEquals(-1, ok(req(55, "id", list.get(0).get("id"))).getInt("55"));

		// GlobalButtomBarView: collect and praise, each twice
		assertEquals(1, ok(req(56, "mzId", "1001", "userId", "8002")).getInt("56"));
		// A repeated collect of the same item by the same user gives -1; 57 and 58 are sent once
		// each, and 59 shows the same 1 then -1 on repeat.
		assertEquals(-1, ok(req(56, "mzId", "1001", "userId", "8002")).getInt("56"));
		assertEquals(1, ok(req(57, "mzId", "1001", "userId", "8002")).getInt("57"));
		assertEquals(1, ok(req(58, "mzId", "1001", "userId", "8002")).getInt("58"));
		assertEquals(1, ok(req(59, "mzId", "1001", "userId", "8002")).getInt("59"));
		assertEquals(-1, ok(req(59, "mzId", "1001", "userId", "8002")).getInt("59"));

		// APPUpgrade reads the version map
		@SuppressWarnings("unchecked")
		HashMap<String, String> version = (HashMap<String, String>) ok(req(65)).getSerializable("65");
		assertEquals("com.mivinex.news.gudao", version.get("appPackage"));
		// parseInt throws NumberFormatException, failing the test, unless versionCode is a whole
		// number; the value itself is not checked.
		Integer.parseInt(version.get("versionCode"));
	}
}
