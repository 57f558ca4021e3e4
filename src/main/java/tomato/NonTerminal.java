/*
 * Grammar symbol that reports itself as a non-terminal; asNonTerminal returns this instead of the
 * base class's null.
 */
package tomato;

public class NonTerminal extends Symbol {

  public NonTerminal(String s, int c) {
    super(s, c);
  }//ctor

  @Override
  public boolean isTerminal() { return false; }
  @Override
  public NonTerminal asNonTerminal() { return this; }
}//class NonTerminal
