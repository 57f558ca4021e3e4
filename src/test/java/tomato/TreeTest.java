/*
 * Checks that Node keeps children in prepend order and renders them as bracketed text and as a dot
 * graph, then checks that PackedNode counts the trees in a shared forest: alternatives add, and
 * children within one alternative multiply.
 */
package tomato;

import static org.junit.Assert.*;

import java.util.Iterator;
import java.util.List;
import org.junit.Test;

public class TreeTest {

  @Test public void nodeOutput() {
    Node root = new Node("a"), b = new Node("b");
    root.prependChild(new Node("__CHAR_43"));
    // Prepending puts b first, so iteration yields b before the child added earlier.
    root.prependChild(b);
    Iterator it = root.iterator();
    assertSame(b, it.next());
    assertEquals("__CHAR_43", ((Node)it.next()).getObject());
    assertFalse(it.hasNext());
    assertEquals("(\"a\" (\"b\" )(\"+\" ))", root.toTreg(false));
    // Carriage returns are removed so the comparison holds whatever line separator toTreg writes.
    assertEquals("(\"a\"\n  (\"b\"\n  )\n  (\"+\"\n  )\n)\n", root.toTreg().replace("\r", ""));
    String dot = root.toDot();
    assertTrue(dot, dot.contains("1 [label=\"b\"]") && dot.contains("0 -> 1") && dot.contains("0 -> 2"));
  }

  @Test public void packedForest() {
    PackedNode x = new PackedNode("x"), y = new PackedNode("y");
    PackedNode b = new PackedNode("B"), eps = new PackedNode("E"), a = new PackedNode("A");
    b.packChildren(List.of(x, y));
    b.packChildren(List.of(y, x));
    // An alternative with no children counts as exactly one tree.
    eps.packChildren(List.of());
    a.packChildren(List.of(b, b, eps));
    a.packChildren(List.of(x));
    assertEquals(2, b.countTrees());
    assertEquals(1, eps.countTrees());
    // a's first alternative gives b's 2 × b's 2 × eps's 1 = 4, its second gives x's 1, so 5 in
    // all.
    assertEquals(2 * 2 * 1 + 1, a.countTrees());
    String dot = a.toDot();
    assertTrue(dot, dot.contains("subgraph cluster" + a.hashCode()) && dot.contains("[label=\"{eps}\"]"));
  }
}
