/*
 * Pairs a production with a dot position, gives the symbol after the dot, orders items for sorted
 * sets and prints them with the dot shown.
 */
package tomato;

/**An LR(0) item: a production with a dot in its right hand side.
  Items are ordered by production id, then by the position of the dot.
*/
public class LR0Item implements Comparable {
  private Production production;
  private int dot; //number of rhs symbols before the dot

  public LR0Item(Production production, int dot) {
    this.production = production;
    this.dot = dot;
  }//LR0Item

  public Production production() { return production; }
  public int dot() { return dot; }

  /**@return the symbol after the dot, or <code>null</code> if the item is complete*/
  public Symbol next() {
    return dot < production.rhs().size() ? (Symbol)production.rhs().get(dot) : null;
  }//next

  /**
   * There is no equals, so sorted sets tell items apart only through this: the same production id
   * and dot count as a duplicate. Ids and dots are small non-negative ints, so the subtraction
   * cannot overflow.
   */
  public int compareTo(Object o) {
    LR0Item other = (LR0Item)o;
    int sgn = production.id() - other.production().id();
    return sgn != 0 ? sgn : dot - other.dot();
  }//compareTo

  public String toString() {
    StringBuilder s = new StringBuilder().append(production.lhs()).append(" ->");
    // The bound is inclusive so that a dot at the end still prints, as in "{super} -> S ."; dot 1
    // in S -> A B c prints "S -> A . B c".
    for( int i=0; i<=production.rhs().size(); i++ ) {
      if( i == dot ) s.append(" .");
      if( i < production.rhs().size() ) s.append(" ").append(production.rhs().get(i));
    }
    return s.toString();
  }//toString
}//class LR0Item
