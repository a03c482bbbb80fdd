// Stand-in for the Thrift servers: TCommonService (columns, recommendations, users, actions, app version) and the search service, over StandInServer's data.
package com.mivinex.standin;

import com.mivinex.ott.common.thrift.TCommonService;
import com.mivinex.ott.common.thrift.TSearchResult;
import com.mivinex.ott.common.thrift.TSearchService;

import org.apache.thrift.TProcessor;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.server.TServer;
import org.apache.thrift.server.TThreadPoolServer;
import org.apache.thrift.transport.TServerSocket;
import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransportException;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.mivinex.standin.StandInServer.empty;
import static com.mivinex.standin.StandInServer.eq;

public class StandInThrift implements TCommonService.Iface, TSearchService.Iface {
	private final StandInServer store;
	private final List<TServer> servers = new ArrayList<TServer>();
	/** Accepted connections: stop() closes them too, so a client's pooled connection sees the server go down. */
	private final List<TSocket> clients = Collections.synchronizedList(new ArrayList<TSocket>());

	StandInThrift(StandInServer store) {
		this.store = store;
	}

	void start(int commonPort, int searchPort) throws Exception {
		serve(new TCommonService.Processor<TCommonService.Iface>(this), commonPort);
		serve(new TSearchService.Processor<TSearchService.Iface>(this), searchPort);
	}

	private void serve(TProcessor processor, int port) throws Exception {
		TServerSocket socket = new TServerSocket(new InetSocketAddress("127.0.0.1", port)) {
			@Override
			public TSocket accept() throws TTransportException {
				TSocket client = super.accept();
				clients.add(client);
				return client;
			}
		};
		final TServer server = new TThreadPoolServer(new TThreadPoolServer.Args(socket).processor(processor)
				.protocolFactory(new TBinaryProtocol.Factory()).minWorkerThreads(2));
		Thread th = new Thread(server::serve, "standin-thrift-" + port);
		th.setDaemon(true);
		th.start();
		for (int i = 0; i < 200 && !server.isServing(); i++) {
			Thread.sleep(10);
		}
		servers.add(server);
	}

	void stop() {
		for (TServer server : servers) {
			server.stop();
		}
		synchronized (clients) {
			for (TSocket client : clients) {
				client.close();
			}
		}
	}

	/** The user id behind what the app sends as userId (some screens send the user name). */
	private String uid(String userId) {
		Map<String, String> u = store.user("userId", userId);
		if (u == null) {
			u = store.user("userName", userId);
		}
		return u == null ? userId : u.get("userId");
	}

	// ---------------------------------------------------------------- TCommonService

	@Override
	public int actionOperate(Map<String, String> p) {
		synchronized (store) {
			String type = String.valueOf(p.get("commActionType")), mzId = p.get("mzId"), user = uid(p.get("userId"));
			if (type.equals("addComment")) {
				if (empty(user) || empty(p.get("content")) || store.asset(mzId) == null) {
					return -1;
				}
				store.addComment(mzId, store.user("userId", user), p.get("content"), p.get("commId"));
				return 1;
			}
			if (type.equals("delComment")) {
				return store.delete("comments", "id", p.get("id")) > 0 ? 1 : -1;
			}
			if (type.equals("addCollect")) {
				if (empty(user) || store.asset(mzId) == null || store.count("collects", "mzId", mzId, "memberId", user) > 0) {
					return -1;
				}
				Map<String, String> c = new LinkedHashMap<String, String>();
				c.put("id", String.valueOf(store.nextId++));
				c.put("mzId", mzId);
				c.put("memberId", user);
				c.put("createTime", StandInServer.now());
				store.tables.get("collects").add(c);
				return 1;
			}
			if (type.equals("delCollect")) {
				if (!empty(p.get("id"))) {
					return store.delete("collects", "id", p.get("id")) > 0 ? 1 : -1;
				}
				int before = store.tables.get("collects").size();
				store.tables.get("collects").removeIf(r -> eq(r.get("mzId"), mzId) && eq(r.get("memberId"), user));
				return store.tables.get("collects").size() < before ? 1 : -1;
			}
			if (type.equals("addPraise") || type.equals("delPraise")) {
				Map<String, String> u = store.user("userId", user);
				return store.praise(type.equals("addPraise"), mzId, user, u == null ? null : u.get("nickName"), u == null ? null : u.get("userIcon"));
			}
			if (type.equals("updateUser")) {
				Map<String, String> u = store.user("userName", p.get("userName"));
				if (u == null) {
					return -1;
				}
				for (String k : new String[] { "passwd", "nickName", "mob", "email", "site", "userIcon" }) {
					if (!empty(p.get(k))) {
						u.put(k, p.get(k));
					}
				}
				return 1;
			}
			if (type.equals("addSugget")) {
				if (empty(p.get("content"))) {
					return -1;
				}
				Map<String, String> r = new LinkedHashMap<String, String>(p);
				r.put("id", String.valueOf(store.nextId++));
				r.put("createTime", StandInServer.now());
				store.tables.get("suggests").add(r);
				return 1;
			}
			if (type.equals("deleteMaking")) {
				return store.deleteMakings(mzId) > 0 ? 1 : -1;
			}
			return -1;
		}
	}

	@Override
	public List<Map<String, String>> getSubLm(Map<String, String> p) {
		synchronized (store) {
			List<Map<String, String>> l = new ArrayList<Map<String, String>>();
			String lmId = empty(p.get("lmId")) ? "0" : p.get("lmId");
			for (Map<String, String> c : store.tables.get("columns")) {
				if (eq(c.get("siteId"), p.get("siteId")) && eq(c.get("pid"), lmId)) {
					l.add(new HashMap<String, String>(c));
				}
			}
			return l;
		}
	}

	@Override
	public List<Map<String, String>> getRecomMz(Map<String, String> p) {
		synchronized (store) {
			List<Map<String, String>> l = new ArrayList<Map<String, String>>();
			for (String kind : new String[] { "zhibo", "vods" }) {
				for (Map<String, String> a : store.tables.get(kind)) {
					if (eq(a.get("recomLm"), p.get("lmId"))) {
						Map<String, String> v = store.view(kind, a, null);
						v.put("mzId", a.get("id"));
						v.put("mzType", kind.equals("zhibo") ? "zhibo" : "vod");
						v.put("posterUrl", kind.equals("zhibo") ? a.get("logoUrl") : a.get("showUrl"));
						l.add(v);
					}
				}
			}
			return l;
		}
	}

	@Override
	public String findUname(Map<String, String> p) {
		synchronized (store) {
			String type = String.valueOf(p.get("type"));
			Map<String, String> u = store.user("userName", p.get("userName"));
			Map<String, String> r = new LinkedHashMap<String, String>();
			if (empty(p.get("userName"))) {
				r.put("num", "9");
			} else if (type.equals("addUser")) {
				if (u == null) {
					u = store.addUser(p.get("userName"), p.get("passwd"), p.get("nickName"), p.get("userIcon"));
					r.put("num", "1");
				} else {
					r.put("num", "2");
					u = empty(p.get("platformType")) ? null : u;
				}
			} else if (type.equals("userLogin")) {
				boolean ok = u != null && u.get("passwd").equalsIgnoreCase(String.valueOf(p.get("passwd")));
				r.put("num", ok ? "1" : "2");
				u = ok ? u : null;
			} else if (type.equals("findUserName")) {
				r.put("num", u == null ? "0" : "1");
				u = null;
			} else {
				r.put("num", "9");
				u = null;
			}
			if (u != null) {
				r.put("userId", u.get("userId"));
				r.put("nickName", u.get("nickName"));
				r.put("userIcon", u.get("userIcon"));
			}
			return store.gson.toJson(r);
		}
	}

	@Override
	public Map<String, String> getInfoDetail(Map<String, String> p) {
		synchronized (store) {
			Map<String, String> r = new HashMap<String, String>();
			if ("getSoftwareUpgrade".equals(p.get("commActionType"))) {
				for (Map.Entry<String, com.google.gson.JsonElement> e : store.site.getAsJsonObject("version").entrySet()) {
					r.put(e.getKey(), e.getValue().getAsString());
				}
			}
			return r;
		}
	}

	// ---------------------------------------------------------------- search service

	@Override
	public TSearchResult search(Map<String, String> p) {
		synchronized (store) {
			String type = String.valueOf(p.get("searchType")), viewer = uid(p.get("memberId"));
			List<Map<String, String>> l = new ArrayList<Map<String, String>>();
			if (java.util.Arrays.asList(StandInServer.KINDS).contains(type)) {
				boolean own = "0".equals(p.get("ifSelectAll"));
				for (Map<String, String> a : store.tables.get(type)) {
					if (match(a, p, "siteId", "lmId", "jobId", "status") && (!own || eq(a.get("memberId"), viewer))
							&& (empty(p.get("kwords")) || String.valueOf(a.get("mzName")).contains(p.get("kwords")))) {
						l.add(store.view(type, a, viewer));
					}
				}
			} else if (type.equals("epgs")) {
				l = store.epg(p.get("zbMzId"), empty(p.get("date")) ? StandInServer.today() : p.get("date"));
			} else if (type.equals("comments") || type.equals("collects") || type.equals("praise")) {
				for (Map<String, String> r : store.tables.get(type.equals("praise") ? "praises" : type)) {
					Map<String, String> a = store.asset(r.get("mzId"));
					if (a != null && match(r, p, "mzId", "pid", "status") && (empty(p.get("memberId")) || eq(r.get("memberId"), viewer))
							&& (empty(p.get("toMemberId")) || eq(a.get("memberId"), uid(p.get("toMemberId"))))) {
						Map<String, String> v = store.joined(r, a);
						if (empty(p.get("mzType")) || eq(v.get("mzType"), p.get("mzType"))) {
							l.add(v);
						}
					}
				}
				Collections.reverse(l);
			}
			int size = StandInServer.num(p.get("pageSize"), 10);
			return new TSearchResult(l.size(), StandInServer.page(l, StandInServer.num(p.get("pageYema"), 1), size));
		}
	}

	/** Each named filter that the request gives must equal the row's value (a row without the field passes siteId). */
	private static boolean match(Map<String, String> row, Map<String, String> p, String... keys) {
		for (String k : keys) {
			if (!empty(p.get(k)) && !eq(row.get(k), p.get(k)) && !(k.equals("siteId") && row.get(k) == null)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public Map<String, String> getMzDetail(Map<String, String> p) {
		synchronized (store) {
			String kind = store.kindOf(p.get("id"));
			return kind == null ? new HashMap<String, String>() : store.view(kind, store.asset(p.get("id")), uid(p.get("memberId")));
		}
	}
}
