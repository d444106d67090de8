/*
 * Pins exact outputs, so any change to byte order, field padding or number formatting fails here
 * first. The locale is forced to US for the whole class so that the grouping and decimal marks in
 * the expected strings stay fixed.
 */
package android.support.v4.a;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The byte helpers at the widths the quote protocol uses, and the number formatters at the
 * decimals their callers pass.
 */
public class ByteAndFormatHelpersTest {
    private static Locale saved;

    @BeforeClass
    public static void useUsLocale() {
        saved = Locale.getDefault();
        Locale.setDefault(Locale.US);
    }

    @AfterClass
    public static void restoreLocale() {
        Locale.setDefault(saved);
    }

    @Test
    public void intsAreLittleEndianAndShortReadsSignExtend() {
        assertArrayEquals(new byte[] { 0x36, 0x00, 0x00, 0x00 }, a.a(54, 4));
        // 15006 is 0x3A9E, so the low byte 0x9E comes first.
        assertArrayEquals(new byte[] { (byte) 0x9E, 0x3A }, a.a(15006, 2));
        byte[] packet = { 0x7F, (byte) 0x98, (byte) 0xB7, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF };
        // Bytes 1 and 2, read low byte first, give 0xB798, which is 47000; as a 2-byte value it is
        // negative: 47000 - 65536.
        assertEquals(47000 - 65536, a.a(packet, 1, 2));
        assertEquals(127, a.a(packet, 0, 1));
        assertEquals(-1, a.a(packet, 3, 1));
        assertEquals(-1, a.a(packet, 3, 4));
        assertEquals(-2, a.a(a.a(-2, 2), 0, 2));
    }

    @Test
    public void floatsAreLittleEndianAndZeroPastTheEnd() {
        int bits = Float.floatToIntBits(12.5f);
        byte[] data = { 1, (byte) bits, (byte) (bits >> 8), (byte) (bits >> 16), (byte) (bits >> 24) };
        assertEquals(12.5f, a.b(data, 1), 0f);
        // From offset 2 only three bytes remain, and the test expects 0 rather than an exception.
        assertEquals(0f, a.b(data, 2), 0f);
    }

    @Test
    public void stringsAreCutAtNulAndPaddedToTheirWidth() throws Exception {
        byte[] field = a.a("E00001".getBytes("UTF-8"), 11);
        assertEquals(11, field.length);
        assertEquals(0, field[6]);
        byte[] reply = new byte[15];
        a.a(field, reply, 2);
        // Index 9 lies inside the copied field but after its NUL at index 8, so the X must not
        // appear in the result.
        reply[9] = 'X';
        reply[13] = 'Z';
        reply[14] = 'Z';
        assertEquals("E00001", a.a(reply, 2, 11, "UTF-8"));
        assertEquals("AB", a.a(new byte[] { 'A', '\r', 'B', ' ' }, 0, 4, "UTF-8"));
        assertEquals("", a.a(reply, 13, 11, "UTF-8"));
        assertArrayEquals(new byte[] { 'A', 'B', 'C' }, a.a("ABCD".getBytes("UTF-8"), 3));
        assertEquals((byte) 0xFF, a.a(a.a("u".getBytes("UTF-8"), 20))[19]);
    }

    @Test
    public void pricesKeepTheCallersDecimals() {
        assertEquals("1,234.50", a.a(1234.5, 2));
        assertEquals("12.345", a.a(12.345, 3));
        // Zero with three decimals is expected as 0.0, not 0.000, while zero with no decimals
        // gives 0.
        assertEquals("0.0", a.a(0.0, 3));
        assertEquals("0", a.a(0.0, 0));
        assertEquals("+0.500", a.b(10.5, 10.0, 3));
        assertEquals("-0.50", a.d(9.5, 10.0, 2));
        // A zero price shows a dash instead of a change; a zero base does the same for the
        // percentage below.
        assertEquals("-", a.d(0.0, 10.0, 2));
        assertEquals("+10.00%", a.c(11.0, 10.0, 2));
        assertEquals("-", a.c(11.0, 0.0, 2));
    }

    @Test
    public void volumesGroupOrAbbreviate() {
        assertEquals("1,000,005", a.a(1000005.0, false));
        assertEquals("9999", a.a(9999.0, true));
        assertEquals("15K", a.a(15000.0, true));
        assertEquals("2.5M", a.a(2500000.0, true));
        // 1,234,000,000 is expected as 1.23B, cut to two decimals.
        assertEquals("1.23B", a.a(1234000000.0, true));
    }

    @Test
    public void longNumbersStopAtTheirWidthAndEarlyTimesKeepTheirHour() {
        // Only the first 7 characters of the text are kept, so the decimal part is dropped.
        assertEquals("1234567", a.a("1234567.89", 7));
        // 3000 comes out as 0:30, with the hour kept even when it is zero.
        assertEquals("0:30", a.b(3000));
    }
}
