/*
 * Holds the action and goto parts of an LR parse table for a Grammar and moves it to and from XML.
 * Builders fill it through addAction and setGoto, and a parser reads it through actions and
 * gotoState. newInstance rebuilds the symbols, productions and Grammar from the XML before
 * creating the table. It then replays each stored action through addAction, so conflict detection
 * and action order come back as written.
 */
package tomato;

import java.io.FileReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**An LR parse table of a grammar. Each cell of the action part holds a
  list of actions, first action first: <code>Integer.MAX_VALUE</code> is
  accept, an even value <code>rule&lt;&lt;1</code> is reduce by that rule
  and an odd value <code>state&lt;&lt;1|1</code> is shift to that state.
  More than one action in a cell is a conflict.
*/
public class LRTable {
  private Grammar g;
  private String builderName;
  /**
   * Only newInstance assigns it, so a freshly built table starts in state 0.
   */
  private int startState;
  private boolean hasConflicts;
  // Both parts are indexed by state, then by symbol code.
  private IntList[][] actions;
  private int[][] gotos;

  LRTable(Grammar g, int numStates, String builderName) {
    this.g = g;
    this.builderName = builderName;
    // Both arrays have one column per symbol of either kind, though builders fill actions only on
    // terminal codes and gotos only on non-terminal codes.
    actions = new IntList[numStates][g.numSymbols()];
    gotos = new int[numStates][g.numSymbols()];
    for( int i=0; i<numStates; i++ ) {
      // Filling with the shared INVALID_LINK means an empty cell needs no null check; -1 marks a
      // missing goto.
      Arrays.fill(actions[i], IntList.INVALID_LINK);
      Arrays.fill(gotos[i], -1);
    }
  }//LRTable

  public Grammar grammar() { return g; }
  public int numStates() { return actions.length; }
  public int startState() { return startState; }
  public boolean hasConflicts() { return hasConflicts; }
  /**@return the class name of the builder that made this table*/
  public String builderName() { return builderName; }

  /**@return the actions of the cell, INVALID_LINK if there is none*/
  public IntList actions(int state, Terminal t) { return actions(state, t.code()); }
  public IntList actions(int state, int code) { return actions[state][code]; }

  /**@return the state to go to, or -1 if there is none*/
  public int gotoState(int state, NonTerminal nt) { return gotoState(state, nt.code()); }
  public int gotoState(int state, int code) { return gotos[state][code]; }

  /**Appends the action to the cell's list.*/
  void addAction(int state, int code, int action) {
    // Checked before appending, so any second action in a cell marks the table, such as a reduce
    // added after a shift on the same state and terminal.
    hasConflicts |= actions[state][code].isValid();
    actions[state][code] = append(actions[state][code], action);
  }//addAction

  /**
   * Rebuilds the list with a fresh cell for every existing action and puts the new one at the
   * tail. No list already returned by actions() is changed, and a cell with k actions costs k new
   * cells per append.
   */
  private static IntList append(IntList l, int action) {
    if( !l.isValid() ) return new IntList(action, l);
    return new IntList(l.intValue(), append(l.next(), action));
  }//append

  void setGoto(int state, int code, int toState) {
    gotos[state][code] = toState;
  }//setGoto

  /**Writes this table with its grammar as XML.*/
  public void write(Writer w) {
    new LRTableToXML(this, w);
  }//write

  /**Reads a table and its grammar back from the XML that {@link #write} writes.*/
  public static LRTable newInstance(Reader reader) throws Exception {
    Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().
      parse(new InputSource(reader)).getDocumentElement();
    Map<String, Symbol> symbols = new HashMap<>();
    List<NonTerminal> nonTerminals = new ArrayList<>();
    for( Element e : elements(root, "non-terminal") ) {
      NonTerminal nt = new NonTerminal(e.getAttribute("string"), intAttr(e, "code"));
      nonTerminals.add(nt);
      symbols.put(nt.string(), nt);
    }
    List<Terminal> terminals = new ArrayList<>();
    for( Element e : elements(root, "terminal") ) {
      Terminal t = new Terminal(e.getAttribute("string"), intAttr(e, "code"));
      terminals.add(t);
      symbols.put(t.string(), t);
    }
    List<Production> productions = new ArrayList<>();
    for( Element e : elements(root, "production") ) {
      // The rhs is written as a list: "[A, b, C]".
      String rhs = e.getAttribute("rhs");
      List rhsSymbols = new ArrayList();
      // The brackets are cut off and the rest is split on ", ". An empty rhs "[]" gives one empty
      // string, which is skipped.
      for( String s : rhs.substring(1, rhs.length()-1).split(", ") )
        if( !s.isEmpty() ) rhsSymbols.add(symbols.get(s));
      // Productions are added in document order, and the Grammar constructor needs the one at
      // index i to have id i, so the XML must list them by id.
      productions.add(new Production(intAttr(e, "id"),
        (NonTerminal)symbols.get(e.getAttribute("lhs")), rhsSymbols));
    }

    // The new Grammar recomputes FIRST, FOLLOW and nullability from the productions just read.
    LRTable table = new LRTable(new Grammar(terminals, nonTerminals, productions),
      intAttr(root, "num-states"), root.getAttribute("builder-class"));
    table.startState = intAttr(root, "start-state");
    for( Element e : elements(root, "action") ) {
      // A name missing from the map gives null here, and then a NullPointerException on code().
      int state = intAttr(e, "in"), code = symbols.get(e.getAttribute("on")).code();
      // "*" matches every descendant element, so the actions are appended in document order. Any
      // tag other than accept or reduce is read as a shift with a "to" attribute.
      for( Element a : elements(e, "*") ) {
        if( a.getTagName().equals("accept") )
          table.addAction(state, code, Integer.MAX_VALUE);
        else if( a.getTagName().equals("reduce") )
          table.addAction(state, code, intAttr(a, "rule")<<1);
        else table.addAction(state, code, intAttr(a, "to")<<1 | 1);
      }
    }
    for( Element e : elements(root, "goto") )
      table.setGoto(intAttr(e, "from"), symbols.get(e.getAttribute("on")).code(), intAttr(e, "to"));
    return table;
  }//newInstance

  private static List<Element> elements(Element parent, String tagName) {
    // getElementsByTagName searches all descendants, not only direct children, and returns them in
    // document order.
    NodeList nodes = parent.getElementsByTagName(tagName);
    List<Element> ls = new ArrayList<>();
    for( int i=0; i<nodes.getLength(); i++ )
      ls.add((Element)nodes.item(i));
    return ls;
  }//elements

  private static int intAttr(Element e, String name) {
    // A missing attribute reads as the empty string, which parseInt rejects with
    // NumberFormatException.
    return Integer.parseInt(e.getAttribute(name));
  }//intAttr

  /**Builds the table of a grammar file and writes it to stdout.*/
  public static void main(String[] args) throws Exception {
    // args[0] is the grammar file, args[1] the builder class, such as tomato.SLR1TableBuilder.
    Grammar g = Grammar.newInstance(new FileReader(args[0]));
    // The named class needs a public no-argument constructor and must extend LR0TableBuilder, or
    // the cast fails.
    LR0TableBuilder builder = (LR0TableBuilder)Class.forName(args[1]).newInstance();
    builder.build(g).write(new OutputStreamWriter(System.out));
  }//main
}//class LRTable
