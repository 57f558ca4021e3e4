/*
 * Lets a for-each loop walk an Iterator. iterator() returns the same object every time, so a
 * second loop finds it exhausted.
 */
package tomato;

import java.util.Iterator;

/**
 * an Iterable over a given Iterator, so that it can be walked by a for-each loop once.
 */
public class IterableAdapter<T> implements Iterable<T> {
	private Iterator<T> it;

	public IterableAdapter(Iterator<T> it) { this.it = it; }

	public Iterator<T> iterator() { return it; }
}
