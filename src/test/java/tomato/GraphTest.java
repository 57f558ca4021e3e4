/*
 * Tests the graph and collection helpers through their results: strong components, topological
 * sort, collection comparisons, binary search, set and map helpers, and the range iterator. nodes
 * turns an IntList into a set, so the order of nodes within a component is not checked.
 */
package tomato;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import org.junit.Test;

public class GraphTest {

  static Set<Integer> nodes(IntList l) {
    Set<Integer> s = new HashSet<>();
    for( ; l.isValid(); l = l.next() ) s.add(l.intValue());
    return s;
  }

  @Test public void strongComponentsAndTopologicalOrder() {
    AdjacencyListGraph g = new AdjacencyListGraph(4);
    // Edges 1->2 and 2->1 form a cycle, so 1 and 2 share a component and topologicalSort must
    // throw.
    g.addEdge(0, 1); g.addEdge(1, 2); g.addEdge(2, 1); g.addEdge(2, 3);
    IntList[] scs = g.strongComponents();
    assertEquals(3, scs.length);
    assertEquals(Set.of(0), nodes(scs[0]));
    assertEquals(Set.of(1, 2), nodes(scs[1]));
    assertEquals(Set.of(3), nodes(scs[2]));
    try {
      g.topologicalSort();
      fail("cycle not found");
    } catch (RuntimeException expected) {}

    AdjacencyListGraph dag = new AdjacencyListGraph(3);
    dag.addEdge(0, 2); dag.addEdge(1, 2); dag.addEdge(0, 1);
    // With edges 0->2, 1->2 and 0->1 the only order is 0, 1, 2, and reversing every edge reverses
    // it.
    assertArrayEquals(new int[] {0, 1, 2}, dag.topologicalSort());
    assertArrayEquals(new int[] {2, 1, 0}, dag.reverseCopy().topologicalSort());
    assertFalse(dag.addEdgeIfUnique(0, 1));
  }

  @Test public void collectionHelpers() {
    // compareCollections is expected to order element by element with a prefix first, so [2] comes
    // after [1,1]; compareCollectionsFast is expected to put [2] first instead.
    assertTrue(Algorithms.compareCollections(List.of(1, 2), List.of(1, 2, 3)) < 0);
    assertTrue(Algorithms.compareCollections(List.of(2), List.of(1, 1)) > 0);
    assertTrue(Algorithms.compareCollectionsFast(List.of(2), List.of(1, 1)) < 0);
    Integer[] sorted = {1, 3, 5, 7};
    // The search covers indices 0 to 3 of {1,3,5,7}, so 5 is found at index 2 and the absent 4
    // gives -1.
    assertEquals(2, Algorithms.binarySearch(sorted, 0, 3, 5));
    assertEquals(-1, Algorithms.binarySearch(sorted, 0, 3, 4));
    assertEquals(Set.of(3), Algorithms.intersection(Set.of(1, 3), Set.of(3, 5, 7)));
    Map m = new TreeMap();
    assertTrue(Algorithms.mapOneToManyInSet(m, "k", 1));
    assertFalse(Algorithms.mapOneToManyInSet(m, "k", 1));
    Algorithms.mapOneToManyInList(m, "l", 1);
    Algorithms.mapOneToManyInList(m, "l", 1);
    assertEquals(List.of(1, 1), m.get("l"));

    assertTrue(new ComparableTreeSet(Set.of(1, 2)).compareTo(new ComparableTreeSet(Set.of(1, 3))) < 0);
    assertEquals(0, new ComparableArrayList<>(List.of(1, 2)).compareTo(new ComparableArrayList<>(List.of(1, 2))));

    // Start 1 and end 3 yield the elements at indices 1 and 2. An end past the array's length of 4
    // must fail at construction.
    ArrayRangeIterator<Integer> it = new ArrayRangeIterator<>(sorted, 1, 3);
    assertEquals(Integer.valueOf(3), it.next());
    assertEquals(Integer.valueOf(5), it.next());
    assertFalse(it.hasNext());
    try {
      it.next();
      fail();
    } catch (NoSuchElementException expected) {}
    try {
      new ArrayRangeIterator<>(sorted, 0, 5);
      fail();
    } catch (ArrayIndexOutOfBoundsException expected) {}
  }
}
