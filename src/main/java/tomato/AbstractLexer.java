package tomato;

import java.io.IOException;
import java.io.PushbackReader;
import java.io.Reader;
import java.util.Iterator;

/**
 * iterator() returns the lexer itself, so every loop over it consumes the same token stream, and
 * only reset() starts it again.
 */
public abstract class AbstractLexer implements Lexer, Iterable<Token> {
	private PushbackReader _in;
	private Token _t;

	private int _lineNum;
	private int _pos;

	private final int _la;		// lookahead
	
	protected AbstractLexer(int lookahead) { _la = lookahead; }

	public int getCharPos() { return _pos; }
	public int getLineNum() { return _lineNum; }

	public Iterator<Token> iterator() { return this; }
	
	protected abstract Token nextToken();
	
	/** initialize the lexer and read the first token */
	public boolean reset(Reader reader) {
		_lineNum = 1;
		_pos = 0;
		// The pushback buffer holds _la characters. Unreading more than that without reading in
		// between throws an IOException, which unread() rethrows as a RuntimeException.
		_in = new PushbackReader(reader, _la);
		// One token is always read ahead into _t. Iteration ends once nextToken() returns null.
		_t = nextToken();
		return true;	// dummy
	}
	
	/** @return the current token that has never been read */
	public Token current() { return _t; }
	
	public boolean hasNext() { return _t != null; }
	
	/** @return 	the next token after the one that has been read before this call */
	public Token next() { Token t = _t; _t = nextToken(); return t; }
	
	public void remove() { throw new UnsupportedOperationException(); }

	// reading util
	
	/**
	 * updates character position and line number and delegates to the underlying
	 * reader's read() method.
	 * @see java.io.Reader#read()
	 */
	protected int read() {
		try {
			int c = _in.read();

			// update line number
			if (c == '\n') ++_lineNum;

			// update char position
			if (c != -1) ++_pos;

			return c;
		} catch (IOException ex){
			throw new RuntimeException(ex);
		}
	}

	/**
	 * updates character position and line number and delegates to the underlying
	 * reader's unread() method.
	 */
	protected void unread(int c) {
		// End of input is never pushed back. read() does not count -1 either, so _pos and _lineNum
		// stay in step.
		if (c == -1) return;
		
		try {
			_in.unread(c);

			if (c == '\n') --_lineNum;

			--_pos;
		} catch (IOException ex) {
			throw new RuntimeException(ex);
		}
	}


	/** skips everything to and including the first occurance of c */
	protected void skip(int c1) {
		for (int c2; ; )
			if ((c2 = read()) == -1 || c1 == c2) return;
			
	}

	/** skips pure whitespace. @return	true if input remains after the whitespace, false at end of input */
	protected boolean skipWhitespace() {
		int c;
		do {
			c = read();
		} while (c != -1 && Character.isWhitespace(c));

		if (c != -1) {
			unread(c);
			return true;
		} else
			return false;
	}

	/** hook for subclasses to skip comments; does nothing by default */
	protected void skipComments() {}

	/**
	 * skips whitespace and comments repeatedly until nothing more can be skipped.
	 * @return	the first significant character, or -1 at end of input.
	 */
	protected int nextSignificant() {
		// Whitespace and comments are skipped in turns until a whole pass leaves _pos unchanged.
		// The significant character is then consumed and returned.
		int pos = _pos;
		while (skipWhitespace()) {
			skipComments();
			
			// nothing more was skipped
			if (pos == _pos) {return read();}
			else pos = _pos;
		}
		
		return -1;
	}
	
	protected int readCharEscape() {
		int c = read();

		if (c == -1) throw new
				RuntimeException("eof,char-escape");

		switch (c) {
		case 'n': return '\n';
		case '\'':
		case '\"':
		case '\\': return c;
		case 't': return '\t';
		case 'r': return '\r';
		case 'v': return 11;  // VT, vertical tab
		default: throw new RuntimeException("unknown char escape: \\" + (char) c);
		}
	}

}
