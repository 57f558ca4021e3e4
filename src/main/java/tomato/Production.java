package tomato;

import java.io.Serializable;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**Represents a grammar rule (production), consisting of a left hand side
  non-terminal and a list of right hand side symbols.
 */
public class Production implements Comparable, Serializable {
  private int id; //this is unique number for this production.
  private NonTerminal lhs;
  private List rhs; //List<Symbol>
  private ReduceHandler reduceHandler;

  public Production(int id, NonTerminal lhs, List rhs) {
    this.id = id;
    this.lhs = lhs;
    // Wrapped as unmodifiable, but changes to the caller's list still show through this view.
    this.rhs = Collections.unmodifiableList(rhs);
  }//Production

  public int id() { return id; }
  public NonTerminal lhs() { return lhs; }
  public List rhs() { return rhs; }
  
  public boolean isEpsilon() {
    return rhs.isEmpty();
  }
  
  /**@return <code>true</code> if the <code>rhs</code> of this production
      contains a <code>Terminal</code>, or <code>false</code> otherwise.
   */
   public boolean hasTerminal() {
    for (Iterator iter=rhs.iterator(); iter.hasNext();) {
      Symbol s = (Symbol) iter.next();
      if (s.isTerminal()) {
        return true;
      }
    }
    return false;
   }

  public String toString() {
    return lhs + " -> " + rhs;
  }

/**Compares two productions first by their left-hand side (non-terminal) and,
   if these are equal, by their right-hand side collection.
*/
  public int compareTo(Object o) {
    Production other = (Production)o;
    int sgn;
    // Ignores the id and the handler, so productions with equal sides compare as equal.
    if( (sgn=lhs.compareTo(other.lhs())) == 0 )
      sgn = Algorithms.compareCollections(rhs(), other.rhs());
    return sgn;
  }//compareTo
  
  public void setReduceHandler(ReduceHandler reduceHandler) {
    this.reduceHandler = reduceHandler;
  }
  
  public ReduceHandler getReduceHandler() {
    return reduceHandler;
  }
  
  public Object reduce(Object[] args) {
    // Without a handler, the reduction yields null, and the parser pushes that null as the
    // left-hand side's value.
    if (reduceHandler != null) {
      return reduceHandler.execute(args);
    } else {
      return null;
    }
  }
}//class Production
