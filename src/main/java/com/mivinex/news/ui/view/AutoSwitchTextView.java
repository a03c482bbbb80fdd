/*
 * Two parallel lists hold the keys and values at the same index; setTextAdapter always fills them
 * together. index points at the entry on screen, and each click advances it with wrap-around and
 * reports the new entry.
 */
package com.mivinex.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A TextView that steps through the entries of a map on each click: it shows the next key and
 * hands that key and its value to the listener. It starts on the first entry.
 */
public class AutoSwitchTextView extends TextView implements View.OnClickListener {

	private final List<String> texts = new ArrayList<String>();
	private final List<Object> values = new ArrayList<Object>();
	private int index = 0;
	private OnSwitchTextValueListener listener;

	public AutoSwitchTextView(Context context) {
		super(context);
		setOnClickListener(this);
	}

	public AutoSwitchTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public AutoSwitchTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnClickListener(this);
	}

	/** The order of the map is the order of the steps. */
	public void setTextAdapter(Map<String, Object> map) {
		texts.clear();
		values.clear();
		// Entries follow the map's iteration order: a LinkedHashMap keeps insertion order, while a
		// HashMap guarantees none.
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			texts.add(entry.getKey());
			values.add(entry.getValue());
		}
		// Showing the first entry here calls no listener; only clicks do.
		index = 0;
		// An empty map leaves the old text on screen, and clicks then do nothing.
		if (!texts.isEmpty()) {
			setText(texts.get(0));
		}
	}

	public void setOnSwitchTextValueListener(OnSwitchTextValueListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (texts.isEmpty()) {
			return;
		}
		// Wraps around: with three entries, clicks show 1, 2, 0, 1 and so on. With one entry every
		// click shows it again and still calls the listener.
		index = (index + 1) % texts.size();
		setText(texts.get(index));
		if (listener != null) {
			listener.onClick(texts.get(index), values.get(index));
		}
	}

	public interface OnSwitchTextValueListener {
		void onClick(String text, Object value);
	}
}
