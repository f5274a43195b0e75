package persistence;

import docs.DocPath;

import java.util.ArrayList;
import java.util.List;

/**
 * Paths as stored in the local database: each segment ends with the chars 0x01 0x01; inside a
 * segment 0x01 0x10 stands for 0x00 and 0x01 0x11 for 0x01. An empty path is stored as 0x01 0x01.
 */
final class PathCodec {
    private static final char ESCAPE = '\u0001';
    private static final char SEPARATOR = '\u0001';
    private static final char NUL = '\u0010';
    private static final char ESCAPED_ESCAPE = '\u0011';

    private PathCodec() {
    }

    /** Throws IllegalArgumentException when the text is not an encoded path. */
    static DocPath decode(final String encoded) {
        final List<String> segments = new ArrayList<>();
        if (encoded.equals("\u0001\u0001")) {
            return new DocPath(segments);
        }
        final int length = encoded.length();
        final StringBuilder segment = new StringBuilder();
        int start = 0;
        while (start < length) {
            final int end = encoded.indexOf(ESCAPE, start);
            if (end < 0 || end > length - 2) {
                throw new IllegalArgumentException("Invalid encoded path: \"" + encoded + "\"");
            }
            segment.append(encoded, start, end);
            final char next = encoded.charAt(end + 1);
            if (next == SEPARATOR) {
                segments.add(segment.toString());
                segment.setLength(0);
            } else if (next == NUL) {
                segment.append('\0');
            } else if (next == ESCAPED_ESCAPE) {
                segment.append(ESCAPE);
            } else {
                throw new IllegalArgumentException("Invalid encoded path: \"" + encoded + "\"");
            }
            start = end + 2;
        }
        return new DocPath(segments);
    }
}
