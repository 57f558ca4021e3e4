package tomato;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * This class allows to define and fetch terminal symbols separate from
 * the grammar code -- the derived class declares all terminal symbols
 * in the scheme
 * <blockquote>
 * <tt>public Terminal var_name;</tt>
 * </blockquote>
 * whereas 'var_name' must be identical to the corresponding terminal symbol in the
 * grammar and is initialized automatically to point to the 'right' terminal ('right'
 * meaning the correct code assigned to this terminal).
 */

public class AbstractTerminals implements Iterable<Terminal> {
	/**
	 * A TreeMap, so iterator() yields the terminals in order of field name.
	 */
	private Map<String, Terminal> _m = new TreeMap<String, Terminal>();

	/**
	 * c's constructor initializes all terminal variables as declared
	 * in the (more) derived class
	 */
	protected AbstractTerminals(Grammar g) {
		// getDeclaredFields() sees only fields declared by the runtime class itself, not by
		// classes between it and this one. Each matching field must be writable from here, or
		// set() fails and the constructor throws.
		for (Field f: getClass().getDeclaredFields()) {
			// This matches fields of type Terminal or of any supertype of it, Object included.
			// Such fields are looked up in the grammar too.
			if (f.getType().isAssignableFrom(Terminal.class)) {
				String fname = f.getName();
				Terminal t = g.lookupTerminal(fname);

				if (t == null) throw new RuntimeException("unknow terminal:" + fname);

				// set variable to point to terminal symbol
				try {
					f.set(this, t);
					_m.put(fname, t);
				} catch (Exception ex) {
					throw new RuntimeException(f.toString(), ex);
				}
			}
		}
	}

	/** @return an element access iterator */
	public Iterator<Terminal> iterator() { return _m.values().iterator(); }
	
	/** @return the terminal with name 'name' */
	public Terminal get(String name) { return _m.get(name); }
	
}
