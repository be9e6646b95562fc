/*
 * Reads JSON text one character at a time with a single cursor. nextValue looks at the first
 * non-blank character, reads strings itself and hands objects and arrays to the Line and List
 * constructors, which read from this same cursor. Each reader must therefore leave the cursor just
 * past its value.
 */
package org.zalmevia.android.util;

/**
 * Reads JSON text for Line and List: an object gives a Line, an array (or a list in parentheses)
 * gives a List, a quoted string (' or ") stays a String, and any other token is typed by
 * Line.stringToValue.
 */
public class JSONTokener {
	private final String source;
	private int index = 0;

	public JSONTokener(String s) {
		// A null source reads as empty, so nextValue throws Missing value at once.
		this.source = s == null ? "" : s;
	}

	/**
	 * Steps back one character, so that the last one read by next or nextClean is read again.
	 */
	public void back() {
		if (index > 0) index--;
	}

	/**
	 * Returns 0 at the end of the text; back() after that still steps back by one.
	 */
	public char next() {
		char c = index < source.length() ? source.charAt(index) : 0;
		// The index moves even past the end, so back() after a returned 0 still points at the end.
		index++;
		return c;
	}

	/**
	 * Skips white space and returns the next character, or 0 at the end of the text.
	 */
	public char nextClean() {
		for (;;) {
			char c = next();
			if (c == 0 || c > ' ') return c;
		}
	}

	/**
	 * Reads up to the closing quote, applying the standard escapes. A raw line feed is kept as it
	 * is, and a raw CR ends the text with an error.
	 */
	public String nextString(char quote) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (;;) {
			char c = next();
			switch (c) {
			case 0:
			case '\r':
				throw syntaxError("Unterminated string");
			case '\\':
				c = next();
				switch (c) {
				case 'b': sb.append('\b'); break;
				case 't': sb.append('\t'); break;
				case 'n': sb.append('\n'); break;
				case 'f': sb.append('\f'); break;
				case 'r': sb.append('\r'); break;
				case 'u':
					if (index + 4 > source.length()) throw syntaxError("Bad unicode escape");
					sb.append((char) Integer.parseInt(source.substring(index, index + 4), 16));
					index += 4;
					break;
				case 0:
					throw syntaxError("Unterminated string");
				default:
					sb.append(c);
				}
				break;
			default:
				if (c == quote) return sb.toString();
				sb.append(c);
			}
		}
	}

	public Object nextValue() throws Exception {
		char c = nextClean();
		switch (c) {
		case '"':
		case '\'':
			return nextString(c);
		case '{':
			// The opening brace or bracket is put back so that the constructor reads it itself.
			back();
			return new Line<String, Object>(this);
		case '[':
		case '(':
			back();
			return new List<Object>(this);
		}
		StringBuilder sb = new StringBuilder();
		// The token stops at a control character (including the 0 at the end) or at a delimiter,
		// and that stopper is put back for the caller. For example, "true ," gives "true" once
		// trimmed.
		while (c >= ' ' && ",:]})/\\\"[{;=#".indexOf(c) < 0) {
			sb.append(c);
			c = next();
		}
		back();
		String token = sb.toString().trim();
		if (token.length() == 0) throw syntaxError("Missing value");
		return Line.stringToValue(token);
	}

	/**
	 * Returns the exception for the caller to throw.
	 */
	public Exception syntaxError(String message) {
		return new Exception(message + " at character " + index);
	}
}
