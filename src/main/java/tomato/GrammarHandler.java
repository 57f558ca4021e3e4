/*
 * Creates a handler by class name through reflection and runs its init on the grammar once before
 * returning it, so the productions' reduce handlers are set when newInstance returns.
 */
package tomato;

/**Attaches semantic actions to a grammar. A subclass sets the
  {@link ReduceHandler}s of the grammar's productions in {@link #init};
  production n is the grammar file's n-th production.
*/
public abstract class GrammarHandler {

  /**Creates the named subclass by its no-argument constructor and lets
    it set its handlers on g.
  */
  public static GrammarHandler newInstance(String className, Grammar g) throws Exception {
    // Fails with ClassCastException if the named class does not extend GrammarHandler.
    GrammarHandler handler = (GrammarHandler)Class.forName(className).newInstance();
    handler.init(g);
    return handler;
  }//newInstance

  protected abstract void init(Grammar g);
}//class GrammarHandler
