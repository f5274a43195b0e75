// Stand-in for firebase-database-collection's ImmutableSortedSet (not served here): a sorted set
// that is never changed; insert returns a new set.
package com.google.firebase.database.collection;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

public final class ImmutableSortedSet<T> implements Iterable<T> {
    private final TreeSet<T> items;

    public ImmutableSortedSet(final List<T> elements, final Comparator<T> comparator) {
        items = new TreeSet<>(comparator);
        items.addAll(elements);
    }

    private ImmutableSortedSet(final TreeSet<T> items) {
        this.items = items;
    }

    /** A new set holding this set's elements and entry. */
    public ImmutableSortedSet<T> insert(final T entry) {
        final TreeSet<T> copy = new TreeSet<>(items);
        copy.add(entry);
        return new ImmutableSortedSet<>(copy);
    }

    @Override
    public Iterator<T> iterator() {
        return Collections.unmodifiableSet(items).iterator();
    }
}
