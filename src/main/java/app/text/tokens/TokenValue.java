package app.text.tokens;

/**
 * A token read from a text value; StringToken is one holding plain text.
 */
public interface TokenValue {
}
