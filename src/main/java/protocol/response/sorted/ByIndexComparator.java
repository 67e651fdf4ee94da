/*
 * Sort key for SortedEntryResponse's rows; the constructor ignores its owner.
 */
package protocol.response.sorted;

import app.core.client.runtime.Data.Table.Row;

import java.util.Comparator;

/**
 * Orders rows ascending by the long value of field 7.
 */
final class ByIndexComparator implements Comparator {
	ByIndexComparator(SortedEntryResponse owner) {}

	@Override public final int compare(Object a, Object b) {
		Row row1 = (Row) a, row2 = (Row) b;
		
		byte field = 7;
		long diff = row1.getFieldValue(field) - row2.getFieldValue(field);
		// Only the sign of the difference is returned; for example, 3 minus 8 gives -5, so the
		// result is -1.
		if (diff == 0) return 0;
		return diff > 0 ? 1 : -1;
	}
}
