package tomato;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

/**Implements a particular parsing technique. This is a basic parser which
  parses with LR tables by simply taking the first alternative from the LR
  table each time.
  <p>
  The subclasses can override the {@link #resolve} method in order to resolve
  conflicts, like grammar ambiguities, multiple sets of actions, etc. For
  example, for conflict resolution based on lookahead, the parser should
  override {@link #resolve} method, customize the lexer to provide lookahead
  and perhaps override {@link #isShiftReduce} by implementing another test
  for the state being shift-reduce other than the one provided
  in this class. 
*/
public class Parser {
//----------- protected fields ---------
  /**Parse this table.*/
  protected LRTable _lrTable;
  protected Grammar _g;
//----------  
  public Parser(LRTable lrTable) {
    _lrTable = lrTable;
    _g = lrTable.grammar();
  }//Parser

  /**Parses the token stream provided by the lexer.
    If the grammar is ambiguous and hence there are conflicts in the
    LR table, then this method takes the first option of the ones returned
    by the call to {@link LRTable#actions}. If the conflicts have to be
    resolved by some policy, the subclass can override the {@link #resolve}
    method, as described in the main class description.
  */
  public Object parse(Lexer lexer) {
    // One argument array per right-hand-side length, from 0 to maxRhsLength, allocated once per
    // parse. Every reduction with the same length gets the same array, so reduce handlers must not
    // keep it.
    Object[][] reduceArgsArrays = new Object[_g.maxRhsLength()+1][];
    for (int i=0; i<=_g.maxRhsLength(); i++) {
      reduceArgsArrays[i] = new Object[i];
    }
    
    Stack<Integer> stateStack = new Stack<>();
    // The object stack has one entry for each state pushed above the start state.
    stateStack.push(_lrTable.startState());

    Stack<Object> objectStack = new Stack<>();
    while( true ) {
      Token token = lexer.current();
      IntList actionList = _lrTable.actions(stateStack.peek(), token.code());
      
      if( !actionList.isValid() )
        throw new ParseException(token, getValidTerminals(stateStack.peek()));
      // Only the first listed action is tested for accept.
      if( actionList.intValue() == Integer.MAX_VALUE ) { //Accept
        //pop the two top states; the parsed value is on top of the object stack
        stateStack.pop();
        stateStack.pop();
        // Any state left after the two pops means the input was not reduced to a single value.
        if( ! stateStack.empty() ) throw new ParseException();
        return objectStack.pop();
      }
      
      // Even values are reduce by production action>>1, and odd values are shift to state
      // action>>1.
      int action = resolve(actionList, objectStack, token);
      if( (action&1) == 0 ) { //Reduce
        int productionID = action >> 1;

        //Reduce Production
        Production production = _g.production(productionID);
        Object[] reduceArgs = reduceArgsArrays[production.rhs().size()];
        // Popping from right to left puts each value at its rhs position. For A -> x y z, the
        // value of z goes into index 2 first.
        for( int i=production.rhs().size()-1; i>=0 ; i-- ) {
          stateStack.pop();
          reduceArgs[i] = objectStack.pop();
        }

        int fromState = stateStack.peek();
        int nextState = _lrTable.gotoState(fromState, production.lhs().code());
        // -1 means there is no goto for this state and non-terminal.
        if( nextState == -1 )
          throw new ParseException();

        Object obj = production.reduce(reduceArgs);
        objectStack.push(obj);
        stateStack.push(nextState);
      } else { //Shift
          int nextState = action >> 1;
          stateStack.push(nextState);
          objectStack.push(token);
          // The lexer advances only on a shift, so after a reduce the same token is looked at
          // again.
          lexer.next();
      }
    }//while
  }//parse

  /**Override this method to perform conflict resolution, e.g. after
    reading the lookahead token if there is one, choosing one of the
    possible actions and returning it as the result of this method.
    
    @param actions conflicting actions
    @param objStack object stack
    @param current read token, usually a lookahead token
    @return action that will be performed by the parser
   */
  protected int resolve(IntList actions, Stack<Object> objStack, Token current) {
    return actions.intValue(); //return the first action from the options
  }//resolve

  protected boolean isShiftReduce(IntList actions) {
    // Fewer than two actions means there is no conflict.
    if( ! actions.next().isValid() ) return false;//non conflicting action
    int a1 = actions.intValue()&1;//action code
    int a2 = actions.next().intValue()&1;

    /*Note:
      Shift actions have the lowest bit set and reduce actions have it clear,
      so the XOR of the two lowest bits is 1 only if the first two actions
      are of different kinds.
    */
    return (a1^a2)==1;
  }//isShiftReduce
  
  /**@return	Terminals that are valid input symbols in the state being sought.
   */
  private List<Terminal> getValidTerminals(int state) {
    List<Terminal> ls = new LinkedList();
    for (Iterator<Terminal> it=_lrTable.grammar().terminals(); it.hasNext(); ) {
      Terminal t = it.next();
      if (_lrTable.actions(state, t).isValid()) {
        ls.add(t);
      }
    }
    return ls;
  }
//----------- unit testing ----------
  public static void main(String[] args) throws Exception {
    // args[0] is the table file. args[1], if given, is passed to GrammarHandler together with the
    // grammar.
    LRTable lrTable = LRTable.newInstance(new FileReader(args[0]));
    Grammar g = lrTable.grammar();
    Parser parser = new Parser(lrTable);

    CharLexer lexer = new CharLexer(g);
    
    if (args.length>1) {
      GrammarHandler.newInstance(args[1], g);
    }

    try {
      lexer.reset(new BufferedReader(new InputStreamReader(System.in)));
      System.out.println(parser.parse(lexer));
    } catch(Exception e) {
      System.err.println("** @row "+lexer.lineNumber()+": "+e);
      System.err.println("** @col "+lexer.charPos()+": "+e);
    }
  }//main
}//class Parser
