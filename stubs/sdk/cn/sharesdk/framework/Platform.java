// Stand-in for ShareSDK's Platform: signing in and sharing answer on the main thread with the user
// set by ShareSDK.setUser, or with onError when nobody is set.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {

	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	protected Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void removeAccount() {
		db.userId = "";
		db.userName = "";
		db.userIcon = "";
	}

	public void showUser(String account) {
		answer(ACTION_USER_INFOR);
	}

	/**
	 * The params are ignored and nothing is posted, whereas ShareSDK's own share sends the content
	 * to the platform.
	 */
	public void share(ShareParams params) {
		answer(ACTION_SHARE);
	}

	private void answer(final int action) {
		final String[] user = ShareSDK.user;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (user == null) {
					listener.onError(Platform.this, action, new IllegalStateException("not authorized"));
					return;
				}
				db.userId = user[0];
				db.userName = user[1];
				db.userIcon = user[2];
				HashMap<String, Object> res = new HashMap<String, Object>();
				res.put("id", user[0]);
				res.put("nickname", user[1]);
				res.put("icon", user[2]);
				listener.onComplete(Platform.this, action, res);
			}
		});
	}

	/** The content of one share, kept as a map as the share theme hands it over. */
	public static class ShareParams {

		private final HashMap<String, Object> params;

		public ShareParams() {
			this(new HashMap<String, Object>());
		}

		public ShareParams(HashMap<String, Object> params) {
			this.params = params;
		}

		public void setTitle(String title) {
			params.put("title", title);
		}

		public void setText(String text) {
			params.put("text", text);
		}

		public String getText() {
			return (String) params.get("text");
		}

		public HashMap<String, Object> toMap() {
			return params;
		}
	}
}
