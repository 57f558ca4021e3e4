package tomato;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Object oriented matching for nodes and nodes' outgoing transitions.
 */
public class GotoGraph extends AdjacencyListGraph {
	private ArrayList items;			// Integer --> Set
	/**
	 * Keyed by content through a TreeMap, so every item set must be Comparable with the others,
	 * such as a ComparableTreeSet.
	 */
	private Map itemsToNode;	// Set --> Integer


	public GotoGraph() {
		items = new ArrayList();
		itemsToNode = new TreeMap();
	}

	/** adds the 'itemSet' to the graph and can then be represented by a number. If this
	 * itemSet already has been added, the Integer returned is the node respresenting that set.
	 * @return	the Integer for this itemSet. This integer may be used to reference the added node.
	 */
	public Integer addState(Set itemSet) {
		Integer u = node(itemSet);
		if (u != null)
			return u;

		// The item list and the node list grow together, so items(n) belongs to node n.
		items.add(itemSet);
		u = new Integer(addNode());

		itemsToNode.put(itemSet, u);
		return u;
	}

	/** @return 		the node that has been mapped to 'itemSet' or 'null' if 'itemSet' has not
	 *                  yet been added.
	 */
	public Integer node(Set itemSet) {
		return (Integer) itemsToNode.get(itemSet);
	}

	/**
	 * @return	the items corresponding to 'index'
	 * @see java.lang.Integer
	 * @see java.util.Set
	 */
	public Set items(int index) { return (Set) items.get(index); }

	/** see items(int) */
	public Set items(Integer index) { return (Set) items.get(index); }

	/**
	 * adds a Symbol as edge property
	 */
	public void addTransition(int from, int to, Symbol s) {
		// The symbol is stored on the new edge cell. Edges are prepended, so if the same symbol is
		// added twice, findTransition() finds the newer edge.
		addEdge(from, to).setObject(s);
	}

	/** finds the edge for Symbol 's' starting from node 'from'
	 * @return 	the edge as IntList object (if the returnvalue is not null);
	 *          <it>null</it> if there is no direct transition from u for
	 *          's'
	 * @see IntList
	 */
	public IntList findTransition(int from, Symbol s) {
		for (IntList il = adjacencies(from); il.isValid(); il = il.next()) {
			// s must not be null.
			if (s.equals(il.getObject())) {
				return il;
			}
		}

		return null;
	}

	public String toDot() {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);

		pw.println("digraph gg {");

	
		for (int u = 0; u < numNodes(); ++u) {
			Set is = items(u);
			pw.print(u);
			pw.print(" [label=\"[" + u + "]\\n\\n");
			
			for (Iterator it = is.iterator(); it.hasNext();) {
				pw.print(it.next());
				pw.print("\\n");
			}
			pw.println("\"];");
		}

		for (int u = 0; u < numNodes(); ++u) {
			for (IntList il = adjacencies(u); il.isValid(); il = il.next()) {
				pw.print(u);
				pw.print(" -> ");
				pw.print(il.intValue());
				pw.print(" [label=\"");

				String t = il.getObject() + "";
				if (t.startsWith("__CHAR_")) {
					try {
						int i = Integer.parseInt(t.substring("__CHAR_".length()));

						// Control characters, space, codes from 256 upward, quotes and backslashes
						// keep the raw "__CHAR_n" label, since they would not print plainly inside
						// a dot string. "__CHAR_65" prints as "A".
						if (i <= 32 || i >= 256 || i == '\"' || i == '\\')
							;
						else {
							t = "" + (char) i;
						}
					}
					catch (Exception ex) {}
				}

				pw.print(t);
				pw.println("\"];");
			}
		}

		pw.println("}");
		pw.flush();
		return sw.toString();
	}
}

// end of GotoGraph
