/*
 * Exercises the site requests in the order the screens chain them. Before each test, setUp starts
 * StandInServer, loads the site list and stores the default site in the static
 * Constant.CURRENT_SITE, which the first test checks and the comment list request sends as siteId.
 * The tests follow channels to paged news lists and on to a detail, check that a comment count
 * grows by one after posting and shows the new text, and upload a small file through UploadUtil,
 * reading the answer with ApiUtils. CURRENT_SITE is static, so a value set here stays for later
 * tests in the same JVM.
 */
package com.mivinex.news.data;

import static com.mivinex.news.data.DataLayerCall.first;
import static com.mivinex.news.data.DataLayerCall.ok;
import static com.mivinex.news.data.DataLayerCall.req;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mivinex.news.data.model.CategoryInfo;
import com.mivinex.news.data.model.CommentCount;
import com.mivinex.news.data.model.CommentInfo;
import com.mivinex.news.data.model.CommentItemInfo;
import com.mivinex.news.data.model.Info;
import com.mivinex.news.data.model.InfoList;
import com.mivinex.news.data.model.SiteInfo;
import com.mivinex.news.data.model.UserInfo;
import com.mivinex.news.utils.ApiUtils;
import com.mivinex.news.utils.Constant;
import com.mivinex.news.utils.UploadUtil;
import com.mivinex.news.utils.Utility;
import com.mivinex.news.utils.WSConfig;
import com.mivinex.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/** Site pages (Req 1, 3, 4, 5) and the site service (Req 10, 11, 14) over HTTP, read back as the screens read them. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerSiteTest {

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		// InitActivity: the default site of the site list becomes the current site
		List<SiteInfo> sites = first(req(1));
		for (SiteInfo site : sites) {
			// isdefault "1" marks the default; with several defaults the last one wins, and with
			// none CURRENT_SITE keeps whatever value it already had.
			if ("1".equals(site.getIsdefault())) {
				Constant.CURRENT_SITE = site;
			}
		}
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	@Test
	public void sitePagesLeadFromChannelsToPagedListsAndDetails() throws Exception {
		// The server's default site is expected to have id "cmgd".
		assertEquals("cmgd", Constant.CURRENT_SITE.getId());
		// Type 3 returns the channel categories, with travelService as the first folder.
		List<CategoryInfo> channels = first(req(3, "urlPath", WSConfig.getAllChannelInfoUrl()));
		assertEquals("travelService", channels.get(0).getFolder());

		// The list page URL for the roadStore folder.
		String listUrl = WSConfig.getAllNewsListInfoUrl("roadStore");
		InfoList page0 = (InfoList) ok(req(4, "urlPath", listUrl)).getSerializable("4");
		// The plain URL is page 0, and Utility.getPageUrl(listUrl, 1) addresses the next page.
		InfoList page1 = (InfoList) ok(req(4, "urlPath", Utility.getPageUrl(listUrl, 1))).getSerializable("4");
		// The first page carries 5 items and a non-empty image list.
		assertEquals(5, page0.getInfos().size());
		assertFalse(page0.getImgs().isEmpty());
		assertFalse(page1.getInfos().isEmpty());
		// Different first ids show that paging moved on rather than returning the same page.
		assertFalse(page0.getInfos().get(0).getId().equals(page1.getInfos().get(0).getId()));

		// StoreDetailFragment: AUTH_URL + the item's detail path
		Info item = page1.getInfos().get(0);
		// A detail URL is AUTH_URL plus the item's detail path, and its title must match the list
		// entry.
		Info detail = (Info) ok(req(5, "urlPath", Constant.AUTH_URL + item.getDetailUrl())).getSerializable("5");
		assertEquals(item.getTitle(), detail.getTitle());
	}

	@Test
	public void aPublishedCommentIsCountedAndListed() throws Exception {
		String text = "这款茶汤色红浓，很好喝";
		// The count arrives as a string and is parsed below.
		List<CommentCount> before = first(req(14, "infoIds", "6101"));
		// BCommentListActivity sends the text URL-encoded
		String answer = ok(req(10, "currInfoid", "6101", "memberId", "8002", "content", URLEncoder.encode(text, "UTF-8")))
				.getString("10");
		assertTrue(answer, answer.contains("成功"));

		List<CommentCount> after = first(req(14, "infoIds", "6101"));
		// One more than before, for example "3" before gives "4" after.
		assertEquals(Integer.parseInt(before.get(0).getCount()) + 1, Integer.parseInt(after.get(0).getCount()));
		// Type 11 lists comments for the current site's id.
		CommentInfo comments = (CommentInfo) ok(req(11, "siteId", Constant.CURRENT_SITE.getId(), "currInfoid", "6101", "page", "1"))
				.getSerializable("11");
		List<String> texts = new ArrayList<String>();
		for (CommentItemInfo c : comments.getData()) {
			texts.add(c.getContent());
		}
		// The text comes back decoded; the list of texts is the failure message.
		assertTrue(texts.toString(), texts.contains(text));
	}

	@Test
	public void theHeadImageUploadUrlReachesTheServer() throws Exception {
		// SlidingMenuFragment: upload to the stored auth_url's address, read the answer as UserInfo
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.jpg");
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[] { 1, 2, 3 });
		out.close();
		// The user id 8001 is appended directly to the upload URL.
		String backInfo = UploadUtil.uploadFile(file, WSConfig.getHeadImageUploadUrl() + "8001");
		UserInfo info = ApiUtils.getInstance(RuntimeEnvironment.getApplication()).headImageUploadBackInfo(backInfo);
		// The parsed miniIcon must point under AUTH_URL + "files/"; it is also the failure
		// message.
		assertTrue(info.getMiniIcon(), info.getMiniIcon().startsWith(Constant.AUTH_URL + "files/"));
	}
}
