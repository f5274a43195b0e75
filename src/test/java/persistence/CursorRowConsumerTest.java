package persistence;

import static org.junit.Assert.*;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.local.SQLiteTargetCache;
import com.google.firebase.firestore.model.FieldIndex;
import docs.DocKey;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CursorRowConsumerTest {
    private static final String SEP = "\u0001\u0001";
    private final SQLiteDatabase db = SQLiteDatabase.create(null);

    @After
    public void close() {
        db.close();
    }

    /** Feeds every row of the query to a consumer of the kind and returns its target. */
    private <T> T consume(T target, int kind, String sql) {
        CursorRowConsumer consumer = new CursorRowConsumer(target, kind);
        try (Cursor cursor = db.rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                consumer.consume(cursor);
            }
        }
        return target;
    }

    @Test
    public void pathsAndStrings() {
        db.execSQL("CREATE TABLE t (v TEXT)");
        db.execSQL("INSERT INTO t VALUES (?), (?), (?), (?)", new Object[] {
                "users" + SEP + "a\u0001\u0011b\u0001\u0010" + SEP, SEP, "rooms" + SEP, "rooms" + SEP});
        List<?> paths = consume(new ArrayList<>(), 0, "SELECT v FROM t ORDER BY rowid");
        assertEquals("[users/a\u0001b\u0000, , rooms, rooms]", paths.toString());

        Set<?> strings = consume(new LinkedHashSet<>(), 3, "SELECT v FROM t ORDER BY rowid");
        assertEquals(3, strings.size());

        db.execSQL("INSERT INTO t VALUES (?)", new Object[] {"bad"});
        assertThrows(IllegalArgumentException.class, () -> consume(new ArrayList<>(), 0, "SELECT v FROM t"));
    }

    @Test
    public void indexStatesByBatchId() {
        db.execSQL("CREATE TABLE s (id INTEGER, seq INTEGER, sec INTEGER, nanos INTEGER, key TEXT, batch INTEGER)");
        db.execSQL("INSERT INTO s VALUES (?, ?, ?, ?, ?, ?), (?, ?, ?, ?, ?, ?), (?, ?, ?, ?, ?, ?)", new Object[] {
                1, 10, 100, 5, "c" + SEP + "d" + SEP, 7, 2, 20, 200, 6, "c" + SEP + "e" + SEP, 8, 1, 30, 300, 7, "c" + SEP + "f" + SEP, 9});
        Map<Integer, FieldIndex.IndexState> states = consume(new HashMap<>(), 1, "SELECT * FROM s ORDER BY rowid");
        assertEquals(2, states.size());
        FieldIndex.IndexState one = states.get(1);
        assertEquals(30, one.sequenceNumber);
        assertEquals(new Timestamp(300, 7), one.offset.readTime.timestamp);
        assertEquals("c/f", one.offset.documentKey.toString());
        assertEquals(9, one.offset.largestBatchId);
    }

    @Test
    public void migrationFlagOnlyOnExactMatch() {
        db.execSQL("CREATE TABLE m (name TEXT)");
        db.execSQL("INSERT INTO m VALUES (?), (?), (?)", new Object[] {"BUILD_OVERLAYS_V2", "build_overlays", null});
        Boolean[] flag = {false};
        assertFalse(consume(flag, 2, "SELECT name FROM m")[0]);
        db.execSQL("INSERT INTO m VALUES (?), (?)", new Object[] {"BUILD_OVERLAYS", "OTHER"});
        assertTrue(consume(flag, 2, "SELECT name FROM m")[0]);
    }

    @Test
    public void targetGlobalsAndKeys() {
        db.execSQL("CREATE TABLE g (a INTEGER, b INTEGER, c INTEGER, d INTEGER, e INTEGER)");
        db.execSQL("INSERT INTO g VALUES (?, ?, ?, ?, ?), (?, ?, ?, ?, ?)", new Object[] {1, 2, 3, 4, 5, 11, 12, 13, 14, 15});
        SQLiteTargetCache cache = consume(new SQLiteTargetCache(), 4, "SELECT * FROM g ORDER BY rowid");
        assertEquals(11, cache.highestTargetId);
        assertEquals(12, cache.lastListenSequenceNumber);
        assertEquals(new Timestamp(13, 14), cache.lastRemoteSnapshotVersion.timestamp);
        assertEquals(15, cache.targetCount);

        db.execSQL("CREATE TABLE k (path TEXT)");
        db.execSQL("INSERT INTO k VALUES (?), (?), (?)", new Object[] {"r" + SEP + "b" + SEP, "r" + SEP + "a" + SEP, "r" + SEP + "b" + SEP});
        SQLiteTargetCache.DocumentKeysHolder holder = new SQLiteTargetCache.DocumentKeysHolder();
        var empty = holder.keys;
        consume(holder, 5, "SELECT path FROM k");
        List<String> keys = new ArrayList<>();
        for (DocKey key : holder.keys) {
            keys.add(key.toString());
        }
        assertEquals(List.of("r/a", "r/b"), keys);
        assertFalse(empty.iterator().hasNext());
    }
}
