/*
 * Orders sorted sets lexicographically in iteration order, so whole sets, such as those created by
 * Algorithms.mapOneToManyInSet, can be sorted-map keys.
 */
package tomato;

import java.util.Collection;
import java.util.SortedSet;
import java.util.TreeSet;

public class ComparableTreeSet extends TreeSet implements Comparable {
    public ComparableTreeSet() { super(); }
    public	ComparableTreeSet(Collection c) { super(c); }
    public	ComparableTreeSet(SortedSet s) { super(s); }


    public int compareTo(Object o) {
        ComparableTreeSet other = (ComparableTreeSet) o;
        return Algorithms.compareCollections(this, other);
    }

}
