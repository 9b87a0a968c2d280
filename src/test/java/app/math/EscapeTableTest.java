package app.math;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class EscapeTableTest {

    @Test
    public void encodeKeepsUnreservedCharactersAndEscapesTheRest() {
        assertEquals("abcXYZ019-_.~", EscapeTable.encode("abcXYZ019-_.~".getBytes(StandardCharsets.US_ASCII)));
        // '&' and '=' must never reach the query string as they are
        assertEquals("a%26b%3Dc%20d%2B", EscapeTable.encode("a&b=c d+".getBytes(StandardCharsets.US_ASCII)));
        assertEquals("%00%7F%80%FF", EscapeTable.encode(new byte[]{0, 0x7F, (byte) 0x80, (byte) 0xFF}));
        assertEquals("", EscapeTable.encode(new byte[0]));
        assertEquals("", EscapeTable.encode(null));
    }

    @Test
    public void everyByteSurvivesEncodeAndUnescape() {
        byte[] key = new byte[256];
        for (int i = 0; i < key.length; i++) {
            key[i] = (byte) i;
        }
        assertArrayEquals(key, EscapeTable.unescape(EscapeTable.encode(key)));
    }

    @Test
    public void decodeReadsEscapedUtf8AndLeavesPlainTextAlone() {
        String name = "\u9a30\u8a0a\u63a7\u80a1 ^|";
        assertEquals(name, EscapeTable.decode(EscapeTable.encode(name.getBytes(StandardCharsets.UTF_8))));
        assertEquals("\u6e2f\u80a1", EscapeTable.decode("%E6%B8%AF%E8%82%A1"));
        assertEquals("HSBC 5", EscapeTable.decode("HSBC 5"));
        // a '%' without two hex digits is kept
        assertEquals("50% up", EscapeTable.decode("50% up"));
        assertEquals("100%", EscapeTable.decode("100%"));
        assertEquals("%G1", EscapeTable.decode("%G1"));
        assertNull(EscapeTable.decode(null));
        assertNull(EscapeTable.unescape(null));
    }

    @Test
    public void tablesHoldSimplifiedTraditionalPairs() {
        assertEquals(0, EscapeTable.fromChars.length % 2);
        assertEquals(0, EscapeTable.toChars.length % 2);
        assertEquals(0, CharMaps.DEFAULT.length % 2);
        assertEquals('\u570b', lookup(EscapeTable.fromChars, '\u56fd'));   // simplified guo -> traditional
        assertEquals('\u9280', lookup(EscapeTable.fromChars, '\u94f6'));   // yin (bank)
        assertEquals('\u56fd', lookup(CharMaps.DEFAULT, '\u570b'));        // and back
        assertEquals('\u94f6', lookup(CharMaps.DEFAULT, '\u9280'));
    }

    private static char lookup(char[] pairs, char c) {
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i] == c) {
                return pairs[i + 1];
            }
        }
        return c;
    }
}
