/*
 * Checked exception base carrying an int code that each subclass fixes.
 */
package app.websocket.errors;

import java.nio.charset.CharacterCodingException;

public class CodedException extends Exception {
    public final int code;

    public CodedException(int code) { this.code = code; }
    public CodedException(String s, int code) {
        super(s); this.code = code;
    }
    /**
     * Keeps the decoding failure as the cause, with code 1007.
     */
    public CodedException(CharacterCodingException cce) {
        super(cce); this.code = 1007;
    }
}
