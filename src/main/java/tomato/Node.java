package tomato;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Iterator;

/**
 * Tree node with an optional payload. Children form a singly linked list that starts at firstChild
 * and continues through nextSibling.
 */
public class Node {
  private Object    object;
  private Node    firstChild;
  private Node     lastChild;
  private Node    nextSibling;

  public Node() {}
  public Node(Object o) { object = o; }
  
  /**Object stored into the node.*/
  public Object getObject() {
    return object;
  }

  public void setObject(Object newObject) {
    object = newObject;
  }

  /**Inserts the given node as the first child of this node.*/
  public void prependChild(Node u) {
    // Overwrites u's nextSibling, so u must not already be part of another child list.
    u.nextSibling = firstChild;
    firstChild = u;
  }

  /**Returns the first child of this node or <code>null</code> if there is
      no any children. */
  public Node firstChild() {
    return firstChild;
  }

  /**Returns the next sibling of this node or <code>null</code> if there is
      no more siblings left. 

      @return the next sibling of this node or <code>null</code> if there is
      no more siblings left. 
  */
  public Node nextSibling() {
    return nextSibling;
  }
  
  /**
   * Returns an iterator over the children of this node. Removal through
   * the iterator is not supported.
   * @return an iterator over the children of this node
   */
  public Iterator iterator() {
    return new Iterator(){
      private Node u = firstChild;
      public boolean hasNext() {
        return u != null;
      }
      public Object next() {
        Node v = u;
        u = u.nextSibling;
        return v;
      }
      public void remove() {
        throw new UnsupportedOperationException();
      }
    };
  }
  //-----------DOT format output----------
  public String toDot() {
    StringWriter sw = new StringWriter();
    PrintWriter out = new PrintWriter(sw);
    out.println("digraph tree {");
    out.println("node [shape=plaintext]");
    out.println("edge [arrowhead=none]");
    // Both passes number the nodes in the same preorder, so the ids in the edge lines match those
    // in the node lines. The root is 0, its first child 1, that child's subtree follows, and then
    // the next sibling.
    dotNodes(out, 0);
    dotEdges(out, 0);
    out.println("}");
    out.flush();
    return sw.toString();
  }
  /**
   * Returns the next free id after this subtree.
   */
  private int dotNodes(PrintWriter dot, int id) {
    dot.print(id++);
    if (object!=null) {
      dot.print(" [label=\"" + object + "\"]");
    }
    dot.println();
    for (Node c = firstChild; c!=null; c = c.nextSibling) {
      id = c.dotNodes(dot, id);
    }
    return id;
  }
  private int dotEdges(PrintWriter dot, int id) {
    // The parent's id is taken before its children are numbered, which mirrors dotNodes.
    int parentId = id++;
    for (Node c = firstChild; c!=null; c = c.nextSibling) {
      dot.println(parentId + " -> " + id);
      id = c.dotEdges(dot, id);
    }
    return id;
  }
  /**
   * Represents the tree rooted at this node in TREG format.
   * @return	s-expression representing the tree rooted at the node
   */
  public String toTreg() {
    return toTreg(true);
  }
  
  /**
   * Represents the tree rooted at this node in TREG format.
   * @param doIndent if the s-expression should be indented
   * @return	s-expression representing the tree rooted at the node
   */
  public String toTreg(boolean doIndent) {
    StringWriter sw = new StringWriter();
    PrintWriter out = new PrintWriter(sw);
    tregNode(out, doIndent, 0);
    out.flush();
    return sw.toString();
  }
  private void tregNode(PrintWriter out, boolean doIndent, int indent) {
    if (doIndent) {
      for (int i=0; i<indent; i++) {
        out.print("  ");
      }
      // The indented form puts each node on its own line. The flat form separates nodes with
      // spaces.
      out.println("(\"" + getString(object) + "\"");
    } else {
      out.print("(\"" + getString(object) + "\" ");
    }
    for (Node c = firstChild; c != null; c = c.nextSibling) {
      c.tregNode(out, doIndent, indent + 1);
    }
    if (doIndent) {
      for (int i=0; i<indent; i++) {
        out.print("  ");
      }
      out.println(")");
    } else {
      out.print(")");
    }
  }
  
  /**
   * A label "__CHAR_n" prints as the character with code n, so "__CHAR_65" prints "A". If the
   * suffix does not parse as an int, the suffix itself is returned. A null object prints as
   * "null".
   */
  private String getString(Object obj) {
    if (obj == null) {
      return "null";
    }
    String s = obj.toString();
    if (s.startsWith("__CHAR_")) {
      try {
        s = s.substring("__CHAR_".length());
        return String.valueOf((char)Integer.parseInt(s));
      } catch (Exception ex) {
        return s;
      }
    }
    return s;
  }
}
