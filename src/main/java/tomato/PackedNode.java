package tomato;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**Represents a node in a packed parse forest.
  A packed node has a label and possibly an ordered set of children.
  If a node has no children then it is a leaf. A leaf may represent
  a terminal or a grammar symbol that accepts empty string. The former
  is obvious and the latter corresponds to the non-terminals that can
  derive the empty string (like <code>a -> b | 'eps'</code>).
 */
public final class PackedNode implements Comparable<PackedNode> {
  //-----------------------------------------
  private Object label;
  /**
   * Each inner list is one alternative set of children, and more than one list makes the node
   * ambiguous. A single empty list marks a node that derives the empty string.
   */
  private List<List<PackedNode>> _childrenSet = new LinkedList();
  //-----------------------------------------
  private static int ID=0;
  /**
   * Ids come from a static counter, so they increase in creation order across all nodes.
   */
  public final int id = ID++;

  /**Creates a packed node with specified label.*/
  PackedNode(Object label) {
    this.label = label;
  }//PackedNode

  void packChildren(List<PackedNode> children) {
    _childrenSet.add(children);
  }//packChildren
  
  /**Returns collection of all possible set of children for this node.
    If a node has no children then it is a leaf, and the leaf can be
    one of the two described in this class description.
  
    @return set of all possible set of children for this node
   */
  public Iterable<List<PackedNode>> getPackedChildren() {
    return Collections.unmodifiableCollection(_childrenSet);
  }//getPackedChildren
  
  public Object getLabel() {
    return label;
  }//getLabel
  
  /**Calculates the difference between two packed nodes,
    by comparing their IDs.
   */
  public int compareTo(PackedNode that) {
    // Orders nodes by creation.
    return this.id - that.id;
  }
  //---------- print methods ----------

  /**Prints the label only.*/
  public String toString() {
    return label.toString();
  }

  public String toDot() {
    StringWriter sw = new StringWriter();
    toDot(new PrintWriter(sw));
    return sw.toString();
  }

  public void toDot(PrintWriter out) {
    out.println("digraph g {");
    List<String> leaves = new LinkedList<String>();
    // Leaves are collected first so they can share one rank and be chained left to right with blue
    // edges.
    toDotRankLeaves(leaves, new HashSet<PackedNode>());
    out.println("compound=true;");
    out.print("{ rank = same; ");
    for(String s : leaves) {
      out.print(s + "; ");
    }
    out.println("}");

    String prevLeaf = null;
    for(String s : leaves) {
      if (prevLeaf != null) {
        out.println(prevLeaf + " -> " + s + " [color=blue]");
      }
      prevLeaf = s;
    }

    toDot(out, new HashSet());
    out.println("}");
    out.flush();
  }

  private void toDotRankLeaves(List<String> leaves, Set<PackedNode> processed) {
    // The forest can share subtrees, so the processed set makes each node visit once.
    if (!processed.add(this)) {
      return;
    }

    if (_childrenSet.isEmpty()) {
      leaves.add("v" + hashCode());
    } else if (_childrenSet.size()==1 && _childrenSet.get(0).isEmpty()) {
      leaves.add("v" + hashCode() + "_eps");
    } else {
      for (List<PackedNode> ls : _childrenSet) {
        for (PackedNode n : ls) {
          n.toDotRankLeaves(leaves, processed);
        }
      }
    }
  }

  private void toDot(PrintWriter out, Set<PackedNode> processed) {
    if (!processed.add(this)) return;
    int id = hashCode();
    out.println("v" + id + " [label=\"" + label + "\"];");
    // With several alternatives, each one gets a point inside a cluster. The parent's edge targets
    // point 0 but is clipped at the cluster border by lhead, so it reads as pointing at the whole
    // group.
    if (_childrenSet.size() > 1) {
      out.println("subgraph cluster" + id + " {");
      for (int i=0; i<_childrenSet.size(); i++) {
        out.println("  v" + id + "_" + i + " [shape=point];");
      }
      out.println("}");
      out.println("v" + id + " -> v" + id + "_" + 0 + "[lhead=cluster" + id + "];");
      int i=0;
      for (List<PackedNode> ls : _childrenSet) {
        String from = "v" + id + "_" + i++;
        for (PackedNode child : ls) {
          String to = "v" + child.hashCode();
          out.println(from + " -> " + to);
          child.toDot(out, processed);
        }
      }
    } else if (_childrenSet.size()==1) {
      String from = "v" + id;
      // An empty alternative is drawn as an "{eps}" leaf.
      if (_childrenSet.get(0).isEmpty()) {
        String to = from + "_eps";
        out.println(from + " -> " + to);
        out.println(to + " [label=\"{eps}\"];");
      } else {
        for (PackedNode child : _childrenSet.get(0)) {
          String to = "v" + child.hashCode();
          out.println(from + " -> " + to);
          child.toDot(out, processed);
        }
      }
    }
  }

  public int countTrees() {
    return countTrees(new HashMap<PackedNode, Integer>());
  }

  /**
   * Memoized per node. A node's tree count is the sum, over its alternatives, of the product of
   * its children's counts. For example, alternatives with child counts (2,3) and (1) give 2*3+1 =
   * 7. An empty alternative contributes 1.
   */
  private int countTrees(Map<PackedNode, Integer> counts) {
      Integer thisCount = counts.get(this);
      if (thisCount == null) {
          if (_childrenSet.isEmpty() || (_childrenSet.size()==0 && _childrenSet.get(0).isEmpty())) {
            thisCount = 1;
          } else {
            int sum = 0;
            for (List<PackedNode> cs : _childrenSet) {
                  int product = 1;
                    for (PackedNode c : cs) {
                          product *= c.countTrees(counts);
                            }
                              sum += product;
            }
            thisCount = sum;
          }
          counts.put(this, thisCount);
      }
      return thisCount;
  }


  
}//class PackedNode
