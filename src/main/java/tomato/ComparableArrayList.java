/*
 * Gives an ArrayList a lexicographic order over its elements, which must be Comparable: the first
 * unequal pair decides, and when one list is a prefix of the other, the shorter sorts first.
 */
package tomato;

import java.util.ArrayList;
import java.util.Collection;

/**
 * a mean to create comparable arrayLists
 *
 */
public class ComparableArrayList<T> extends ArrayList<T>
		implements Comparable<ComparableArrayList<T> > {

	public ComparableArrayList() {}
	
	public ComparableArrayList(Collection c) {
		super(c);
	}
	/* (non-Javadoc)
	 * @see java.util.ArrayList#ArrayList(int)
	 */
	public ComparableArrayList(int initialCapacity) {
		super(initialCapacity);
	}

	/* (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	public int compareTo(ComparableArrayList<T> other) {
		return Algorithms.compareCollections(this, other);
	}
	
}
