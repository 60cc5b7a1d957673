package com.google.android.gms.u2cau2cf;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

/**
 * Sets the state fields named on the command line as NAME=VALUE, runs u2cbu2071 and then u2d1u2bb
 * on that one shared state, and prints every field as NAME=VALUE in declaration order.
 */
final class Example {
    public static void main(String[] args) throws Exception {
        u2bbu2bf state = new u2bbu2bf();
        for (String arg : args) {
            int eq = arg.indexOf('=');
            u2bbu2bf.class.getDeclaredField(arg.substring(0, eq))
                    .setLong(state, Long.parseLong(arg.substring(eq + 1)));
        }
        u674u2be first = new u2cbu2071(state);
        u674u2be second = new u2d1u2bb(state);
        first.ᴵʻ(null, null);
        second.ᴵʻ(null, null);
        // The field names are not ASCII, so they are written as UTF-8 whatever the locale.
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
        for (Field field : u2bbu2bf.class.getDeclaredFields()) {
            out.println(field.getName() + "=" + field.getLong(state));
        }
    }
}
