/*
 * Sort key for SortedListResponse's rows; the constructor ignores its owner.
 */
package protocol.response.sorted;

import app.core.client.runtime.Data.Table.Row;

import java.util.Comparator;

/**
 * Orders rows ascending by the long value of field 0.
 */
final class ByTimeComparator implements Comparator {
	ByTimeComparator(SortedListResponse owner) {}

	@Override public final int compare(Object a, Object b) {
		Row row1 = (Row) a, row2 = (Row) b;

		long time1 = row1.getFieldValue(0), time2 = row2.getFieldValue(0);
		if (time1 == time2) return 0;
		// Equal times return 0 first; otherwise only the sign counts, so times 10 and 4 give 1.
		return time1 - time2 > 0 ? 1 : -1;
	}
}
