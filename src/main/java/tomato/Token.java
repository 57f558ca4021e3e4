package tomato;

/**Represents a token, read from some stream by an instance of {@link Lexer}.
  A token is used ({@link Parser#parse(Lexer)} method) for lexer-parser
  communication and its task is to wrap the text recognized
  by lexer and provide the access to the text and its token
  code which the parser can recognize as input symbol and process adequately.
*/
public interface Token {
  /**Returns the content part of this token to be used by semantic
    actions.
     
    @return Text associated with this token
  */
  CharSequence content();
  
  /**The symbolic name of the token.*/
  String name();
  
  /**Numeric code associated with the token, used by the parser as the
    code of the corresponding grammar symbol (see {@link Symbol#code()}).
   */
  int code();
}//interface Token
