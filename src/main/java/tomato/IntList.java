/*
 * Each cell's value and link are fixed at construction, and only the payload can be set later.
 * Lists are built by prepending cells and walked until isValid() turns false.
 */
package tomato;

/**
 * A cell of a singly linked list of ints, with an optional object payload (a graph edge keeps
 * its symbol there). Every list ends with the shared cell INVALID_LINK, which is not valid.
 */
public class IntList {
	/** ends every list; isValid() is false only for it */
	public static final IntList INVALID_LINK = new IntList(0, null);

	private int value;
	private IntList next;
	private Object object;

	/** creates a cell holding 'value' in front of the list 'next' */
	public IntList(int value, IntList next) {
		this.value = value;
		this.next = next;
	}

	/**
	 * An identity test: a cell that merely holds 0 and null is still valid.
	 */
	public boolean isValid() { return this != INVALID_LINK; }

	/** @return	the rest of the list */
	public IntList next() { return next; }

	public int intValue() { return value; }

	public Object getObject() { return object; }

	public void setObject(Object object) { this.object = object; }
}
