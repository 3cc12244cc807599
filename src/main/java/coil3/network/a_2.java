/*
 * Reads and writes a line-based text record for values of type n through okio. b writes three
 * decimal numbers, then a header line count, then one key:value line per header value, each ended
 * by a newline. a reads the same layout back, parsing the first line as int and the next two as
 * long, and feeds each header line to UtilsKt.b with a builder.
 */
package coil3.network;

import coil3.network.internal.UtilsKt;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okio.BufferedSink;
import okio.BufferedSource;

public final class a_2 {

    /**
     * Single shared instance; the class keeps no state of its own.
     */
    public static final a_2 a = new a_2();

    public final n a(BufferedSource source) {
        try {
            int code = Integer.parseInt(source.readUtf8LineStrict());
            long first = Long.parseLong(source.readUtf8LineStrict());
            long second = Long.parseLong(source.readUtf8LineStrict());
            k.a_2 headersBuilder = new k.a_2();
            int headerCount = Integer.parseInt(source.readUtf8LineStrict());
            for (int i = 0; i < headerCount; i++) {
                UtilsKt.b(headersBuilder, source.readUtf8LineStrict());
            }
            return new n(code, first, second, headersBuilder.b(), null, null, 48, null);
        } catch (Throwable thrown) {
            // Parse errors and EOF from readUtf8LineStrict propagate unchanged, keeping their
            // original type.
            throw sneakyThrow(thrown);
        }
    }

    public final void b(n metadata, BufferedSink sink) throws IOException {
        sink.writeDecimalLong(metadata.c()).writeByte(10);
        sink.writeDecimalLong(metadata.e()).writeByte(10);
        sink.writeDecimalLong(metadata.f()).writeByte(10);
        Set entries = metadata.d().a().entrySet();
        int size = 0;
        for (Map.Entry entry : (Set<Map.Entry>) entries) {
            // Counts values, not keys: a key with two values adds 2, matching the two lines
            // written below.
            size += ((List) entry.getValue()).size();
        }
        sink.writeDecimalLong(size).writeByte(10);
        for (Map.Entry entry : (Set<Map.Entry>) entries) {
            for (String value : (List<String>) entry.getValue()) {
                sink.writeUtf8((String) entry.getKey()).writeUtf8(":").writeUtf8(value).writeByte(10);
            }
        }
    }

    // Rethrows any throwable, including checked ones, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
