package tomato;

import java.util.ArrayList;
import java.util.List;

/**
 * Adjacency list representation of a directed graph, that is, a graph
 * with an edge set.
 *
 * Nodes are represented by a number between 0 and _nodes-1, inclusive:
 * <tt>0,1,2,...,_nodes-1</tt>.
 *
 */
public class AdjacencyListGraph {
	/**
	 * Each entry is the head of that node's IntList of successors. INVALID_LINK means no outgoing
	 * edges.
	 */
	private List nodes;	// lists of 'IntList's


	/**
	 * DFS states: white is unvisited, gray is on the current DFS path, black is finished. A fresh
	 * int[] is all zeros, so every node starts white.
	 */
	static final int
	COLOR_WHITE = 0,
	COLOR_GRAY = -1,
	COLOR_BLACK = -2;

	/** creates an empty graph */
	AdjacencyListGraph() { nodes = new ArrayList(); }
	
	/**
	 * creates a graph with 'nodeCount' nodes and no edges
	 * @param nodeCount
	 */
	public AdjacencyListGraph(int nodeCount) {
		nodes = new ArrayList(nodeCount);
		for (int i = 0; i < nodeCount; ++i) nodes.add(IntList.INVALID_LINK);
	}


	/**
	 * 	@return	the number of graph nodes
	 */
	public int numNodes() { return nodes.size(); }

	/**
	 *  @return	'IntList' object (of 'from'), other nodes will be 'next' nodes during iteration
	 */
	public IntList adjacencies(int node) { return (IntList) nodes.get(node); }

	/**
	 *  checks whether there is an edge from 'from' to 'to'
	 */
	public boolean isEdge(int from, int to) {
		for (IntList e = adjacencies(from); e.isValid(); e = e.next()) {
			if (e.intValue() == to) return true;
		}

		return false;
	}

	/**
	 * adds a node to the graph
	 * @return	the new nodes integer index
	 */
	public int addNode() { nodes.add(IntList.INVALID_LINK); return numNodes() - 1; }

	/**
	 * adds an edge from 'from' to 'to' (with 'to' <br>being the
	 * first node in the 'to' list).
	 *@return		the list ('to' is list item)
	 */
	public IntList addEdge(int from, int to) {
		// The new edge is prepended, so adjacencies() yields the newest edge first. No duplicate
		// check is made here.
		IntList es = new IntList(to, adjacencies(from));
		nodes.set(from, es);
		return es;
	}

	/**
	 *  adds an edge from 'from' to 'to' if no edge from 'from' to 'to' already exists.
	 *  @return 	true if the edge was added, false
	 *  if it exists already
	 */
	public boolean addEdgeIfUnique(int from, int to) {
		if (!isEdge(from, to)) {
			addEdge(from, to);
			return true;
		} else
			return false;
	}

	/**
	 *  computes and returns the nodes in topological order.
	 *  @see	the 'topologicalSort' method with boolean parameter.
	 */
	public int[] topologicalSort() {
		boolean forceAcyclic = true;
		return topologicalSort(forceAcyclic);
	}

	/**
	 *  computes and returns the nodes in topological order.
	 *  The nodes of type integer are represented by an int[] array.
	 *  The array is filled from its high end, so for a->b->c the
	 *  topological order is { a, b, c } (a's index before b's before c's).
	 *  @return		topological order of the nodes <br>
	 *  @param forceAcyclic	whether an exception will be thrown if the graph is cyclic
	 *   @throws		RuntimeException if forceAcyclic and the graph is not acyclic
	 *  note: algorithm used: DFS (depth-first search)
	 */
	public int[] topologicalSort(boolean forceAcyclic) {
		int N = numNodes();
		int[] topOrder = new int[N];
		// Finished nodes are written from the last index downwards. A node that finishes later
		// therefore lands at a lower index, before everything reachable from it.
		int topOrderPos = topOrder.length - 1;	// work our way from the high
		// end of the array.
		int[] color = new int[N];

		for (int u = 0; u < N; ++u) {
			if (color[u] == COLOR_WHITE) {
				topOrderPos = topologicalSortDFS(u, topOrder, topOrderPos, color, forceAcyclic);
			}
		}

		return topOrder;
	}

	/**
	 * Recursion depth grows with the longest DFS path in the graph.
	 */
	private int topologicalSortDFS(int u, int[] topOrder, int topOrderPos, int[] color,
			boolean forceAcycle) {
		// visit nodes that have an incoming edge from 'u'
		// if 'u' is not completed (black), then the stack already contains the nodes
		// that have 'u' as their ancestor (that is, 'u' is before that node).

		color[u] = COLOR_GRAY;

		for (IntList e = adjacencies(u); e.isValid(); e = e.next()) {
			int v = e.intValue();
			if (color[v] == COLOR_WHITE) {
				topOrderPos = topologicalSortDFS(v, topOrder, topOrderPos, color, forceAcycle);
			} else if (forceAcycle && color[v] == COLOR_GRAY) {
				// A gray successor is still on the DFS path, so this edge closes a cycle. A
				// self-loop counts as one.
				throw new RuntimeException("the graph is not acyclic");
			}
		}

		color[u] = COLOR_BLACK;

		// push 'u' on stack...all successor nodes already have been pushed
		topOrder[topOrderPos] = u;

		// The next free slot is one index lower.
		return topOrderPos - 1;
	}

	/**
	 * @return 		the transposed graph of 'this' (with somewhat turned-around edges).
	 */
	public AdjacencyListGraph reverseCopy() {
		int N = numNodes();
		AdjacencyListGraph g = new AdjacencyListGraph(N);

		for (int u = 0; u < N; ++u) {
			for (IntList e = adjacencies(u); e.isValid(); e = e.next()) {
				int v = e.intValue();
				g.addEdge(v, u);   	// u and v are flipped now
			}
		}

		return g;
	}


	/**
	 * extracts the strong components. The graph may be cyclic or acyclic.
	 * @return	an array of size numstrongcomponents(); each array element is an IntList
	 *          consisting of all node indices belonging to that component.
	 */
	public IntList[] strongComponents() {

		// Step 1: topologically sort the nodes
		boolean forceAcyclic = false;
		// Kosaraju's scheme: sort the original graph by finishing order, allowing cycles, then run
		// DFS on the reversed graph in that order.
		int[] topOrder = topologicalSort(forceAcyclic);

		ArrayList scs = new ArrayList();

		int[] color = new int[numNodes()];

		AdjacencyListGraph rg = reverseCopy();

		for (int i = 0; i < topOrder.length; ++i) {
			int u = topOrder[i];
			if (color[u] == COLOR_WHITE) {
				// Each call collects exactly one strong component. Nodes taken by earlier
				// components are already black and are left out.
				scs.add(strongComponentsDFS(rg, u, color, IntList.INVALID_LINK));
			}

		}

		return (IntList[]) scs.toArray(new IntList[0]);
	}


	/**
	 * Recursively finds all nodes that are in the strong component of 'u',
	 * that is, all the nodes in the recursive call tree from which
	 * 'u' is reachable.
	 * @return the complete list 'sc' with 'u' now belonging to the strong component
	 */
	private static IntList strongComponentsDFS(AdjacencyListGraph g, int u, int[] color, IntList sc) {

		// Only white and black are used here; gray is not needed to gather a component.
		color[u] = COLOR_BLACK;
		sc = new IntList(u, sc);

		for (IntList e = g.adjacencies(u); e.isValid(); e = e.next()) {
			int v = e.intValue();
			if (color[v] == COLOR_WHITE) {
				sc = strongComponentsDFS(g, v, color, sc);
			}
		}


		return sc;
	}


	/**
	 * creates a random graph
	 * @param minNodes 		the minimum number of graph nodes will be 'minNodes'
	 * @param maxNodes 		the maximum number of graph nodes will be 'maxNodes' -1
	 * @param minOutDegree 	the minimum out-degree of each node
	 * @param maxOutDegree 	the maximum out-degree of each node
	 * @param	allowParallelEdges	whether to allow an edge to appear twice in the graph
	 * @param	allowSelfLoops		whether allow an edge from u to u to appear in the graph
	 *
	 */
	public static AdjacencyListGraph random(int minNodes, int maxNodes,
			int minOutDegree, int maxOutDegree,
			boolean allowParallelEdges, boolean allowSelfLoops) {
		// The node count lies in [minNodes, maxNodes-1]. For example, random(5, 10, ...) yields 5
		// to 9 nodes. If maxNodes equals minNodes, the count is exactly minNodes.
		int numNodes = (int) (Math.random() * (maxNodes - minNodes)) + minNodes;

		AdjacencyListGraph g = new AdjacencyListGraph(numNodes);


		for (int u = 0; u < numNodes; ++u) { // for each node 'u'
			// The number of attempted edges lies in [minOutDegree, maxOutDegree-1]. Rejected
			// self-loops and duplicates make the real out-degree smaller.
			int outDegree =

				(int) (Math.random() * (maxOutDegree - minOutDegree)) + minOutDegree;

			for (int i = 0; i < outDegree; ++i) {
				int v = (int) (Math.random() * numNodes);

				if (!(u == v && !allowSelfLoops)) {

					if (allowParallelEdges) {
						g.addEdge(u, v);
					} else if (!g.addEdgeIfUnique(u, v)) {
					}
				}
			}
		}
		return g;
	}

	/**
	 * @return the dot-representation of the current graph.
	 */
	public String toDot() { return toDot(null); }

	/**
	 *  @param 		nodeLabels - an array of user objects corresponding
	 *              to the objects that will be used as node labels
	 */
	public String toDot(Object[] nodeLabels) {
		StringBuffer sb = new StringBuffer();

		sb.append("digraph g {\n");

		sb.append("  /* nodes */\n");
		for (int u = 0; u < numNodes(); ++u) {
			sb.append("  " + u);
			if (nodeLabels != null) {
				// nodeLabels needs at least numNodes() entries.
				sb.append(" [label=\"" + nodeLabels[u] + "\"]");
			}
			sb.append("  " + u + ";\n");
		}

		sb.append("\n  /* edges */\n");
		for (int u = 0; u < numNodes(); ++u) {
			for (IntList e = adjacencies(u); e.isValid(); e = e.next()) {
				int v = e.intValue();

				sb.append("  " + u + " -> " + v + ";\n");
			}
		}

		sb.append("}\n");
		return sb.toString();
	}

	public static void main(String[] args) {
		AdjacencyListGraph g;

		if (args.length == 0) {
			g = random(5, 10, 0, 4, false, false);
		} else {
			// Once any argument is given, all six are required.
			g = random(Integer.parseInt(args[0]),
					Integer.parseInt(args[1]),
					Integer.parseInt(args[2]),
					Integer.parseInt(args[3]),
					Boolean.parseBoolean(args[4]),
					Boolean.parseBoolean(args[5]));
		}

		System.out.println(g.toDot());

		System.err.println("/* strong components:");
		IntList[] scs = g.strongComponents();
		for (int i = 0; i < scs.length; ++i) {
			System.err.print(i + " : ");
			for (IntList sc = scs[i]; sc.isValid(); sc = sc.next())
				System.err.print(sc.intValue() + " ");

			System.err.println();
		}
		System.err.println("*/");
	}

}
