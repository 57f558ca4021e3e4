/*
 * Turns each character read from a Reader into one token, for a grammar whose terminals are single
 * characters or character classes. setGrammar builds the lookup: terminals named with the char
 * prefix go into a direct array for codes below alphaSize, or into a sorted map above it. Every
 * other terminal name is instantiated by reflection as a nested CharSet subclass, and these are
 * linked into a chain ordered by priority that ends in a thrower. next() tries the table first,
 * falls back to the chain, and caches the chain's answer in the table. reset supplies the Reader,
 * so it has to run before next.
 */
package tomato;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A character-based token generator. For grammars with small
 * alphabets.
 */
public class CharLexer implements Lexer {
    Grammar _g;
    Token _current;
    Reader _reader;
    /**
     * Starts at 1 and is raised by each newline read.
     */
    int _lineNum = 1;
    /**
     * Reset to 1 after a newline and raised on every other read, including the final -1 at end of
     * input.
     */
    int _charPos = 1;
    /**
     * A single shared instance: hasNext tests identity against it, and next hands it out at every
     * end-of-input read.
     */
    Token _eof;

    /**
     * char code --> token mapping for the first alphaSize characters
     */
    Token[] _charToTokenMap;
    /**
     * char code --> token mapping for characters beyond alphaSize
     */
    Map<Integer, Token> _charToTokenMap2;
    /**
     * maintains a sorted linked-list of character set searchers;
     * a character set searcher searches for the token of its 
     * corresponding terminal.
     *
     * For instance, a character set could be responsible for
     * terminals [0-9] or {BLANK} where BLANK represents 
     * all blank characters.
     */
    private CharSet _charSetChain;
    /**
     * The terminal string is appended unchanged, so a terminal named "_DIGIT" loads the nested
     * class CharLexer$CharSet$_DIGIT.
     */
    private final String _charSetClassPrefix = CharSet.class.getName() + "$";

    public CharLexer(Grammar g)
    { this(g, 128); }

    public CharLexer(Grammar g, int alphaSize)
    { setGrammar(g, alphaSize); }

    protected void setGrammar(Grammar g) { setGrammar(g, 128); }

    /**
     * reinitializes the token table wrt. the grammar symbols
     */
    protected void setGrammar(Grammar g, int alphaSize) {
        // Every table is rebuilt here, so tokens cached for an earlier grammar are dropped.
        _g = g;
        _eof = new CharToken(g.eofSymbol());
        _charToTokenMap = new Token[alphaSize];
        _charToTokenMap2 = new TreeMap<Integer, Token>();

        List<CharSet> charSets = new ArrayList<CharSet>(10);

        Iterable<Terminal> terms = new IterableAdapter<>(g.terminals());
        for (Terminal term : terms) {
            String s = term.string();
            // The suffix is a decimal code; with alphaSize 128, "__CHAR_200" goes to the map and
            // "__CHAR_50" to array slot 50.
            if (s.startsWith("__CHAR_")) {
                String t = s.substring("__CHAR_".length());
                int charCode = Integer.parseInt(t);
                if (charCode < alphaSize) {
                    _charToTokenMap[charCode] =
                            new CharToken((char) charCode, term);
                } else {
                    _charToTokenMap2.put(charCode,
                            new CharToken((char) charCode, term));
                }
            } else if (s.equals("{eof}")) {
                continue;
            } else {
                try {
                    // Needs a no-argument constructor; an unknown name, or a class that is not a
                    // CharSet, is reported with the terminal's name.
                    charSets.add(((CharSet) Class.
                            forName(_charSetClassPrefix + s).
                            newInstance()).init(term));
                } catch (Exception ex) {
                    throw new RuntimeException("cannot handle this terminal: " + s, ex);
                }
            }
        }

        // Ascending _pos puts narrower classes first, e.g. _UCASE_LETTER (100) is tried before
        // _LETTER (200), and _ANY comes after all the others.
        Collections.sort(charSets);

        // Added after sorting so it is always the tail; a character that no set accepts reaches it
        // and raises IllegalTokenException.
        charSets.add(new CharSet._THROW());

        for (int i = 1; i < charSets.size(); ++i) {
            charSets.get(i - 1).setNext(charSets.get(i));
        }

        // The list always holds at least the thrower, so index 0 exists even when the grammar
        // declares no classes.
        _charSetChain = charSets.get(0);
    }

    public void reset(Reader reader) {
        _lineNum = 1;
        _charPos = 1;
        _reader = reader;
        // Reads the first token at once, so current() is valid right after reset.
        next();
    }

    public int lineNumber() {
        return _lineNum;
    }

    public int charPos() { return _charPos; }

    public Token current() {
        return _current;
    }

    public void remove() {
    }

    /**
     * False before the first reset and once the eof token is current; it reports whether current
     * is a real character, not whether more input follows.
     */
    public boolean hasNext() {
        if (_current == null) {
            return false;
        }

        return _current == _eof ? false : true;
    }

    public Token next() {
        int c = read();

        // Each call after the input ends reads -1 again and returns the same _eof.
        if (c == -1) {
            return (_current = _eof);
        }

        Token t;

        if (c < _charToTokenMap.length) {
            t = _charToTokenMap[c];
        } else {
            t = _charToTokenMap2.get(c);
        }

        // The chain's result is cached: with _DIGIT, the first '7' walks the chain, and later '7's
        // hit the table and share that token instance. If the chain throws, nothing is cached.
        if (t == null) {
            t = _charSetChain.getToken(c);

            if (c < _charToTokenMap.length) {
                _charToTokenMap[c] = t;
            } else {
                _charToTokenMap2.put(c, t);
            }
        }


        return (_current = t);
    }

    private int read() {
        try {
            int c = _reader.read();

            if (c == '\n') {
                ++_lineNum;
                _charPos = 1;
            } else {
                ++_charPos;
            }

            return c;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * a character token
     */
    static class CharToken implements Token {
        String _c;
        Terminal _t;

        /**
         * Used only for the eof token, whose text is the terminal's own string.
         */
        CharToken(Terminal t) {
            _c = t.string();
            _t = t;
        }

        CharToken(int c, Terminal t) {
            this((char) c, t);
        }

        CharToken(char c, Terminal t) {
            _c = new String(new char[]{c});
            _t = t;
        }

        public CharSequence content() {
            return _c;
        }

        public int code() {
            return _t.code();
        }

        public String name() {
            return _t.string();
        }

        public String toString() {
            return _c;
        }

        public int hashCode() {
            return _c.hashCode();
        }
    }

    /**
     * Can look for a specific character class. Objects
     * of this class extend abstract class CharSet and can be 
     * linked to form a sorted linked list.
     *
     * Every subclass 'CharSetType' must have an empty construct
     * and is expected to have the name '_CharSetType'.
     */
    abstract static class CharSet implements Comparable<CharSet> {
        /* maintains a linked structure sorted by '_pos' */
        CharSet _next;
        /* the terminal this set produces tokens for */
        Terminal _term;
        /* the position which allows comparison */
        int _pos;

        /**
         * pos sets the chain order; lower values are consulted first.
         */
        protected CharSet(int pos) {
            _pos = pos;
        }

        CharSet init(Terminal t) {
            _term = t;
            return this;
        }

        void setNext(CharSet next) {
            _next = next;
        }

        abstract Token getToken(int charCode);

        /**
         * All positions shown are non-negative, so the subtraction cannot overflow even against
         * Integer.MAX_VALUE.
         */
        public int compareTo(CharSet that) {
            return this._pos - that._pos;
        }

        static class _UCASE_LETTER extends CharSet {
            _UCASE_LETTER() {
                super(100);
            }

            /**
             * Each set either claims the character or passes it to _next, so the first matching
             * set in _pos order wins.
             */
            Token getToken(int c) {
                if (Character.isUpperCase(c)) {
                    return new CharToken(c, _term);
                } else {
                    return _next.getToken(c);
                }
            }
        }


        static class _LCASE_LETTER extends CharSet {
            _LCASE_LETTER() {
                super(150);
            }

            Token getToken(int c) {
                if (Character.isLowerCase(c)) {
                    return new CharToken(c, _term);
                } else {
                    return _next.getToken(c);
                }
            }
        }

        static class _LETTER extends CharSet {
            _LETTER() {
                super(200);
            }

            Token getToken(int c) {
                if (Character.isLetter(c)) {
                    return new CharToken(c, _term);
                } else {
                    return _next.getToken(c);
                }
            }
        }

        static class _DIGIT extends CharSet {
            _DIGIT() {
                super(300);
            }

            Token getToken(int c) {
                if (Character.isDigit(c)) {
                    return new CharToken(c, _term);
                } else {
                    return _next.getToken(c);
                }
            }
        }

        static class _PUNCT extends CharSet {
            // one bit per punctuation character type
            static final int
                    PUNCTUATION_MASK =
                    (1 << Character.CONNECTOR_PUNCTUATION) |
                    (1 << Character.DASH_PUNCTUATION) |
                    (1 << Character.END_PUNCTUATION) |
                    (1 << Character.FINAL_QUOTE_PUNCTUATION) |
                    (1 << Character.INITIAL_QUOTE_PUNCTUATION) |
                    (1 << Character.OTHER_PUNCTUATION) |
                    (1 << Character.START_PUNCTUATION);

            _PUNCT() {
                super(400);
            }

            Token getToken(int c) {
                // Character.getType returns a category number below 32, and the mask holds one bit
                // per punctuation category; '(' is START_PUNCTUATION, so its bit is set.
                if (((1 << Character.getType(c)) & PUNCTUATION_MASK) != 0) {
                    return new CharToken(c, _term);
                } else {
                    return _next.getToken(c);
                }
            }
        }

        static class _WS extends CharSet {
            _WS() {
                super(500);
            }

            Token getToken(int c) {
                if (Character.isWhitespace(c)) {
                    return new CharToken(c, _term);
                } else {
                    return _next.getToken(c);
                }
            }
        }

        static class _ANY extends CharSet {
            _ANY() {
                // Sorts just before _THROW, so when it is present it takes every remaining
                // character and the thrower is never reached.
                super(Integer.MAX_VALUE - 1);
            }

            Token getToken(int c) {
                return new CharToken(c, _term);
            }
        }

        static class _THROW extends CharSet {
            _THROW() {
                super(Integer.MAX_VALUE);
            }

            Token getToken(int c) {
                // The message shows the character and its hex code, e.g. '#' [0x0023].
                throw new IllegalTokenException(String.
                        format("'%c' [0x%04x]", c, c));
            }
        }
    }
}
