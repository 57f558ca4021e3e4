/*
 * Stores a token's name, matched text and numeric code as given at construction and returns them
 * unchanged through the Token accessors.
 */
package tomato;

/** a default token class */
public class BasicToken implements Token {
	protected String	_name;
	protected String	_content;	/* token string */
	protected int 		_code;
	
	public BasicToken(String name, int code) {
		// The content defaults to the name, which suits tokens whose text is fixed.
		this(name, name, code);
	}
	
	public BasicToken(String name, String content, int code) {
		_name = name;
		_content = content;
		_code = code;
	}

    public CharSequence content() { return _content; }
    public String name() { return _name; }
    public int code() { return _code; }
    
    @Override public String toString() {
        return "BasicToken[" + _name + ";" + _content + ";" + _code + "]";
    }
}
