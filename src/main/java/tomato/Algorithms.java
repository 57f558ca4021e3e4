package tomato;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * varous static methods encapsulating basic and/or often-used algorithms or
 * capability extensions (e.g. for Collections)
 *
 */
public class Algorithms {
	/**
	 * this method assumes the maps values are of the
	 * type 'Set'; it calls map.get(key) to get an
	 * existing set handle or creates and maps a
	 * new 'ComparableTreeSet' (implements 'Comparable').
	 * <p>
	 * After this, this methods adds 'value' to that map
	 *
	 * @return <tt>true</tt> if the elements was added to the respective set;
	 *         <tt>false</tt> otherwise (the respective set already contains
	 *         value).
	 */
	public static boolean mapOneToManyInSet(Map map, Object key, Object value) {
		// Every value in the map must be a Set. New sets are ComparableTreeSets, so the values
		// added must be mutually Comparable.
		Set s = (Set) map.get(key);

		if (s == null) {
			s = new ComparableTreeSet();
			map.put(key, s);
		}

		return s.add(value);
	}

	/**
	 * this method assumes the map's values to be objects
	 * of the type 'List'; it calls map.get(key) to get
	 * that list or to create and itself maps a new
	 * list. The new list is created via new LinkedList()
	 * After this, the methods adds 'value' to the list.
	 *
	 * @return <tt>true</tt> if the value was added to the list respective to key,
	 *         <tt>false</tt> otherwise.
	 */
	public static boolean mapOneToManyInList(Map map, Object key, Object value) {
		List list = (List) map.get(key);

		if (list == null) {
			list = new LinkedList();
			map.put(key, list);
		}

		return list.add(value);
	}

	/** A binary search which searches the given array of Comparable
	 *  values until the specified value is found.
	 *  @param oa       an array of Comparable values.  This array must be sorted!
	 *  @param from     where to start searching
	 *  @param to       where to stop searching
	 *  @param value    value to search for
	 *  @return         the index of the object in the array which is
	 *                  equal to the value or -1.
	 *
	 *  @throws RuntimeException if an object in the array is not a Comparable
	 */
	public static int binarySearch(Object[] oa, int from, int to, Comparable value) {
		// Both bounds are inclusive. To search a whole array, pass 0 and oa.length-1. Only the
		// range from..to has to be sorted.
		while (from <= to) {
			int middle = (from + to) / 2;
			Object o = oa[middle];
			int sgn = value.compareTo(o);

			if (sgn == 0) {
				return middle;
			} else if (sgn < 0) {
				to = middle - 1;
			} else {
				from = middle + 1;
			}
		}

		return -1;
	}


	/**
	 * generates a new Set that is the intersectin s1 ∩ s2.
	 * @return	a new empty set if there is no intersection
	 * @see Set
	 */
	public static Set intersection(Set s1, Set s2) {
		// The smaller set is copied and then trimmed against the larger. The result is a TreeSet,
		// so its elements must be Comparable.
		if (s1.size() < s2.size()) {
			return intersectionImpl(s1, s2);
		} else {
			return intersectionImpl(s2, s1);
		}
	}

	/** @see intersection(Set, Set) */
	private static Set intersectionImpl(Set s1, Set s2) {
		Set s = new TreeSet(s1);
		s.retainAll(s2);
		return s;
	}


	/**
	 *  lexicographically compares two java.util.Collections containing Comparable objects.
	 *  @param c1		first Collection
	 *  @param c2		second Collection
	 *  @return 		< 0 if c1 < c2; 0 if c1 = c2; > 0 if c1 > c2
	 */
	public static int compareCollections(Collection c1, Collection c2) {
		Iterator it1 = c1.iterator();
		Iterator it2 = c2.iterator();

		for (; it1.hasNext() && it2.hasNext(); ) {
			Comparable value = (Comparable) it1.next();
			int sgn = value.compareTo(it2.next());

			if (sgn != 0) return sgn;
		}

		// If one collection is a prefix of the other, the shorter one is smaller. For example,
		// [1,2] against [1,2,3] gives -1.
		return c1.size() - c2.size();
	}

	public static int compareCollectionsFast(Collection c1, Collection c2) {
		// Size decides first, so this is not lexicographic: [2] orders before [1,1]. Because the
		// sizes are equal past this point, it2 never runs out in the loop.
		int sgn = c1.size() - c2.size();

		if (sgn != 0) return sgn;

		Iterator it1 = c1.iterator();
		Iterator it2 = c2.iterator();

		for (; it1.hasNext(); ) {
			Comparable value = (Comparable) it1.next();
			sgn = value.compareTo(it2.next());

			if (sgn != 0) return sgn;
		}

		return 0;
	}
}
