/*
 * An unchecked exception, so lexer methods may throw it without declaring it.
 */
package tomato;

/**Thrown by a lexer for input that no terminal of the grammar takes.*/
public class IllegalTokenException extends RuntimeException {

  public IllegalTokenException(String message) {
    super(message);
  }//ctor
}//IllegalTokenException
