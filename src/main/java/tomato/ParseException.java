package tomato;

import java.util.List;

public class ParseException extends RuntimeException {

  /**Faulty token, i.e. the last token obtained from lexer, if any.*/
  final Token token;
  
  /**Terminal symbols that would have been valid input in the parser's
    state at the faulty token.
  */
  final List<Terminal> expected;

  /**
   * Used when there is no token to report. toString then prints only the class name.
   */
  ParseException() {
    this(null, null);
  }

  ParseException(Token token_, List<Terminal> expected_) {
    token = token_;
    expected = expected_;
  }//ctor

  /**If a token was obtained then extended information is returned,
    otherwise just the class of this object is returned as a string.
  */
  public String toString() {
    if( token == null ) return getClass().toString();
    StringBuilder s = new StringBuilder();
    s.append("Parse error\n").
    append("    Got:\n        '").append(token.content()).append("' (").
    append(token.name()).append(")\n").
    append("    Expected one of:\n");
    // Only reached when a token is present, and in that case the constructor was given a list of
    // expected terminals.
    for( Terminal t : expected )
      s.append("        ").append(t).append("\n");

    return s.toString();
  }//toString
}//ParseException
