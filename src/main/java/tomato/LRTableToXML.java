/*
 * Writes an LR table and its grammar as one XML document to a writer, entirely within the
 * constructor. It opens a root element with table-wide attributes, then writes the grammar, action
 * and goto sections in that fixed order, closes the root and flushes. The dump methods share the
 * one XMLStack, and each opens its section under the root and closes it before the next runs.
 */
package tomato;

import java.io.Writer;
import java.util.Iterator;

class LRTableToXML {
  LRTable lrt;
  XMLStack xs;
  Grammar g;

  LRTableToXML(LRTable lrt, Writer w) {
    this.lrt = lrt;
    g = lrt.grammar();
    xs = new XMLStack(w, true);

    xs.push("lr-table").
      attr("num-states", lrt.numStates()).
      attr("start-state", lrt.startState()).
      attr("has-conflicts", lrt.hasConflicts()).
      attr("builder-class", lrt.builderName());

    dumpGrammar();
    dumpActions();
    dumpGotos();
    xs.pop();
    xs.flush();
  }//lrt2xml

  void dumpGrammar() {
    xs.push("grammar").attr("is-epsilon-free", g.isEpsilonFree());

    xs.push("symbols");
    for( Iterator it=g.nonTerminals(); it.hasNext(); ) {
      NonTerminal nt = (NonTerminal)it.next();
      xs.push("non-terminal");

      symbolAttributes(nt);
      if( nt == g.superSymbol() )
        xs.attr("super-symbol","true");

      if( g.derivesEpsilon(nt) )
        xs.attr("derives-epsilon", "true");

      // First and follow sets are written as their string forms, not as separate elements.
      xs.push("first").text(g.first(nt).toString()).pop();
      xs.push("follow").text(g.follow(nt).toString()).pop();
      xs.pop();
    }//for nt
    for( Iterator it=g.terminals(); it.hasNext(); ) {
      Terminal t = (Terminal)it.next();
      xs.push("terminal");
      symbolAttributes(t);
      if( t == g.eofSymbol() )
        xs.attr("eof-symbol", "true");

      xs.pop();
    }//for t
    xs.pop();

    xs.push("productions");
    for( int i=0; i<g.numProductions(); i++ ) {
      Production p = g.production(i);
      xs.push("production").
        attr("id", p.id()).attr("lhs", p.lhs()).
        attr("rhs", p.rhs());
      xs.pop();
    }//for i
    // Closes the productions element and the enclosing grammar element together.
    xs.pop(2);
  }//dumpgrammar

  void dumpActions() {
    xs.push("actions");
    for( int i=0; i<lrt.numStates(); i++ ) {
      for( Iterator tIt=g.terminals(); tIt.hasNext(); ) {
        Terminal t = (Terminal)tIt.next();

        IntList il = lrt.actions(i, t);
        // Terminals with no action in this state produce no element.
        if( il.isValid() ) {
          xs.push("action").attr("in", i).attr("on", t);
          // Every alternative in the list becomes its own child, so a conflict shows as several
          // children of one action.
          for( ; il.isValid(); il=il.next() ) {
            int n = il.intValue();
            // Even codes reduce by rule n>>1 and odd codes shift to state n>>1; for example, 10
            // reduces by rule 5 and 7 shifts to state 3.
            if( n==Integer.MAX_VALUE )
              xs.push("accept");
            else if( (n&1) == 0 )
              xs.push("reduce").attr("rule", n>>1);
            else xs.push("shift").attr("to", n>>1);
            xs.pop();
          }//for il
          xs.pop();
        }//if action
      }//for terminal
    }//for state
    xs.pop();
  }//dumpActions

  void dumpGotos() {
    xs.push("gotos");
    for( int i=0; i<lrt.numStates(); i++ )
      for( Iterator ntIt=g.nonTerminals(); ntIt.hasNext(); ) {
        NonTerminal nt = (NonTerminal)ntIt.next();
        int gt = lrt.gotoState(i, nt);
        // A value of -1 marks a missing goto entry, which is skipped.
        if( gt != -1 ) {
          xs.push("goto").
            attr("from", i).attr("on", nt).attr("to", gt).pop();
        }
      }//for state
    xs.pop();
  }//dumpGotos

  void symbolAttributes(Symbol s) {
    xs.attr("string", s.toString()).attr("code", s.code());
  }
}//class LRTableToXML
