/*
 * Checks DBAdapter's per-type history: presence by word and type, changing an entry's third value,
 * a listing capped at five, and clearing by type.
 */
package com.mivinex.news.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DBAdapterTest {

	@Test
	public void historyKeepsNewestFivePerTypeAndClearsByType() {
		DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
		// Inserts seven news entries whose third argument rises, so word7 sorts newest before the
		// update.
		for (int i = 1; i <= 7; i++) {
			db.insertContact("word" + i, "news", "2026-01-0" + i);
		}
		db.insertContact("other", "video", "2026-02-01");
		assertTrue(db.isExistContact("word3", "news"));
		assertFalse(db.isExistContact("word3", "video"));
		// Giving the oldest entry the latest third value puts it first in the listing, with its
		// word in column 1. So the order follows that value, not insert order.
		db.updateContactBykey("word1", "news", "2026-03-01");

		Cursor c = db.getAllContacts("news");
		assertEquals(5, c.getCount());
		c.moveToFirst();
		assertEquals("word1", c.getString(1));
		c.close();

		assertTrue(db.deleteAllContact("news"));
		assertEquals(0, db.getAllContacts("news").getCount());
		assertEquals(1, db.getAllContacts("video").getCount());
		db.close();
	}
}
