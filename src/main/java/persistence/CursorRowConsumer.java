/*
 * Consumes database cursor rows one at a time into a target object; kind decides both the target's
 * type and which columns are read. Kinds 0 and 3 collect column 0 into a list or a set, kind 1
 * fills a map of index states, and kind 2 raises a one-element flag. Kind 4 loads the target
 * cache's metadata, and any other kind adds a document key to a key holder. A target of the wrong
 * type for its kind throws ClassCastException on the first row.
 */
package persistence;

import android.database.Cursor;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.model.FieldIndex;

import consumers.ValueConsumer;

import diagnostics.Failures;

import docs.DocKey;
import docs.DocPath;
import docs.VersionStamp;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class CursorRowConsumer implements ValueConsumer
{
	public final int kind;
	public final Object target;

	@Override
		public final void consume(
			 Object row) {
		switch (kind) {
			case 0 :
			{
				ArrayList arrayList = (ArrayList) target;
				Cursor cursor = (Cursor) row;
				DocPath path = PathCodec.decode(cursor.getString(0));
				arrayList.add(path);
				break;
			}
			case 1 :
			{
				Map map = (Map) target;
				Cursor cursor = (Cursor) row;
				int batchId = cursor.getInt(0);
				long sequenceNumber = cursor.getLong(1);
				// Columns 2 and 3 are the read time's seconds and nanoseconds; columns 4 and 5
				// give the document path and the largest batch id for the offset. The map key is
				// column 0.
				VersionStamp readTime = new VersionStamp(new Timestamp(cursor.getLong(2), cursor.getInt(3)));
				DocPath path = PathCodec.decode(cursor.getString(4));
				DocKey documentKey = new DocKey(path);
				int largestBatchId = cursor.getInt(5);
				FieldIndex.IndexOffset offset = new FieldIndex.IndexOffset(readTime, documentKey, largestBatchId);
				map.put(batchId,
				        new FieldIndex.IndexState(
					        sequenceNumber,
					        offset));
				break;
			}
			case 2 :
			{
				Boolean[] hasBuildOverlays = (Boolean[]) target;
				Cursor cursor = (Cursor) row;
				try
				{
					// The flag is only ever set to true, so once any row matches it stays set
					// across later rows.
					if ("BUILD_OVERLAYS".equals(cursor.getString(0)))
					{
						hasBuildOverlays[0] = Boolean.TRUE;
					}
				}
				catch (IllegalArgumentException e)
				{
					Failures.fail("SQLitePersistence.DataMigration failed to parse: %s", e);
					// If fail returns, throw null raises a NullPointerException, so this case
					// never completes normally after a parse error.
					throw null;
				}
				break;
			}
			case 3 :
			{
				Set set = (Set) target;
				Cursor cursor = (Cursor) row;
				String value = cursor.getString(0);
				// A repeated value leaves the set unchanged.
				set.add(value);
				break;
			}
			case 4 :
			{
				com.google.firebase.firestore.local.SQLiteTargetCache targetState = (com.google.firebase.firestore.local.SQLiteTargetCache) target;
				Cursor cursor = (Cursor) row;
				Objects.requireNonNull(targetState);
				// Each row overwrites all four fields, so with several rows the last one wins;
				// columns 2 and 3 are seconds and nanoseconds.
				targetState.highestTargetId = cursor.getInt(0);
				targetState.lastListenSequenceNumber = cursor.getInt(1);
				targetState.lastRemoteSnapshotVersion =
					new VersionStamp(new Timestamp(cursor.getLong(2),
					                               cursor.getInt(3)));
				targetState.targetCount = cursor.getLong(4);
				break;
			}
			default :
			{
				com.google.firebase.firestore.local.SQLiteTargetCache.DocumentKeysHolder keyCollector = (com.google.firebase.firestore.local.SQLiteTargetCache.DocumentKeysHolder) target;
				Cursor cursor = (Cursor) row;
				DocPath path = PathCodec.decode(cursor.getString(0));
				DocKey documentKey = new DocKey(path);
				// The holder's keys are replaced by the collection that insert returns.
				keyCollector.keys = keyCollector.keys.insert(documentKey);
				break;
			}
		}
		return;
	}

	public CursorRowConsumer(Object target, int kind) {
		this.kind = kind;

		this.target = target;
	}
}
