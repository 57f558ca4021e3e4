package tomato;

import java.util.Iterator;

/**
 * An iterator of tokens. The parser reads current() and calls next() only when it shifts.
 */
public interface Lexer extends Iterator<Token> {
  /**Returns the token currently fetched by this lexer.
   */
  public Token current();
}//interface Lexer
