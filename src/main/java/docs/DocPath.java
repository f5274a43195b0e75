package docs;

import java.util.List;

/** A document or collection path as its segments, ordered segment by segment. */
public final class DocPath implements Comparable<DocPath> {
    public final List<String> segments;

    public DocPath(final List<String> segments) {
        this.segments = List.copyOf(segments);
    }

    @Override
    public int compareTo(final DocPath other) {
        final int n = Math.min(segments.size(), other.segments.size());
        for (int i = 0; i < n; i++) {
            final int c = segments.get(i).compareTo(other.segments.get(i));
            if (c != 0) {
                return c;
            }
        }
        return Integer.compare(segments.size(), other.segments.size());
    }

    @Override
    public boolean equals(final Object o) {
        return o instanceof DocPath && segments.equals(((DocPath) o).segments);
    }

    @Override
    public int hashCode() {
        return segments.hashCode();
    }

    @Override
    public String toString() {
        return String.join("/", segments);
    }
}
