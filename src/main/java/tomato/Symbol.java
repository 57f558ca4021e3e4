package tomato;

import java.io.Serializable;

/**Represents a basic grammar symbol. This class is 
  the base for two grammar symbol classes
  {@link NonTerminal} and {@link Terminal}.

  Symbols are identified by their integer codes, and
  {@link #compareTo} orders them by these codes.
*/
public abstract class Symbol implements Comparable, Serializable {
  /**Value identifying this symbol in the scope of the whole
    grammar, for fast access.
   */
  private int c; //internal identifier for the symbol
  private String s; //string representation of the symbol

  protected Symbol(String s, int code) {
    this.s = s;
    c = code;
  }//Symbol

  public abstract boolean isTerminal();
  /**
   * Both return null here. Each subclass returns itself from the method for its own kind.
   */
  public Terminal asTerminal() { return null; }
  public NonTerminal asNonTerminal() { return null; }

  /**Int code which identifies this symbol in the scope of
    the grammar to which it belongs to.
   */
  public int code() {
    return c;
  }//code

  /**String representation of this symbol.*/
  public String string() {
    return s;
  }//string

  /**
   * Returns the string given at construction, which is also what LRTableToXML and error messages
   * print.
   */
  public String toString() {
    return s;
  }//toString

  /*Orders symbols by their codes.*/
  public int compareTo(Object o) {
    Symbol other = (Symbol)o;
    // Compares by code only, so symbols with the same code compare equal whatever their strings.
    return code() - other.code();
  }//compareTo
}//Symbol
