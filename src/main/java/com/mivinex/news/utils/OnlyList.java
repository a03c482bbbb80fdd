/*
 * Keeps a bounded oldest-first list in the private array: addItem appends, and once size items are
 * held it first drops and returns the oldest; otherwise it returns null.
 */
package com.mivinex.news.utils;

import java.util.ArrayList;
import java.util.List;

public class OnlyList<E> extends ArrayList<E> {
	private List<E> array;
	private int size;

	public OnlyList(int sizeOfArray) {
		array = new ArrayList<E>();
		size = sizeOfArray;
	}

	public E addItem(E item) {
		E removed = null;
		if (checkSize()) {
			removed = array.remove(0);
			array.add(item);
		} else {
			array.add(item);
		}
		return removed;
	}

	private boolean checkSize() {
		if (array.size() == size) {
			return true;
		} else {
			return false;
		}
	}
}
