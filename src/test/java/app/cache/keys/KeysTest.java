package app.cache.keys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.Test;

/**
 * The position, holding, bank and trade stores find their records by these keys (equals and
 * hash maps), so two keys built from the same parts must match and keys that differ in any part
 * must not.
 */
public class KeysTest {

    @Test
    public void twoPartPositionKeyDiffersFromOneWithAnAccount() {
        OptionalTripleKey plain = new OptionalTripleKey("00700", "HK");
        assertEquals(plain, new OptionalTripleKey("00700", "HK"));
        assertEquals(plain.hashCode(), new OptionalTripleKey("00700", "HK").hashCode());
        assertNotEquals(plain, new OptionalTripleKey("00700", "HK", "ACC1"));
        assertEquals(new OptionalTripleKey("00700", "HK", "ACC1"), new OptionalTripleKey("00700", "HK", "ACC1"));
        assertNotEquals(new OptionalTripleKey("00700", "HK", "ACC1"), new OptionalTripleKey("00700", "HK", "ACC2"));
    }

    @Test
    public void positionKeyIsValidOnlyWithBothCodes() {
        assertTrue(new OptionalTripleKey("00700", "HK").isValid());
        assertTrue(new OptionalTripleKey("00700", "HK", null).isValid());
        assertFalse(new OptionalTripleKey("", "HK", "ACC1").isValid());
        assertFalse(new OptionalTripleKey("00700", null).isValid());
    }

    @Test
    public void bankKeyIsValidOnlyWithBankAndBranch() {
        assertTrue(new ValidPairKey("004", "123").isValid());
        assertFalse(new ValidPairKey("004", "").isValid());
        assertFalse(new ValidPairKey(null, "123").isValid());
        assertEquals(new ValidPairKey("004", "123"), new ValidPairKey("004", "123"));
        assertNotEquals(new ValidPairKey("004", "123"), new ValidPairKey("123", "004"));
    }

    @Test
    public void keysFindTheirRecordsInAHashMap() {
        HashMap<Object, String> map = new HashMap<>();
        map.put(new TripleKey("00005", "HK", "05"), "holding");
        map.put(new CacheKey("00005", 42L), "trade");
        map.put(new QuadKey("a@b", "C1", "O1", "R1"), "record");
        map.put(new PairKey("C1", "S1"), "profile");
        map.put(new ReversePairKey("00005", "SUF"), "price");
        assertEquals("holding", map.get(new TripleKey("00005", "HK", "05")));
        assertEquals(null, map.get(new TripleKey("00005", "HK")));
        assertEquals("trade", map.get(new CacheKey("00005", 42L)));
        assertEquals(null, map.get(new CacheKey("00005", 43L)));
        assertEquals("record", map.get(new QuadKey("a@b", "C1", "O1", "R1")));
        assertEquals(null, map.get(new QuadKey("a@b", "C1", "O1", "R2")));
        assertEquals("profile", map.get(new PairKey("C1", "S1")));
        assertEquals("price", map.get(new ReversePairKey("00005", "SUF")));
        assertEquals(null, map.get(new ReversePairKey("SUF", "00005")));
    }
}
