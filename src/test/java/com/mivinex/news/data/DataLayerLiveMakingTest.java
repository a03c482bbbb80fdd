/*
 * Drives live and making requests against StandInServer, which is started before and stopped after
 * each test, and checks the state the server keeps between calls. Praising item 4002 for member
 * 8001 flips its isPraise, and a posted comment comes back last in the item's comment list. The
 * second test depends on the order of its calls and on item 4002 starting with isPraise "yes" for
 * that member.
 */
package com.mivinex.news.data;

import static com.mivinex.news.data.DataLayerCall.first;
import static com.mivinex.news.data.DataLayerCall.ok;
import static com.mivinex.news.data.DataLayerCall.req;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mivinex.news.data.model.ChannelInfo;
import com.mivinex.news.data.model.CommentInfo;
import com.mivinex.news.data.model.MakingInfo;
import com.foxykeep.datadroid.requestmanager.Request;
import com.mivinex.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.util.List;

/** The live ("portal", Req 20) and making ("allmedia", Req 19, 24, 25, 27, 28) services. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerLiveMakingTest {

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	@Test
	public void liveChannelsAndMakingListsAreServed() throws Exception {
		// Type 20 takes no parameters; its model is the Serializable under "20".
		ChannelInfo channels = (ChannelInfo) ok(req(20)).getSerializable("20");
		assertFalse(channels.getData().getdList().isEmpty());

		// MakingTeaListFragment, then MakingTeaDetailFragment for one of them
		List<MakingInfo> makings = first(req(19, "currPage", "1", "pageSize", "15"));
		assertFalse(makings.isEmpty());
		// Requesting by id narrows the list to that one item, whose title must match.
		List<MakingInfo> one = first(req(19, "id", makings.get(0).getId(), "memberCode", "8001"));
		assertEquals(1, one.size());
		assertEquals(makings.get(0).getTitle(), one.get(0).getTitle());
	}

	@Test
	public void videoPraiseAndCommentsFollowTheDetailScreen() throws Exception {
		// MakingTeaDetailFragment: isPraise "yes" offers the praise, "no" the cancel; an answer containing "yes" is a success
		Request detail = req(19, "id", "4002", "memberCode", "8001");
		// The first read shows "yes", so praise is on offer.
		assertEquals("yes", DataLayerCall.<List<MakingInfo>>first(detail).get(0).getIsPraise());
		// Type 24 flips the flag, and the answer contains "yes".
		assertTrue(ok(req(24, "memberCode", "8001", "objId", "4002", "objType", "making")).getString("24").contains("yes"));
		// Reading again shows the flipped value.
		assertEquals("no", DataLayerCall.<List<MakingInfo>>first(detail).get(0).getIsPraise());
		// Repeating type 24 while isPraise is "no" gets an answer without "yes".
		assertFalse(ok(req(24, "memberCode", "8001", "objId", "4002", "objType", "making")).getString("24").contains("yes"));
		// Type 25 then succeeds.
		assertTrue(ok(req(25, "memberCode", "8001", "objId", "4002", "objType", "making")).getString("25").contains("yes"));

		// BCommentListActivity (video): the text goes URL-encoded, a reply containing "成功" is a success
		String text = "古树茶的香气扑面而来";
		// Content and memberName are sent URL-encoded; the key objTtyp is sent exactly as spelled.
		String answer = ok(req(28, "content", URLEncoder.encode(text, "UTF-8"), "objTtyp", "making", "objId", "4002", "memberCode", "8001",
				"memberName", URLEncoder.encode("茶山阿妹", "UTF-8"))).getString("28");
		// The answer is the assert message, so a failure prints it.
		assertTrue(answer, answer.contains("成功"));
		CommentInfo comments = (CommentInfo) ok(req(27, "objId", "4002", "page", "1")).getSerializable("27");
		// The newest comment is the last in the list and comes back decoded to the original text.
		assertEquals(text, comments.getData().get(comments.getData().size() - 1).getContent());
		assertEquals("茶山阿妹", comments.getData().get(comments.getData().size() - 1).getMemberName());
	}
}
