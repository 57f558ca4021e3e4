/*
 * Tests the table command line and the XML round trip. run swaps the standard streams for
 * in-memory ones and sends stdout and stderr into one buffer. It restores the originals in
 * finally, even if the main throws.
 */
package tomato;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.io.StringWriter;
import org.junit.Test;

public class LRTableTest {

  interface Main { void run(String[] args) throws Exception; }

  /**Runs a main with the given stdin; @return what it printed to stdout and stderr.*/
  static String run(Main main, String stdin, String... args) throws Exception {
    PrintStream out = System.out, err = System.err;
    InputStream in = System.in;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed, true));
    System.setErr(new PrintStream(printed, true));
    System.setIn(new ByteArrayInputStream(stdin.getBytes()));
    try {
      main.run(args);
    } finally {
      System.setOut(out);
      System.setErr(err);
      System.setIn(in);
    }
    return printed.toString();
  }

  static String xml(LRTable table) {
    StringWriter w = new StringWriter();
    table.write(w);
    return w.toString();
  }

  @Test public void buildCommand() throws Exception {
    String xml = run(LRTable::main, "", "examples/expr.grammar", "tomato.LR0TableBuilder");
    assertTrue(xml, xml.startsWith("<lr-table num-states=\"14\" start-state=\"0\" has-conflicts=\"true\" "
      + "builder-class=\"tomato.LR0TableBuilder\">"));
    // The rhs is written in list form, which newInstance splits back apart.
    assertTrue(xml, xml.contains("<production id=\"2\" lhs=\"E\" rhs=\"[E, __CHAR_43, T]\"/>"));
    assertTrue(xml, xml.contains("<accept/>") && xml.contains("<goto from=\"0\" on=\"E\""));
  }

  @Test public void xmlRoundTrip() throws Exception {
    // An ambiguous grammar, so that cells hold several actions, with a name to escape.
    LRTable table = new LR0TableBuilder().build(GrammarTest.grammar("E -> E <&\"> E\nE -> num\n"));
    String xml = xml(table);
    // Writing the read table must give the same text, so symbols, escaped names, conflicting
    // actions and their order all have to survive.
    assertEquals(xml, xml(LRTable.newInstance(new StringReader(xml))));
  }
}
