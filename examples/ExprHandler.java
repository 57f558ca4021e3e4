/*
 * Sets a reduce handler on each production of the expression grammar, so that parsing returns the
 * expression's Integer value. Each handler gets the values of the rhs symbols in order.
 */
import tomato.Grammar;
import tomato.GrammarHandler;
import tomato.Token;

/**Computes the value of an expression of expr.grammar; production n is the file's n-th line.*/
public class ExprHandler extends GrammarHandler {

  protected void init(Grammar g) {
    g.production(1).setReduceHandler(args -> args[0]);
    // args[1] is the operator's token and is not used; only the two operand values are added.
    g.production(2).setReduceHandler(args -> (Integer)args[0] + (Integer)args[2]);
    g.production(3).setReduceHandler(args -> args[0]);
    g.production(4).setReduceHandler(args -> (Integer)args[0] * (Integer)args[2]);
    g.production(5).setReduceHandler(args -> args[0]);
    g.production(6).setReduceHandler(args -> Integer.valueOf(((Token)args[0]).content().toString()));
    g.production(7).setReduceHandler(args -> args[1]);
  }//init
}//class ExprHandler
