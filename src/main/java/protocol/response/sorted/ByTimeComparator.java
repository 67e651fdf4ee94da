package protocol.response.sorted;

import app.core.client.runtime.Data.Table.Row;

import java.util.Comparator;

/**
 * Orders rows ascending by the long value of field 0.
 */
final class ByTimeComparator implements Comparator {
	ByTimeComparator(SortedListResponse owner) {}

	/**
	 * Only field 0 is compared, so the stable sort keeps arrival order for equal values.
	 */
	@Override public final int compare(Object a, Object b) {
		Row aa = (Row) a, bb = (Row) b;

		long aaa = aa.getFieldValue(0), bbb = bb.getFieldValue(0);
		if (aaa == bbb) return 0;
		return aaa - bbb > 0 ? 1 : -1;
	}
}
