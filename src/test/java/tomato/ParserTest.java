/*
 * Runs the parser end to end: through its main with a table file and an optional handler class,
 * and from code with reduce handlers set directly. It resolves conflicting cells two ways and
 * checks CharLexer's token classes. exprTable writes an SLR(1) table to a temporary file that is
 * removed when the JVM exits.
 */
package tomato;

import static org.junit.Assert.*;
import static tomato.LRTableTest.run;

import java.io.File;
import java.io.FileWriter;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import javax.tools.ToolProvider;
import org.junit.Test;

public class ParserTest {

  /**Writes the SLR(1) table of the example grammar to a file, as the README's table command does.*/
  static String exprTable() throws Exception {
    File f = File.createTempFile("expr", ".xml");
    f.deleteOnExit();
    try (FileWriter w = new FileWriter(f)) {
      new SLR1TableBuilder().build(GrammarTest.expr()).write(w);
    }
    return f.getPath();
  }

  @Test public void parseCommand() throws Exception {
    String table = exprTable();
    // Without a handler class the test expects the parser to print null.
    assertEquals("null\n", run(Parser::main, "1+2*3\n", table));
    // The README's handler, compiled against target/classes onto the test class path.
    assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
      "-cp", "target/classes", "-d", "target/test-classes", "examples/ExprHandler.java"));
    // The compiled ExprHandler lands in target/test-classes, so Parser::main can load it by name.
    // 1+2*3 must give 7 and (1+2)*3 must give 9.
    assertEquals("7\n", run(Parser::main, "1+2*3\n", table, "ExprHandler"));
    assertEquals("9\n", run(Parser::main, "(1+2)*3\n", table, "ExprHandler"));
  }

  @Test public void parseErrors() throws Exception {
    String table = exprTable();
    // An input error is reported with its row, the token got and the terminals expected, then
    // again with its column.
    String printed = run(Parser::main, "1+*2\n", table);
    assertTrue(printed, printed.startsWith("** @row 1: Parse error\n    Got:\n        '*' (__CHAR_42)\n"
      + "    Expected one of:\n        _DIGIT\n        __CHAR_40\n\n** @col 4: Parse error"));
    printed = run(Parser::main, "1+x\n", table);
    // An unknown character stops the lexer with IllegalTokenException, which is printed with the
    // character.
    assertTrue(printed, printed.startsWith("** @row 1: tomato.IllegalTokenException: 'x' [0x0078]\n"));
  }

  /**A lexer of one-character tokens: '-' is minus, any other is num.*/
  static class MinusLexer extends AbstractLexer {
    Grammar g;

    MinusLexer(Grammar g, String input) {
      super(1);
      this.g = g;
      reset(new StringReader(input));
    }

    protected Token nextToken() {
      int c = nextSignificant();
      // End of input yields the eof terminal's code, the token on which the table accepts.
      if( c == -1 ) return new BasicToken("{eof}", g.eofSymbol().code());
      String name = c == '-' ? "minus" : "num";
      // The token's content is the character itself, which production 2's handler parses as an
      // Integer.
      return new BasicToken(name, String.valueOf((char)c), g.lookupTerminal(name).code());
    }
  }

  @Test public void parseFromCode() throws Exception {
    Grammar g = GrammarTest.grammar("E -> E minus E\nE -> num\n");
    g.production(1).setReduceHandler(args -> (Integer)args[0] - (Integer)args[2]);
    g.production(2).setReduceHandler(args -> Integer.valueOf(((Token)args[0]).content().toString()));
    LRTable table = new SLR1TableBuilder().build(g);
    // E -> E minus E is ambiguous, so after E minus E with minus next, the cell holds both a shift
    // and a reduce.
    assertTrue(table.hasConflicts());
    // The first action of the conflicting cell is the shift: 8-(3-2).
    assertEquals(7, new Parser(table).parse(new MinusLexer(g, "8 - 3 - 2")));
    Parser leftAssoc = new Parser(table) {
      protected int resolve(IntList actions, Stack<Object> objStack, Token current) {
        // Cells list the shift first, so on a shift-reduce conflict the second action is the
        // reduce. Reducing first makes minus left-associative: (8-3)-2 = 3.
        return isShiftReduce(actions) ? actions.next().intValue() : actions.intValue();
      }
    };
    assertEquals(3, leftAssoc.parse(new MinusLexer(g, "8 - 3 - 2")));
  }

  static List<String> lex(CharLexer lexer, String input) {
    List<String> names = new ArrayList<>();
    // The loop records the current token before checking hasNext, so the final eof token is
    // included.
    for( lexer.reset(new StringReader(input)); ; lexer.next() ) {
      names.add(lexer.current().name());
      if( !lexer.hasNext() ) return names;
    }
  }

  @Test public void charLexer() throws Exception {
    CharLexer lexer = new CharLexer(GrammarTest.grammar("S -> _UCASE_LETTER _LETTER _DIGIT _PUNCT _WS __CHAR_43"));
    assertEquals(List.of("_UCASE_LETTER", "_LETTER", "_DIGIT", "_PUNCT", "_WS", "__CHAR_43", "{eof}"),
      lex(lexer, "Ab1. +"));
    try {
      lex(lexer, "~");
      fail();
    } catch (IllegalTokenException expected) {}
    lexer = new CharLexer(GrammarTest.grammar("S -> _LCASE_LETTER _ANY"));
    // With _ANY in the grammar, characters that no other terminal takes, such as "~" and the
    // upper-case B here, become _ANY instead of failing.
    assertEquals(List.of("_LCASE_LETTER", "_ANY", "_ANY", "{eof}"), lex(lexer, "a~B"));
  }
}
