package com.ralvevia.happypirate;

import java.util.ArrayList;

/**
 * A list whose elements are reused: removeAll only forgets the count, and addNew hands back a
 * kept instance before it makes a new one, so a steady stream of events allocates nothing.
 */
public class PoolList<T> {
	final Class<T> type;
	final ArrayList<T> items;
	int size = 0;

	public PoolList(Class<T> type, int capacity) {
		this.type = type;
		this.items = new ArrayList<T>(capacity);
	}

	public boolean isEmpty() {
		return size == 0;
	}

	public int size() {
		return size;
	}

	public T get(int index) {
		// Elements past size are still in items but cannot be reached.
		if (index >= size)
			throw new IndexOutOfBoundsException("Index: " + index + ", size: " + size);
		return items.get(index);
	}

	public T addNew() {
		if (size == items.size()) {
			try {
				// T needs a no-argument constructor, or addNew throws.
				items.add(type.getDeclaredConstructor().newInstance());
			} catch (Exception e) {
				throw new RuntimeException("Cannot create a " + type.getName(), e);
			}
		}
		// A reused element keeps the fields from its last use, so the caller must set them all.
		return items.get(size++);
	}

	public void removeAll() {
		// Instances are kept for reuse; nothing is released.
		size = 0;
	}
}
