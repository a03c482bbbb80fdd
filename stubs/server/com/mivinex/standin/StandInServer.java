// Stand-in for the app's servers: the static site JSON (AUTH_URL), the site service (*.do), live "portal", making "allmedia", uploads, upgrade and weather over HTTP; the Thrift common and search services (StandInThrift).
package com.mivinex.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {
	public static final int HTTP_PORT = 18080, COMMON_PORT = 19090, SEARCH_PORT = 19091;
	static final String[] KINDS = { "news", "vods", "zhibo", "paike", "pkJob", "goods" };
	static final String[] MZ_TYPES = { "3", "1", "2", "4", "", "3" };
	static final int PAGE = 5;
	private static StandInServer running;

	final Gson gson = new Gson();
	final String base;
	final JsonObject site;
	final Map<String, List<Map<String, String>>> tables = new HashMap<String, List<Map<String, String>>>();
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	int nextId = 90000;
	private HttpServer http;
	private ExecutorService pool;
	private StandInThrift thrift;

	StandInServer(int port) throws Exception {
		base = "http://127.0.0.1:" + port + "/";
		String text = new String(Files.readAllBytes(dataFile().toPath()), StandardCharsets.UTF_8).replace("{BASE}", base);
		site = JsonParser.parseString(text).getAsJsonObject();
		for (String k : new String[] { "columns", "users", "comments", "collects", "praises", "suggests" }) {
			tables.put(k, rows(site.getAsJsonArray(k)));
		}
		for (String k : KINDS) {
			tables.put(k, rows(site.getAsJsonObject("assets").getAsJsonArray(k)));
		}
	}

	/** The data file beside this class, under the project directory (or the class path). */
	static File dataFile() throws Exception {
		File f = new File(System.getProperty("standin.data", "stubs/server/com/mivinex/standin/data.json"));
		if (!f.exists() && StandInServer.class.getResource("data.json") != null) {
			f = new File(StandInServer.class.getResource("data.json").toURI());
		}
		return f;
	}

	private List<Map<String, String>> rows(JsonArray a) {
		List<Map<String, String>> l = new ArrayList<Map<String, String>>();
		for (JsonElement e : a) {
			Map<String, String> m = new LinkedHashMap<String, String>();
			for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
				JsonElement v = f.getValue();
				m.put(f.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
				if ("id".equals(f.getKey()) && v.getAsString().matches("\\d+")) {
					nextId = Math.max(nextId, Integer.parseInt(v.getAsString()) + 1);
				}
			}
			l.add(m);
		}
		return l;
	}

	// ---------------------------------------------------------------- start / stop

	public static synchronized StandInServer start() throws Exception {
		if (running == null) {
			running = new StandInServer(Integer.getInteger("standin.port", HTTP_PORT));
			running.startAll(Integer.getInteger("standin.port", HTTP_PORT), COMMON_PORT, SEARCH_PORT);
		}
		return running;
	}

	/** Takes every port down (the "server down" path); start() brings a fresh copy of the data back. */
	public static synchronized void stop() {
		if (running != null) {
			running.http.stop(0);
			running.pool.shutdownNow();
			running.thrift.stop();
			running = null;
		}
	}

	void startAll(int httpPort, int commonPort, int searchPort) throws Exception {
		pool = Executors.newCachedThreadPool(r -> {
			Thread th = new Thread(r, "standin-http");
			th.setDaemon(true);
			return th;
		});
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
		http.createContext("/", this::handle);
		http.setExecutor(pool);
		http.start();
		thrift = new StandInThrift(this);
		thrift.start(commonPort, searchPort);
	}

	public static void main(String[] args) throws Exception {
		if (args.length > 0) {
			System.setProperty("standin.port", args[0]);
		}
		start();
		System.out.println("stand-in server: http://127.0.0.1:" + Integer.getInteger("standin.port", HTTP_PORT)
				+ "/  thrift common 127.0.0.1:" + COMMON_PORT + "  search 127.0.0.1:" + SEARCH_PORT);
		Thread.currentThread().join();
	}

	// ---------------------------------------------------------------- HTTP

	private void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
			Map<String, String> p = new HashMap<String, String>();
			form(ex.getRequestURI().getRawQuery(), p);
			byte[] body = read(ex.getRequestBody());
			String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			Map<String, byte[]> parts = new LinkedHashMap<String, byte[]>();
			if (ct.startsWith("multipart/")) {
				multipart(body, ct.substring(ct.indexOf("boundary=") + 9).split(";")[0].replace("\"", ""), p, parts);
			} else if (body.length > 0) {
				form(new String(body, StandardCharsets.UTF_8), p);
			}
			Object r;
			synchronized (this) {
				r = route(path, p, parts);
			}
			if (r == null) {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			} else if (r instanceof byte[]) {
				send(ex, 200, path.endsWith(".png") ? "image/png" : "application/octet-stream", (byte[]) r);
			} else {
				boolean html = r instanceof String;
				send(ex, 200, html ? "text/html;charset=UTF-8" : "application/json;charset=UTF-8", (html ? (String) r : gson.toJson(r)).getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} catch (Exception ignored) {
			}
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] b) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		ex.getResponseBody().write(b);
		ex.close();
	}

	Object route(String path, Map<String, String> p, Map<String, byte[]> parts) throws Exception {
		Matcher m;
		if (path.equals("/mobile/index.html")) {
			return site.get("sites");
		}
		if ((m = Pattern.compile("/site/[^/]+/mobile/([^/]+)\\.html").matcher(path)).matches()) {
			return site.getAsJsonObject("categories").get(m.group(1));
		}
		if ((m = Pattern.compile("/site/[^/]+/mobile/([^/]+)/index(?:_(\\d+))?\\.html").matcher(path)).matches()) {
			return newsPage(m.group(1), m.group(2) == null ? 0 : Integer.parseInt(m.group(2)));
		}
		if ((m = Pattern.compile("/site/[^/]+/mobile/([^/]+)/(\\w+)\\.html").matcher(path)).matches()) {
			for (JsonElement e : pageItems(m.group(1))) {
				if (e.getAsJsonObject().get("id").getAsString().equals(m.group(2))) {
					return e;
				}
			}
			return null;
		}
		if ((m = Pattern.compile("/site/[^/]+/(news|job)/(\\w+)\\.html").matcher(path)).matches() && (asset(m.group(2)) != null || pageAsset(m.group(2)) != null)) {
			Map<String, String> a = asset(m.group(2)) != null ? asset(m.group(2)) : pageAsset(m.group(2));
			String title = a.containsKey("mzName") ? a.get("mzName") : a.get("jobName");
			return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1><p>"
					+ (a.containsKey("mzDesc") ? a.get("mzDesc") : a.get("jobDesc")) + "</p></body></html>";
		}
		if (path.startsWith("/site/service/")) {
			return service(path.substring(14), p);
		}
		if (path.startsWith("/portal/apiLive/")) {
			return live(path.substring(16), p);
		}
		if (path.startsWith("/allmedia/")) {
			return making(path.substring(10), p);
		}
		if (path.startsWith("/mmserver/upload/")) {
			return upload(path.substring(17), p, parts);
		}
		if (path.equals("/upgrade/version.json")) {
			return site.get("upgrade");
		}
		if (path.startsWith("/upgrade/") && path.endsWith(".apk")) {
			return ("stand-in package " + path).getBytes(StandardCharsets.UTF_8);
		}
		if (path.equals("/weather_mini")) {
			return weather(p);
		}
		if (path.startsWith("/img/") && path.endsWith(".png")) {
			return png(path);
		}
		if (path.startsWith("/files/")) {
			return files.get(path.substring(7));
		}
		return null;
	}

	// ---------------------------------------------------------------- static site pages

	/** A folder's static items, with the picture and page addresses their ids give. */
	private JsonArray pageItems(String folder) {
		JsonElement e = site.getAsJsonObject("pages").get(folder);
		JsonArray l = new JsonArray();
		for (JsonElement i : e == null ? new JsonArray() : e.getAsJsonArray()) {
			JsonObject o = i.getAsJsonObject().deepCopy();
			String id = o.get("id").getAsString(), rel = "site/cmgd/mobile/" + folder + "/" + id + ".html";
			o.addProperty("img", base + "img/" + id + ".png");
			// store and video items are read back as JSON (Req 5); the others open as web pages
			o.addProperty("detailUrl", folder.equals("roadStore") || folder.equals("videoDemand") ? rel : base + "site/cmgd/news/" + id + ".html");
			o.addProperty("pageUrl", base + rel);
			o.addProperty("target", id);
			l.add(o);
		}
		return l;
	}

	/** A static item by id, named as the assets' fields are. */
	private Map<String, String> pageAsset(String id) {
		for (String folder : site.getAsJsonObject("pages").keySet()) {
			for (JsonElement e : pageItems(folder)) {
				JsonObject o = e.getAsJsonObject();
				if (o.get("id").getAsString().equals(id)) {
					Map<String, String> a = new HashMap<String, String>();
					a.put("mzName", o.get("title").getAsString());
					a.put("mzDesc", o.has("description") ? o.get("description").getAsString() : "");
					a.put("detailHref", o.get("detailUrl").getAsString());
					return a;
				}
			}
		}
		return null;
	}

	/** index.html is page 0, index_N.html page N; past the end the page has no infos. */
	private Object newsPage(String folder, int page) {
		if (!site.getAsJsonObject("pages").has(folder)) {
			return null;
		}
		JsonArray all = pageItems(folder), infos = new JsonArray(), imgs = new JsonArray();
		for (int i = page * PAGE; i < all.size() && i < (page + 1) * PAGE; i++) {
			JsonObject info = all.get(i).getAsJsonObject();
			info.addProperty("commentNum", count("comments", "mzId", info.get("id").getAsString(), null, null));
			infos.add(info);
		}
		for (int i = 0; page == 0 && i < all.size() && i < 3; i++) {
			imgs.add(all.get(i));
		}
		JsonObject o = new JsonObject();
		o.add("infos", infos);
		o.add("imgs", imgs);
		return o;
	}

	// ---------------------------------------------------------------- site service *.do

	private Object service(String op, Map<String, String> p) throws Exception {
		if (op.equals("appCommentAdd.do") || op.equals("appCommentList.do")) {
			if (op.equals("appCommentAdd.do")) {
				Map<String, String> u = user("userId", p.get("memberId"));
				if (empty(p.get("content")) || empty(p.get("currInfoid"))) {
					return status(0, "评论内容不能为空");
				}
				// the screens send the text URL-encoded once more than the query itself
				addComment(p.get("currInfoid"), u, URLDecoder.decode(p.get("content"), "UTF-8"), p.get("replyCommentId"));
				return status(1, "评论成功");
			}
			return commentPage(find("comments", "mzId", p.get("currInfoid")), num(p.get("page"), 1));
		}
		if (op.equals("appCommentCount.do")) {
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (String id : String.valueOf(p.get("infoIds")).split(",")) {
				Map<String, Object> c = new LinkedHashMap<String, Object>();
				c.put("infoId", id);
				c.put("count", count("comments", "mzId", id, null, null));
				l.add(c);
			}
			return l;
		}
		if (op.equals("appCommentPraiseAdd.do")) {
			Map<String, String> c = get("comments", p.get("objId"));
			if (c == null) {
				return status(0, "评论不存在");
			}
			c.put("praiseNum", String.valueOf(num(c.get("praiseNum"), 0) + 1));
			return status(1, "点赞成功");
		}
		if (op.equals("appMregister.do") || op.equals("appMlogin.do") || op.equals("appThirdParty.do")) {
			Map<String, String> u = user("userName", op.equals("appThirdParty.do") ? p.get("loginName") : p.get("userName"));
			if (op.equals("appMlogin.do")) {
				return u != null && u.get("passwd").equalsIgnoreCase(String.valueOf(p.get("passWord"))) ? userInfo(u, 1, "登录成功") : userInfo(null, 0, "用户名或密码错误");
			}
			if (u == null) {
				u = addUser(op.equals("appThirdParty.do") ? p.get("loginName") : p.get("userName"), op.equals("appThirdParty.do") ? "" : p.get("passWord"), p.get("nickName"), p.get("imgPath"));
			} else if (op.equals("appMregister.do")) {
				return userInfo(null, 0, "用户名已经存在");
			}
			return u == null ? userInfo(null, 0, "用户名不能为空") : userInfo(u, 1, "成功");
		}
		if (op.equals("appMlogout.do")) {
			return status(1, "退出成功");
		}
		if (op.equals("replyMe.do") || op.equals("myCommentInfos.do")) {
			boolean replies = op.equals("replyMe.do");
			List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
			for (Map<String, String> c : tables.get("comments")) {
				Map<String, String> parent = get("comments", c.get("pid"));
				boolean mine = replies ? parent != null && eq(parent.get("memberId"), p.get("memberId")) : eq(c.get("memberId"), p.get("memberId"));
				Map<String, String> a = asset(c.get("mzId")) != null ? asset(c.get("mzId")) : pageAsset(c.get("mzId"));
				if (mine && a != null) {
					Map<String, Object> r = new LinkedHashMap<String, Object>();
					r.put("id", c.get("id"));
					r.put("infoId", c.get("mzId"));
					r.put("title", a.get("mzName"));
					r.put("detailUrl", a.get("detailHref"));
					r.put("content", c.get("content"));
					r.put("addTime", c.get("createTime"));
					r.put("memberName", c.get("memberName"));
					r.put("memberIcon", c.get("memberIcon"));
					if (parent != null) {
						Map<String, String> reply = new LinkedHashMap<String, String>(parent);
						reply.put("addTime", parent.get("createTime"));
						r.put("reply", reply);
					}
					data.add(r);
				}
			}
			Map<String, Object> o = new LinkedHashMap<String, Object>();
			Map<String, String> u = user("userId", p.get("memberId"));
			o.put("miniIcon", u == null ? "" : u.get("userIcon"));
			o.put("data", data);
			return o;
		}
		if (op.equals("commentDel.do")) {
			int n = delete("comments", "id", p.get("commentIds"));
			return status(n > 0 ? 1 : 0, n > 0 ? "删除成功" : "评论不存在");
		}
		if (op.equals("appOpinionAdd.do")) {
			if (empty(p.get("content"))) {
				return status(0, "反馈内容不能为空");
			}
			Map<String, String> s = new LinkedHashMap<String, String>(p);
			s.put("id", String.valueOf(nextId++));
			s.put("createTime", now());
			tables.get("suggests").add(s);
			return status(1, "反馈成功");
		}
		if (op.equals("appSearch.do")) {
			List<JsonElement> found = new ArrayList<JsonElement>();
			for (String folder : site.getAsJsonObject("pages").keySet()) {
				for (JsonElement e : pageItems(folder)) {
					if (e.getAsJsonObject().get("title").getAsString().contains(String.valueOf(p.get("key")))) {
						found.add(e);
					}
				}
			}
			Map<String, Object> o = new LinkedHashMap<String, Object>();
			o.put("infos", gson.toJsonTree(page(found, num(p.get("page"), 1), PAGE)));
			o.put("imgs", new ArrayList<Object>());
			return o;
		}
		return null;
	}

	private Map<String, Object> userInfo(Map<String, String> u, int ok, String msg) {
		Map<String, Object> o = status(ok, msg);
		if (u != null) {
			Map<String, String> d = new LinkedHashMap<String, String>();
			d.put("id", u.get("userId"));
			d.put("userName", u.get("userName"));
			d.put("nickName", u.get("nickName"));
			d.put("memberIcon", u.get("userIcon"));
			o.put("data", d);
			o.put("memberIcon", u.get("userIcon"));
			o.put("miniIcon", u.get("userIcon"));
		}
		return o;
	}

	// ---------------------------------------------------------------- live ("portal")

	private Object live(String op, Map<String, String> p) {
		if (op.equals("getChannelsByTime")) {
			List<Map<String, String>> l = new ArrayList<Map<String, String>>();
			for (Map<String, String> z : tables.get("zhibo")) {
				l.add(view("zhibo", z, null));
			}
			Map<String, Object> data = new LinkedHashMap<String, Object>(), o = new LinkedHashMap<String, Object>();
			data.put("dList", l);
			o.put("message", status(1, "成功"));
			o.put("data", data);
			return o;
		}
		if (op.equals("getEPG")) {
			String day = p.get("programTime");
			Map<String, Object> o = new LinkedHashMap<String, Object>();
			o.put("message", status(1, "成功"));
			o.put("data", epg(p.get("channelId"), empty(day) ? today() : day.replace('-', '/')));
			return o;
		}
		return null;
	}

	/** The day's programmes of a channel from its daily schedule; those already over can be played back. */
	List<Map<String, String>> epg(String channelId, String day) {
		List<Map<String, String>> l = new ArrayList<Map<String, String>>();
		JsonElement sched = site.get("epg");
		Map<String, String> ch = get("zhibo", channelId);
		if (ch == null) {
			return l;
		}
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd HH:mm");
			for (JsonElement e : sched.getAsJsonArray()) {
				JsonObject s = e.getAsJsonObject();
				Map<String, String> m = new LinkedHashMap<String, String>();
				m.put("id", channelId + day.replace("/", "") + s.get("time").getAsString().replace(":", ""));
				m.put("zbMzId", channelId);
				m.put("epgName", s.get("epgName").getAsString());
				m.put("startTime", day + " " + s.get("time").getAsString());
				m.put("epgTime", s.get("epgTime").getAsString());
				Date end = new Date(f.parse(m.get("startTime")).getTime() + Long.parseLong(m.get("epgTime")) * 60000L);
				m.put("endTime", f.format(end));
				m.put("backAddress", end.before(new Date()) ? "[{\"bfUrl\":\"" + ch.get("backUrl") + "?start=" + m.get("id") + "\"}]" : "");
				l.add(m);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return l;
	}

	// ---------------------------------------------------------------- making ("allmedia")

	private Object making(String op, Map<String, String> p) throws Exception {
		String me = p.get("memberCode");
		if (op.equals("making/makingAll.do") || op.equals("making/makingQuery.do")) {
			List<Map<String, String>> l = new ArrayList<Map<String, String>>();
			for (Map<String, String> a : tables.get("paike")) {
				boolean mine = eq(a.get("memberId"), me);
				if (op.endsWith("makingQuery.do") ? mine : (empty(p.get("id")) || eq(a.get("id"), p.get("id")))
						&& (empty(p.get("taskId")) || eq(a.get("jobId"), p.get("taskId"))) && ("6".equals(a.get("status")) || !empty(p.get("id")))) {
					l.add(a);
				}
			}
			if (op.endsWith("makingQuery.do")) {
				Map<String, Object> o = new LinkedHashMap<String, Object>();
				String[][] states = { { "reject", "3" }, { "audit", "1" }, { "online", "6" } }; // MyVideoActivity: 3/7 rejected, 6 online, 0 dropped, others in audit
				for (String[] s : states) {
					List<Map<String, Object>> part = new ArrayList<Map<String, Object>>();
					for (Map<String, String> a : l) {
						if (s[1].equals(a.get("status"))) {
							part.add(makingInfo(a, me));
						}
					}
					o.put(s[0], part);
				}
				return o;
			}
			List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
			for (Map<String, String> a : page(l, num(p.get("currPage"), 1), num(p.get("pageSize"), 15))) {
				data.add(makingInfo(a, me));
			}
			Map<String, Object> o = status(1, "成功");
			o.put("data", data);
			return o;
		}
		if (op.equals("making/delete.do")) {
			return status(deleteMakings(p.get("ids")) > 0 ? 1 : 0, "删除");
		}
		if (op.equals("praise/somePraise.do") || op.equals("praise/deletePraise.do")) {
			boolean add = op.endsWith("somePraise.do");
			Map<String, String> u = user("userId", me);
			int r = praise(add, p.get("objId"), me, u == null ? p.get("memberName") : u.get("nickName"), u == null ? p.get("memberIcon") : u.get("userIcon"));
			// MakingTeaDetailFragment takes an answer containing "yes" as success
			Map<String, Object> o = status(r, r == 1 ? (add ? "点赞成功" : "取消成功") : "操作失败");
			o.put("status", r == 1 ? "yes" : "no");
			o.put("result", r == 1 ? "yes" : "no");
			o.put("praiseNum", count("praises", "mzId", p.get("objId"), null, null));
			return o;
		}
		if (op.equals("praise/somePraiseList.do")) {
			List<Map<String, String>> l = new ArrayList<Map<String, String>>();
			for (Map<String, String> r : tables.get("praises")) {
				Map<String, String> a = asset(r.get("mzId"));
				if (a != null && eq(a.get("memberId"), me)) {
					l.add(joined(r, a));
				}
			}
			return pager(l, num(p.get("page"), 1));
		}
		if (op.equals("comment/commentsQyery.do")) {
			return commentPage(find("comments", "mzId", p.get("objId")), num(p.get("page"), 1));
		}
		if (op.equals("comment/comments.do")) {
			if (empty(p.get("content")) || asset(p.get("objId")) == null) {
				return status(0, "评论失败");
			}
			Map<String, String> u = user("userId", me);
			if (u == null) {
				u = new HashMap<String, String>();
				u.put("userId", me);
				u.put("nickName", p.get("memberName") == null ? null : URLDecoder.decode(p.get("memberName"), "UTF-8"));
				u.put("userIcon", p.get("memberIcon"));
			}
			addComment(p.get("objId"), u, URLDecoder.decode(p.get("content"), "UTF-8"), p.get("parentId"));
			return status(1, "评论成功");
		}
		if (op.equals("comment/commentsMy.do") || op.equals("comment/myComments.do")) {
			boolean toMe = op.endsWith("commentsMy.do");
			List<Map<String, String>> l = new ArrayList<Map<String, String>>();
			for (Map<String, String> c : tables.get("comments")) {
				Map<String, String> a = asset(c.get("mzId"));
				if (a != null && (toMe ? eq(a.get("memberId"), me) : eq(c.get("memberId"), me))) {
					l.add(joined(c, a));
				}
			}
			return pager(l, num(p.get("currPage"), 1));
		}
		if (op.equals("comment/delete.do")) {
			return status(delete("comments", "id", p.get("ids")) > 0 ? 1 : 0, "删除");
		}
		return null;
	}

	private Map<String, Object> makingInfo(Map<String, String> a, String viewer) {
		Map<String, String> v = view("paike", a, viewer);
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", v.get("id"));
		m.put("assetId", v.get("id"));
		m.put("title", v.get("mzName"));
		m.put("remark", v.get("mzDesc"));
		m.put("posterUrl", v.get("showUrl"));
		m.put("playUrl", v.get("bfUrl"));
		m.put("memberName", v.get("memberName"));
		m.put("memberIcon", v.get("memberIcon"));
		m.put("createTime", v.get("updateTime"));
		m.put("source", v.get("source"));
		m.put("taskId", v.get("jobId"));
		m.put("status", v.get("status"));
		m.put("praiseNum", num(v.get("praiseNum"), 0));
		m.put("commentNum", num(v.get("commentNum"), 0));
		m.put("isPraise", "1".equals(v.get("ifPraise")) ? "no" : "yes"); // the app's isPraise: "yes" = may praise, "no" = praised
		m.put("isCollected", "1".equals(v.get("ifCollect")));
		return m;
	}

	private Map<String, Object> commentPage(List<Map<String, String>> l, int page) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> c : l) {
			Map<String, String> r = new LinkedHashMap<String, String>(c);
			r.put("addTime", c.get("createTime"));
			r.put("replyContent", get("comments", c.get("pid")) == null ? "" : get("comments", c.get("pid")).get("content"));
			rows.add(r);
		}
		return pager(rows, page);
	}

	private Map<String, Object> pager(List<Map<String, String>> l, int page) {
		Map<String, Object> pager = new LinkedHashMap<String, Object>(), o = new LinkedHashMap<String, Object>();
		pager.put("currentPage", page);
		pager.put("pageSize", PAGE * 2);
		pager.put("totalCount", l.size());
		pager.put("totalPage", (l.size() + PAGE * 2 - 1) / (PAGE * 2));
		o.put("pager", pager);
		o.put("data", page(l, page, PAGE * 2));
		return o;
	}

	// ---------------------------------------------------------------- uploads

	private Object upload(String op, Map<String, String> p, Map<String, byte[]> parts) {
		if (op.equals("memberUploadIcon.do")) {
			Map<String, String> u = user("userId", p.get("id"));
			String url = keep(parts, "image");
			if (u == null || url == null) {
				return userInfo(null, 0, "上传失败");
			}
			u.put("userIcon", url);
			return userInfo(u, 1, "上传成功");
		}
		if (op.equals("makingUpload.do")) {
			if (empty(p.get("title")) || parts.isEmpty()) {
				return status(0, "上传失败");
			}
			String video = null, img = null;
			for (String k : parts.keySet()) {
				if (k.toLowerCase(Locale.ROOT).startsWith("video")) {
					video = keepOne(k, parts.get(k));
				} else {
					img = keepOne(k, parts.get(k));
				}
			}
			Map<String, String> u = user("userId", p.get("memberCode"));
			Map<String, String> a = new LinkedHashMap<String, String>();
			a.put("id", String.valueOf(nextId++));
			a.put("mzName", p.get("title"));
			a.put("mzDesc", p.containsKey("remark") ? p.get("remark") : "");
			a.put("showUrl", img == null ? base + "img/paike.png" : img);
			a.put("bfUrl", video == null ? img : video);
			a.put("jobId", p.containsKey("taskId") ? p.get("taskId") : "");
			a.put("memberId", p.get("memberCode"));
			a.put("memberName", u != null ? u.get("nickName") : p.containsKey("memberName") ? p.get("memberName") : p.get("memberCode"));
			a.put("memberIcon", u != null ? u.get("userIcon") : "");
			a.put("source", "拍客上传");
			a.put("status", "1");
			a.put("updateTime", now());
			tables.get("paike").add(a);
			Map<String, Object> o = status(1, "上传成功");
			o.put("id", a.get("id"));
			return o;
		}
		return null;
	}

	private String keep(Map<String, byte[]> parts, String prefix) {
		String url = null;
		for (Map.Entry<String, byte[]> e : parts.entrySet()) {
			url = keepOne(prefix + "-" + e.getKey(), e.getValue());
		}
		return url;
	}

	private String keepOne(String name, byte[] b) {
		String key = (nextId++) + "-" + name.replaceAll("[^A-Za-z0-9._-]", "_");
		files.put(key, b);
		return base + "files/" + key;
	}

	// ---------------------------------------------------------------- weather

	private Object weather(Map<String, String> p) {
		for (JsonElement e : site.getAsJsonArray("weather")) {
			JsonObject c = e.getAsJsonObject();
			if (eq(c.get("city").getAsString(), p.get("city")) || eq(c.get("citykey").getAsString(), p.get("citykey"))) {
				JsonObject data = new JsonObject(), o = new JsonObject();
				JsonArray days = c.getAsJsonArray("days"), forecast = new JsonArray();
				String[] wk = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
				Calendar cal = Calendar.getInstance();
				cal.add(Calendar.DATE, -1);
				for (int i = 0; i < days.size(); i++, cal.add(Calendar.DATE, 1)) {
					JsonObject d = days.get(i).getAsJsonObject().deepCopy();
					d.addProperty("date", cal.get(Calendar.DATE) + "日" + wk[cal.get(Calendar.DAY_OF_WEEK) - 1]);
					if (i == 0) {
						d.add("fx", d.remove("fengxiang"));
						d.add("fl", d.remove("fengli"));
						data.add("yesterday", d);
					} else {
						forecast.add(d);
					}
				}
				data.addProperty("city", c.get("city").getAsString());
				data.addProperty("wendu", c.get("wendu").getAsString());
				data.add("forecast", forecast);
				o.add("data", data);
				o.addProperty("status", 1000);
				o.addProperty("desc", "OK");
				return o;
			}
		}
		JsonObject o = new JsonObject();
		o.addProperty("status", 1002);
		o.addProperty("desc", "invilad-citykey");
		return o;
	}

	// ---------------------------------------------------------------- store (shared with StandInThrift)

	Map<String, String> get(String table, String id) {
		for (Map<String, String> r : tables.get(table)) {
			if (id != null && id.equals(r.get("id"))) {
				return r;
			}
		}
		return null;
	}

	/** An asset of any kind by id. */
	Map<String, String> asset(String id) {
		for (String k : KINDS) {
			if (get(k, id) != null) {
				return get(k, id);
			}
		}
		return null;
	}

	String kindOf(String id) {
		for (String k : KINDS) {
			if (get(k, id) != null) {
				return k;
			}
		}
		return null;
	}

	List<Map<String, String>> find(String table, String key, String value) {
		List<Map<String, String>> l = new ArrayList<Map<String, String>>();
		for (Map<String, String> r : tables.get(table)) {
			if (eq(r.get(key), value)) {
				l.add(r);
			}
		}
		return l;
	}

	int count(String table, String key, String value, String key2, String value2) {
		int n = 0;
		for (Map<String, String> r : find(table, key, value)) {
			n += key2 == null || eq(r.get(key2), value2) ? 1 : 0;
		}
		return n;
	}

	Map<String, String> user(String key, String value) {
		List<Map<String, String>> l = find("users", key, value);
		return l.isEmpty() || empty(value) ? null : l.get(0);
	}

	Map<String, String> addUser(String userName, String passwd, String nickName, String icon) {
		if (empty(userName)) {
			return null;
		}
		Map<String, String> u = new LinkedHashMap<String, String>();
		u.put("userId", String.valueOf(nextId++));
		u.put("userName", userName);
		u.put("passwd", passwd == null ? "" : passwd);
		u.put("nickName", empty(nickName) ? userName : nickName);
		u.put("userIcon", icon == null ? "" : icon);
		tables.get("users").add(u);
		return u;
	}

	Map<String, String> addComment(String mzId, Map<String, String> u, String content, String pid) {
		Map<String, String> c = new LinkedHashMap<String, String>();
		c.put("id", String.valueOf(nextId++));
		c.put("mzId", mzId);
		c.put("memberId", u == null ? "" : u.get("userId"));
		c.put("memberName", u == null ? "网友" : u.get("nickName"));
		c.put("memberIcon", u == null || u.get("userIcon") == null ? "" : u.get("userIcon"));
		c.put("content", content);
		c.put("pid", pid == null ? "" : pid);
		c.put("status", "1");
		c.put("createTime", now());
		tables.get("comments").add(c);
		return c;
	}

	/** 1 when the praise was added or removed, -1 when there was nothing to do. */
	int praise(boolean add, String mzId, String userId, String name, String icon) {
		boolean has = count("praises", "mzId", mzId, "memberId", userId) > 0;
		if (empty(userId) || asset(mzId) == null || add == has) {
			return -1;
		}
		if (!add) {
			tables.get("praises").removeIf(r -> eq(r.get("mzId"), mzId) && eq(r.get("memberId"), userId));
			return 1;
		}
		Map<String, String> r = new LinkedHashMap<String, String>();
		r.put("id", String.valueOf(nextId++));
		r.put("mzId", mzId);
		r.put("memberId", userId);
		r.put("memberName", name == null ? userId : name);
		r.put("memberIcon", icon == null ? "" : icon);
		r.put("createTime", now());
		tables.get("praises").add(r);
		return 1;
	}

	/** Deletes the rows whose key is one of the comma-separated values; the number deleted. */
	int delete(String table, String key, String values) {
		int before = tables.get(table).size();
		for (String v : String.valueOf(values).split(",")) {
			tables.get(table).removeIf(r -> eq(r.get(key), v.trim()));
		}
		return before - tables.get(table).size();
	}

	int deleteMakings(String ids) {
		int n = delete("paike", "id", ids);
		for (String id : String.valueOf(ids).split(",")) {
			delete("comments", "mzId", id);
			delete("collects", "mzId", id);
			delete("praises", "mzId", id);
		}
		return n;
	}

	/** An asset as lists show it: its own fields plus counts, the viewer's praise/collect and (live) the programme on now. */
	Map<String, String> view(String kind, Map<String, String> a, String viewer) {
		Map<String, String> v = new LinkedHashMap<String, String>(a);
		String id = a.get("id");
		v.put("mzType", MZ_TYPES[java.util.Arrays.asList(KINDS).indexOf(kind)]);
		v.put("commentNum", String.valueOf(count("comments", "mzId", id, null, null)));
		v.put("praiseNum", String.valueOf(count("praises", "mzId", id, null, null)));
		v.put("collectNum", String.valueOf(count("collects", "mzId", id, null, null)));
		v.put("ifPraise", count("praises", "mzId", id, "memberId", viewer) > 0 && !empty(viewer) ? "1" : "0");
		v.put("ifCollect", count("collects", "mzId", id, "memberId", viewer) > 0 && !empty(viewer) ? "1" : "0");
		if ("zhibo".equals(kind)) {
			Date now = new Date();
			SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd HH:mm");
			for (Map<String, String> e : epg(id, today())) {
				try {
					if (!f.parse(e.get("startTime")).after(now) && f.parse(e.get("endTime")).after(now)) {
						v.put("epgName", e.get("epgName"));
						v.put("startTime", e.get("startTime").substring(11));
						v.put("endTime", e.get("endTime").substring(11));
					}
				} catch (Exception ex) {
					throw new IllegalStateException(ex);
				}
			}
		}
		return v;
	}

	/** A comment, collect or praise row with the asset it is about. */
	Map<String, String> joined(Map<String, String> r, Map<String, String> a) {
		Map<String, String> v = new LinkedHashMap<String, String>(r);
		String kind = kindOf(a.get("id"));
		v.put("mzName", a.get("mzName"));
		v.put("mzType", MZ_TYPES[java.util.Arrays.asList(KINDS).indexOf(kind)]);
		v.put("haibao", a.containsKey("showUrl") ? a.get("showUrl") : a.get("titleImg"));
		v.put("detailHref", a.containsKey("detailHref") ? a.get("detailHref") : "");
		v.put("mzAuthor", a.containsKey("memberName") ? a.get("memberName") : a.get("editPerson"));
		v.put("mzSource", a.get("source"));
		v.put("mzCreateTime", a.get("updateTime"));
		return v;
	}

	// ---------------------------------------------------------------- helpers

	static <T> List<T> page(List<T> l, int page, int size) {
		int from = Math.max(0, (page - 1) * size);
		return new ArrayList<T>(l.subList(Math.min(from, l.size()), Math.min(from + size, l.size())));
	}

	static Map<String, Object> status(int ok, String msg) {
		Map<String, Object> o = new LinkedHashMap<String, Object>();
		o.put("status", String.valueOf(ok));
		o.put("msg", msg);
		return o;
	}

	static int num(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	static boolean eq(String a, String b) {
		return a != null && a.equals(b);
	}

	static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String today() {
		return new SimpleDateFormat("yyyy/MM/dd").format(new Date());
	}

	private static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static void form(String q, Map<String, String> p) throws Exception {
		if (q != null) {
			for (String kv : q.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0) {
					p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
				}
			}
		}
	}

	/** Splits a multipart body: text fields go to p, file parts (by field name) to files. */
	private static void multipart(byte[] body, String boundary, Map<String, String> p, Map<String, byte[]> files) {
		String s = new String(body, StandardCharsets.ISO_8859_1);
		String sep = "--" + boundary;
		for (int i = s.indexOf(sep); i >= 0;) {
			int next = s.indexOf(sep, i + sep.length());
			if (next < 0) {
				break;
			}
			String part = s.substring(i + sep.length(), next);
			int h = part.indexOf("\r\n\r\n");
			if (h > 0) {
				String head = part.substring(0, h);
				byte[] data = part.substring(h + 4, Math.max(h + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
				Matcher n = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
				if (n.find()) {
					if (head.contains("filename=")) {
						files.put(n.group(1), data);
					} else {
						p.put(n.group(1), new String(data, StandardCharsets.UTF_8));
					}
				}
			}
			i = next;
		}
	}

	/** A plain picture for the image URLs of the data, its colour taken from the name. */
	static byte[] png(String name) throws Exception {
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(160, 120, java.awt.image.BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = img.getGraphics();
		g.setColor(new java.awt.Color(name.hashCode() & 0xffffff));
		g.fillRect(0, 0, 160, 120);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		javax.imageio.ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
