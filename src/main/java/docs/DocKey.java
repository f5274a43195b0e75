package docs;

/** The key of one document: its path. */
public final class DocKey implements Comparable<DocKey> {
    public final DocPath path;

    public DocKey(final DocPath path) {
        this.path = path;
    }

    @Override
    public int compareTo(final DocKey other) {
        return path.compareTo(other.path);
    }

    @Override
    public boolean equals(final Object o) {
        return o instanceof DocKey && path.equals(((DocKey) o).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return path.toString();
    }
}
