/*
 * Reads a grammar from lines of text, gives each symbol a code, and derives nullability, FIRST and
 * FOLLOW, which table builders query. newInstance parses the text, makes the Terminal, NonTerminal
 * and Production objects, and hands them to the constructor. The constructor indexes terminals by
 * name, records the longest right side and runs computeSets. The three tables are arrays indexed
 * by symbol code, so they can only be queried after construction, and every code must stay below
 * numSymbols().
 */
package tomato;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**A context-free grammar: its terminals, its non-terminals and its productions.
  Production 0 is <code>{super} -> start-symbol</code>, and the terminal
  <code>{eof}</code> ends every input. FIRST, FOLLOW and derives-epsilon
  are computed from the productions when the grammar is made.
*/
public class Grammar {
  private List<Terminal> terminals;
  private List<NonTerminal> nonTerminals;
  private List<Production> productions;
  private Map<String, Terminal> terminalsByName = new HashMap<>();
  /**
   * Largest rhs size over all productions; it is 0 when every rhs is empty.
   */
  private int maxRhsLength;
  // Indexed by symbol code; only the entries of non-terminals are used.
  private boolean[] epsilon;
  /**
   * Only non-terminal codes get a set and a terminal's slot stays null, which is why addFirst adds
   * a terminal itself instead of reading its slot.
   */
  private Set<Terminal>[] first, follow;

  /**Symbol codes are unique and below the number of symbols; the
    production at index i has id i, and the lhs of production 0 is the
    super symbol.
  */
  Grammar(List<Terminal> terminals, List<NonTerminal> nonTerminals, List<Production> productions) {
    this.terminals = terminals;
    this.nonTerminals = nonTerminals;
    this.productions = productions;
    for( Terminal t : terminals )
      terminalsByName.put(t.string(), t);
    for( Production p : productions )
      maxRhsLength = Math.max(maxRhsLength, p.rhs().size());
    // Arrays are sized by the count of both kinds of symbol, because newInstance hands out codes
    // in order of appearance and so interleaves terminals and non-terminals.
    epsilon = new boolean[numSymbols()];
    first = new Set[numSymbols()];
    follow = new Set[numSymbols()];
    for( NonTerminal nt : nonTerminals ) {
      first[nt.code()] = new TreeSet<>();
      follow[nt.code()] = new TreeSet<>();
    }
    // Must come last, since it reads the productions and the epsilon, first and follow arrays made
    // above.
    computeSets();
  }//Grammar

  /**Reads a grammar, one production a line: <code>LHS -> SYM SYM ...</code>.
    A name that stands on some left side is a non-terminal, every other
    name a terminal; the first line's LHS is the start symbol.
  */
  public static Grammar newInstance(Reader reader) throws IOException {
    BufferedReader in = new BufferedReader(reader);
    List<String[]> lines = new ArrayList<>();
    Set<String> lhsNames = new TreeSet<>();
    for( String line; (line = in.readLine()) != null; ) {
      String[] words = line.trim().split("\\s+");
      // Splitting a trimmed blank line yields one empty string, so words[0] is empty exactly for
      // blank or whitespace-only lines, and skipping them does not shift production numbers.
      if( words[0].isEmpty() ) continue; //blank line
      // Only the arrow is checked, so a line "A ->" with nothing after it passes and becomes an
      // empty production.
      if( words.length < 2 || !words[1].equals("->") )
        throw new IllegalArgumentException("not a production: " + line);
      lines.add(words);
      lhsNames.add(words[0]);
    }

    // The super symbol and eof take codes 0 and 1, so read names start at 2. For example, with "S
    // -> A b" and "A -> a", S gets 2, A 3, b 4 and a 5.
    NonTerminal superSymbol = new NonTerminal("{super}", 0);
    Terminal eof = new Terminal("{eof}", 1);
    Map<String, Symbol> symbols = new HashMap<>();
    // Seeding the map means a name {eof} in the text resolves to this same terminal instead of a
    // new one.
    symbols.put(superSymbol.string(), superSymbol);
    symbols.put(eof.string(), eof);
    List<Terminal> terminals = new ArrayList<>(List.of(eof));
    List<NonTerminal> nonTerminals = new ArrayList<>(List.of(superSymbol));
    // Codes are given in order of first appearance.
    for( String[] words : lines )
      for( int i=0; i<words.length; i++ ) {
        if( i == 1 || symbols.containsKey(words[i]) ) continue; //the arrow or a known name
        Symbol s;
        // A name is a non-terminal if it heads any line, even a later one, which is why all lines
        // are read before any symbol is made.
        if( lhsNames.contains(words[i]) )
          nonTerminals.add((NonTerminal)(s = new NonTerminal(words[i], symbols.size())));
        else terminals.add((Terminal)(s = new Terminal(words[i], symbols.size())));
        symbols.put(words[i], s);
      }
    List<Production> productions = new ArrayList<>();
    // Production 0 points at the first line's left side. An input with no production lines makes
    // lines.get(0) throw IndexOutOfBoundsException.
    productions.add(new Production(0, superSymbol, List.of(symbols.get(lines.get(0)[0]))));
    for( String[] words : lines ) {
      List rhs = new ArrayList();
      for( int i=2; i<words.length; i++ )
        rhs.add(symbols.get(words[i]));
      // The id is the list size before adding, so the n-th line gets id n, the same as its index,
      // as the constructor requires.
      productions.add(new Production(productions.size(), (NonTerminal)symbols.get(words[0]), rhs));
    }
    return new Grammar(terminals, nonTerminals, productions);
  }//newInstance

  /**@return the terminal of that name, or null if there is none*/
  public Terminal lookupTerminal(String name) { return terminalsByName.get(name); }
  public Terminal eofSymbol() { return lookupTerminal("{eof}"); }
  public NonTerminal superSymbol() { return productions.get(0).lhs(); }
  public Iterator<Terminal> terminals() { return terminals.iterator(); }
  public Iterator<NonTerminal> nonTerminals() { return nonTerminals.iterator(); }
  int numSymbols() { return terminals.size() + nonTerminals.size(); }
  public int numProductions() { return productions.size(); }
  public Production production(int id) { return productions.get(id); }
  public int maxRhsLength() { return maxRhsLength; }

  /**@return whether no production has an empty right hand side*/
  public boolean isEpsilonFree() {
    for( Production p : productions )
      if( p.isEpsilon() ) return false;
    return true;
  }//isEpsilonFree

  public boolean derivesEpsilon(NonTerminal nt) { return epsilon[nt.code()]; }
  /**@return the terminals that can begin a string derived from nt*/
  public Set<Terminal> first(NonTerminal nt) { return first[nt.code()]; }
  /**@return the terminals that can follow nt in a sentential form*/
  public Set<Terminal> follow(NonTerminal nt) { return follow[nt.code()]; }

  /**Computes derives-epsilon and FIRST together, then FOLLOW, each by
    repeating over the productions until nothing changes.
  */
  private void computeSets() {
    // Repeats until a pass where no FIRST set grows and no non-terminal newly becomes nullable;
    // the sets only grow, so the loop ends. Trace S -> A B c, A -> a or empty, B -> b or empty:
    // pass one gives FIRST(A)={a}, FIRST(B)={b} and marks both nullable. The next pass walks past
    // A and B in S's rhs to c, giving FIRST(S)={a,b,c}.
    for( boolean changed = true; changed; ) {
      changed = false;
      for( Production p : productions ) {
        int lhs = p.lhs().code(), size = first[lhs].size();
        // A true result means the whole rhs can vanish, so the lhs is nullable. The flag is set
        // only once, and that change alone forces another pass.
        if( addFirst(p.rhs(), 0, first[lhs]) && !epsilon[lhs] )
          changed = epsilon[lhs] = true;
        changed |= first[lhs].size() != size;
      }
    }
    // Seeding FOLLOW(super) with eof is what carries eof into the start symbol's FOLLOW through
    // production 0.
    follow[superSymbol().code()].add(eofSymbol());
    for( boolean changed = true; changed; ) {
      changed = false;
      for( Production p : productions ) {
        for( int i=0; i<p.rhs().size(); i++ ) {
          Symbol s = (Symbol)p.rhs().get(i);
          if( s.isTerminal() ) continue;
          Set<Terminal> f = follow[s.code()];
          int size = f.size();
          // When the symbols after position i can vanish, whatever follows the lhs also follows s.
          // In S -> A B c, the rest after A is B c: FIRST(B c) = {b, c} is added and, since c
          // cannot vanish, nothing more.
          if( addFirst(p.rhs(), i+1, f) )
            f.addAll(follow[p.lhs().code()]);
          changed |= f.size() != size;
        }
      }
    }
  }//computeSets

  /**Adds FIRST of the symbols of rhs from index i on to set.
    @return whether those symbols derive the empty string
  */
  private boolean addFirst(List rhs, int i, Set set) {
    // Stops at the first terminal or non-nullable non-terminal. Running off the end, including
    // when i already equals the size, reports that the suffix derives the empty string.
    for( ; i<rhs.size(); i++ ) {
      Symbol s = (Symbol)rhs.get(i);
      if( s.isTerminal() ) {
        set.add(s);
        return false;
      }
      set.addAll(first[s.code()]);
      if( !epsilon[s.code()] ) return false;
    }
    return true;
  }//addFirst
}//class Grammar
