/*
 * Checks the two round classes, u2cbu2071 and u2d1u2bb, on u2bbu2bf states filled by reflection
 * with seeded random longs. Each test writes a value array into a fresh state, applies one round
 * once, and reads every field back into an array in the same order. Whole states are compared
 * either directly or through a SHA-256 hex digest checked against a recorded string, so any change
 * to the fields, their names or a round's arithmetic shows up.
 */
package com.google.android.gms.u2cau2cf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.function.Function;
import org.junit.Test;

public class RoundsTest {
    private static final Field[] FIELDS = u2bbu2bf.class.getDeclaredFields();

    static {
        // getDeclaredFields promises no order, so sorting by name fixes which array slot maps to
        // which field; the recorded digests depend on this order.
        Arrays.sort(FIELDS, Comparator.comparing(Field::getName));
    }

    private static final List<Function<u2bbu2bf, u674u2be>> ROUNDS =
            Arrays.asList(u2cbu2071::new, u2d1u2bb::new);

    private static long[] read(u2bbu2bf state) throws Exception {
        long[] values = new long[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            values[i] = FIELDS[i].getLong(state);
        }
        return values;
    }

    /**
     * Returns the same state so that run can build and fill it in one expression.
     */
    private static u2bbu2bf write(u2bbu2bf state, long[] values) throws Exception {
        for (int i = 0; i < FIELDS.length; i++) {
            FIELDS[i].setLong(state, values[i]);
        }
        return state;
    }

    /**
     * java.util.Random has a specified algorithm, so a given seed yields the same values on every
     * JVM, which keeps the recorded digests stable.
     */
    private static long[] seeded(long seed) {
        Random random = new Random(seed);
        long[] values = new long[FIELDS.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = random.nextLong();
        }
        return values;
    }

    private static long[] run(Function<u2bbu2bf, u674u2be> round, long[] values) throws Exception {
        u2bbu2bf state = write(new u2bbu2bf(), values);
        round.apply(state).ᴵʻ(null, null);
        return read(state);
    }

    private static String digest(long[] values) throws Exception {
        ByteBuffer bytes = ByteBuffer.allocate(values.length * Long.BYTES);
        // ByteBuffer defaults to big-endian, so each long becomes 8 bytes high byte first; three
        // fields would give 24 bytes to hash.
        bytes.asLongBuffer().put(values);
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(bytes.array())) {
            // Formatter prints a negative byte as its unsigned value, so -1 becomes "ff" and every
            // byte takes exactly two hex digits.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    @Test
    public void firstRoundGivesRecordedState() throws Exception {
        assertEquals("53e5b35dd4b0fbd2ddec0d921c771df64c60681af5c041610d44469dc1c8b4eb",
                digest(run(u2cbu2071::new, seeded(1))));
    }

    @Test
    public void secondRoundGivesRecordedState() throws Exception {
        assertEquals("dba3c02e26aa5ccb3c182229d530acab022c5cbbdf977fb04d58ffcad8ff9dad",
                digest(run(u2d1u2bb::new, seeded(1))));
    }

    // The round keeps the state object it was given: values written after construction are the
    // ones it reads, and its writes are seen by the caller's own reference.
    @Test
    public void roundsWorkOnTheSharedStateNotACopy() throws Exception {
        for (Function<u2bbu2bf, u674u2be> round : ROUNDS) {
            long[] values = seeded(2);
            u2bbu2bf state = new u2bbu2bf();
            u674u2be wrapped = round.apply(state);
            write(state, values);
            wrapped.ᴵʻ(null, null);
            // Makes sure the round changed something, so the comparison below cannot pass just
            // because nothing ran.
            assertNotEquals(digest(values), digest(read(state)));
            // A fresh run on the same values must match, which shows the round read the values
            // written after construction.
            assertArrayEquals(run(round, values), read(state));
        }
    }

    @Test
    public void byteArraysAreNeitherReadNorWritten() throws Exception {
        for (Function<u2bbu2bf, u674u2be> round : ROUNDS) {
            long[] expected = run(round, seeded(3));
            byte[] input = {1, 2, 3};
            byte[] output = {4, 5, 6, 7};
            // Null, empty and non-empty arrays must all leave the same state as the null call.
            byte[][][] calls = {{null, null}, {new byte[0], new byte[0]}, {input, output}};
            for (byte[][] arrays : calls) {
                u2bbu2bf state = write(new u2bbu2bf(), seeded(3));
                round.apply(state).ᴵʻ(arrays[0], arrays[1]);
                assertArrayEquals(expected, read(state));
            }
            assertArrayEquals(new byte[] {1, 2, 3}, input);
            assertArrayEquals(new byte[] {4, 5, 6, 7}, output);
        }
    }

    @Test
    public void roundOverNullThrowsOnFirstCall() {
        for (Function<u2bbu2bf, u674u2be> round : ROUNDS) {
            // The test requires construction over null to succeed, with the NullPointerException
            // only when the round runs.
            u674u2be wrapped = round.apply(null);
            assertThrows(NullPointerException.class, () -> wrapped.ᴵʻ(null, null));
        }
    }

    // Bit k of every result depends only on bit k of the fields read, so merging two states under a
    // mask commutes with the round.
    @Test
    public void eachResultBitDependsOnlyOnTheSameBit() throws Exception {
        // In the low byte 0xef = 11101111, bits 0 to 3 come from x, bit 4 comes from y, and bits 5
        // to 7 come from x.
        long mask = 0x0123456789abcdefL;
        long[] x = seeded(4);
        long[] y = seeded(5);
        long[] merged = new long[x.length];
        for (int i = 0; i < x.length; i++) {
            merged[i] = (x[i] & mask) | (y[i] & ~mask);
        }
        for (Function<u2bbu2bf, u674u2be> round : ROUNDS) {
            long[] rx = run(round, x);
            long[] ry = run(round, y);
            long[] expected = new long[x.length];
            for (int i = 0; i < x.length; i++) {
                expected[i] = (rx[i] & mask) | (ry[i] & ~mask);
            }
            assertArrayEquals(expected, run(round, merged));
        }
    }
}
