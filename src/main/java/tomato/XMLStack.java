/*
 * Streams XML to a Writer while keeping only the names of open elements, so end tags can be
 * written without the caller naming them. After push the start tag is left open so that attr can
 * extend it. The next push, text or pop closes it, and pop turns a still-open tag into an empty
 * element. Write failures surface as RuntimeException.
 */
package tomato;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;

/**
 * Writes an XML document element by element. push() opens an element, attr() adds an attribute
 * to the element last pushed, as long as nothing has been written into it, and pop() closes it.
 * Attribute values and text are escaped.
 */
public class XMLStack {
	private Writer w;
	private boolean indent;
	private ArrayList names = new ArrayList();	// open elements, innermost last
	private boolean startTagOpen;	// the last start tag still takes attributes
	private boolean afterChild;		// the last thing written was a child's end tag

	/** @param indent	whether each element starts on its own, indented line */
	public XMLStack(Writer w, boolean indent) {
		this.w = w;
		this.indent = indent;
	}

	public XMLStack push(String name) {
		closeStartTag();
		newLine(names.size());
		write("<" + name);
		names.add(name);
		startTagOpen = true;
		afterChild = false;
		return this;
	}

	/** adds an attribute to the element last pushed; the value is written by its toString */
	public XMLStack attr(String name, Object value) {
		// Call only right after push or another attr; after text or a child, this text would land
		// in the element's content.
		write(" " + name + "=\"" + escape(String.valueOf(value)) + "\"");
		return this;
	}

	public XMLStack text(String s) {
		closeStartTag();
		write(escape(s));
		afterChild = false;
		return this;
	}

	/** closes the element last pushed */
	public XMLStack pop() {
		// Popping with no open element makes ArrayList.remove(-1) throw IndexOutOfBoundsException.
		String name = (String) names.remove(names.size() - 1);
		if (startTagOpen) {
			write("/>");
			startTagOpen = false;
		} else {
			// Only an element whose last content was a child's end tag gets its end tag on a new
			// line, so text stays inline. With indent, push("a").push("b").pop().pop() writes <a>,
			// an indented <b/> on the next line, then </a> on its own line.
			if (afterChild) newLine(names.size());
			write("</" + name + ">");
		}
		afterChild = true;
		return this;
	}

	/** closes the 'n' elements last pushed */
	public XMLStack pop(int n) {
		for (int i = 0; i < n; ++i) pop();
		return this;
	}

	public void flush() {
		if (indent) write("\n");
		try {
			w.flush();
		} catch (IOException ex) {
			throw new RuntimeException(ex);
		}
	}

	private void closeStartTag() {
		if (startTagOpen) write(">");
		startTagOpen = false;
	}

	private void newLine(int depth) {
		if (!indent) return;
		// The root gets no leading newline, but a second top-level element does, since afterChild
		// is true by then.
		if (depth > 0 || afterChild) write("\n");
		for (int i = 0; i < depth; ++i) write("  ");
	}

	private static String escape(String s) {
		// The & is replaced first, so the ampersands of the entities added after it are not
		// escaped again.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private void write(String s) {
		try {
			w.write(s);
		} catch (IOException ex) {
			throw new RuntimeException(ex);
		}
	}
}
