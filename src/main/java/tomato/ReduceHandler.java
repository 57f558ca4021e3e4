/*
 * Production.reduce passes the right-hand-side values here and returns the result.
 */
package tomato;

public interface ReduceHandler {
  Object execute(Object[] args);
}
