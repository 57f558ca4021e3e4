/*
 * Grammar symbol that reports itself as a terminal; asTerminal returns this instead of the base
 * class's null.
 */
package tomato;

public class Terminal extends Symbol {

  public Terminal(String s, int c) {
    super(s, c);
  }//ctor

  @Override
  public boolean isTerminal() { return true; }
  @Override
  public Terminal asTerminal() { return this; }
}//class Terminal
