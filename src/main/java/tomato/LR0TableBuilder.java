/*
 * Builds the LR(0) item sets as a GotoGraph and turns its edges and complete items into an
 * LRTable. build first grows the graph from the closure of the item for production 0, then fills
 * the table. Terminal edges become shifts and non-terminal edges gotos. A complete item accepts,
 * or reduces on whatever terminals selectReduceTerminals yields. The fields g and gotoGraph are
 * set by build, so selectReduceTerminals and gotoGraph() only have meaning during or after a
 * build.
 */
package tomato;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**Builds LR(0) table. The LR(0) item sets become the states of a
  {@link GotoGraph}, from which the table is filled. This builder enters
  the reduce of a complete item on every terminal; subclasses select the
  terminals by overriding {@link #selectReduceTerminals}.
*/
public class LR0TableBuilder {
  protected Grammar g;
  private GotoGraph gotoGraph;

  public LR0TableBuilder() {}

  /**Builds the table of g. Shifts are listed before reduces in a cell,
    so the parser shifts on a shift-reduce conflict by default.
  */
  public LRTable build(Grammar g) {
    this.g = g;
    gotoGraph = new GotoGraph();
    // State 0 is the closure of {super} -> . S, matching the table's start state, which is left at
    // 0.
    gotoGraph.addState(closure(List.of(new LR0Item(g.production(0), 0))));
    // States are numbered as they are found, so this loop reaches every state once.
    for( int u=0; u<gotoGraph.numNodes(); u++ ) {
      // A TreeMap iterates the symbols in sorted order, so successor states are added, and
      // numbered, in the same order on every build.
      Map kernels = new TreeMap(); //Symbol --> items with the dot moved over it
      for( Iterator it=gotoGraph.items(u).iterator(); it.hasNext(); ) {
        LR0Item item = (LR0Item)it.next();
        if( item.next() != null )
          Algorithms.mapOneToManyInSet(kernels, item.next(),
            new LR0Item(item.production(), item.dot()+1));
      }
      for( Iterator it=kernels.entrySet().iterator(); it.hasNext(); ) {
        Map.Entry e = (Map.Entry)it.next();
        int v = gotoGraph.addState(closure((Set)e.getValue()));
        gotoGraph.addTransition(u, v, (Symbol)e.getKey());
      }
    }

    LRTable table = new LRTable(g, gotoGraph.numNodes(), getClass().getName());
    for( int u=0; u<gotoGraph.numNodes(); u++ ) {
      for( IntList e=gotoGraph.adjacencies(u); e.isValid(); e=e.next() ) {
        Symbol s = (Symbol)e.getObject();
        // A shift to state v is encoded as v<<1|1, so state 5 gives 11. A reduce by production 3
        // gives 6, so the low bit tells the two apart.
        if( s.isTerminal() ) table.addAction(u, s.code(), e.intValue()<<1 | 1);
        else table.setGoto(u, s.code(), e.intValue());
      }
      // Items are ordered by production id, so accept comes before any reduce.
      for( Iterator it=gotoGraph.items(u).iterator(); it.hasNext(); ) {
        LR0Item item = (LR0Item)it.next();
        if( item.next() != null ) continue;
        if( item.production().id() == 0 )
          table.addAction(u, g.eofSymbol().code(), Integer.MAX_VALUE);
        else for( Iterator tIt=selectReduceTerminals(item); tIt.hasNext(); )
          table.addAction(u, ((Terminal)tIt.next()).code(), item.production().id()<<1);
      }
    }
    return table;
  }//build

  /**@return the LR(0) automaton of the last build, one state an item set*/
  public GotoGraph gotoGraph() { return gotoGraph; }

  /**Returns the terminals on which the complete item is reduced.*/
  protected Iterator selectReduceTerminals(LR0Item item) {
    // Returning every terminal, eof included, means any state with a complete item beside a shift
    // gets a conflict, which is what the tests expect of LR(0) on the example grammar.
    return g.terminals();
  }//selectReduceTerminals

  /**@return the items plus the items of every production of a
    non-terminal that stands after a dot in them
  */
  private ComparableTreeSet closure(Collection kernel) {
    ComparableTreeSet set = new ComparableTreeSet(kernel);
    LinkedList items = new LinkedList(kernel);
    while( !items.isEmpty() ) {
      Symbol s = ((LR0Item)items.removeFirst()).next();
      // Complete items and items with a terminal after the dot add nothing.
      if( s == null || s.isTerminal() ) continue;
      for( int i=0; i<g.numProductions(); i++ ) {
        if( g.production(i).lhs() != s ) continue;
        LR0Item item = new LR0Item(g.production(i), 0);
        // add is true only for an item not yet in the set, so each item is queued once and the
        // loop ends even for a left-recursive rule such as E -> E minus E.
        if( set.add(item) ) items.add(item);
      }
    }
    return set;
  }//closure
}//class LR0TableBuilder
