/*
 * Tests grammar reading, FIRST and FOLLOW, terminal lookup by field name, how SLR(1) affects the
 * example grammar's conflicts, and the Dot output of the LR(0) automaton. The helpers read a
 * grammar from a string or from examples/expr.grammar, the latter relative to the working
 * directory.
 */
package tomato;

import static org.junit.Assert.*;

import java.io.FileReader;
import java.io.StringReader;
import java.util.Set;
import java.util.TreeSet;
import org.junit.Test;

public class GrammarTest {

  static Grammar grammar(String text) throws Exception {
    return Grammar.newInstance(new StringReader(text));
  }

  static Grammar expr() throws Exception {
    return Grammar.newInstance(new FileReader("examples/expr.grammar"));
  }

  static Set<Terminal> terminals(Grammar g, String... names) {
    Set<Terminal> s = new TreeSet<>();
    for( String n : names ) s.add(g.lookupTerminal(n));
    return s;
  }

  public static class Terms extends AbstractTerminals {
    public Terminal _DIGIT;
    public Terms(Grammar g) { super(g); }
  }

  public static class UnknownTerms extends AbstractTerminals {
    public Terminal nothing;
    public UnknownTerms(Grammar g) { super(g); }
  }

  @Test public void terminalsByField() throws Exception {
    Grammar g = expr();
    // The test expects AbstractTerminals to bind each public field to the terminal of the same
    // name, and to throw when a field names no terminal.
    assertSame(g.lookupTerminal("_DIGIT"), new Terms(g)._DIGIT);
    assertNull(g.lookupTerminal("nothing"));
    try {
      new UnknownTerms(g);
      fail();
    } catch (RuntimeException expected) {}
  }

  @Test public void firstAndFollowWithEpsilon() throws Exception {
    // The blank line is skipped, so the productions are 0 for the super symbol, 1 for S, 2 and 3
    // for A, and 4 and 5 for B, six in all.
    Grammar g = grammar("S -> A B c\n\nA -> a\nA ->\nB -> b\nB ->\n");
    NonTerminal s = g.production(1).lhs(), a = g.production(2).lhs(), b = g.production(4).lhs();
    assertEquals(6, g.numProductions());
    assertSame(s, g.production(0).rhs().get(0));
    assertSame(g.superSymbol(), g.production(0).lhs());
    assertFalse(g.isEpsilonFree());
    assertTrue(g.derivesEpsilon(a));
    assertFalse(g.derivesEpsilon(s));
    assertEquals(terminals(g, "a", "b", "c"), g.first(s));
    // FOLLOW(A) is FIRST(B c): b from B and, since B can vanish, c.
    assertEquals(terminals(g, "b", "c"), g.follow(a));
    assertEquals(terminals(g, "c"), g.follow(b));
    assertEquals(terminals(g, "{eof}"), g.follow(s));
    assertEquals(3, g.maxRhsLength());
  }

  @Test public void slr1RemovesLr0Conflicts() throws Exception {
    assertTrue(new LR0TableBuilder().build(expr()).hasConflicts());
    assertFalse(new SLR1TableBuilder().build(expr()).hasConflicts());
  }

  @Test public void automatonAsDot() throws Exception {
    Grammar g = expr();
    LR0TableBuilder builder = new LR0TableBuilder();
    LRTable table = builder.build(g);
    GotoGraph gg = builder.gotoGraph();
    assertEquals(table.numStates(), gg.numNodes());
    // Following the edge on S out of state 0 must reach the state whose only item is the completed
    // production 0.
    int u = gg.findTransition(0, (Symbol)g.production(0).rhs().get(0)).intValue();
    assertEquals("[{super} -> S .]", gg.items(u).toString());
    String dot = gg.toDot();
    assertTrue(dot, dot.contains("0 [label=\"[0]\\n\\n{super} -> . S\\nS -> . E __CHAR_10\\n"));
    assertTrue(dot, dot.contains("0 -> " + u + " [label=\"S\"]") && dot.contains("[label=\"+\"]"));
  }
}
