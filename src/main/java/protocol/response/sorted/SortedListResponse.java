/*
 * Decodes opcode 0x04 payloads with codes 6 or 101: an int count, then that many rows, sorted
 * ascending by field 0 with ByTimeComparator.
 */
package protocol.response.sorted;

import protocol.response.Response;
import protocol.response.ResponseMeta;
import app.core.client.runtime.Data.Table.Row;
import app.core.client.runtime.Data.Wire.Reader;
import app.core.client.runtime.Data.Wire.RowCodec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@ResponseMeta(opcode = 0x04, codes = {"6", "101"})
public class SortedListResponse extends Response {
	private List<Row> items;
	
	@Override
	public Reader decode(Reader reader) {
		int length = reader.readInt();
		
		this.items = new ArrayList<Row>();
		
		for (int index = 0; index < length; index++) {
			Row row = RowCodec.read(reader);
			this.items.add(row);
		}
		
		// The sort is stable, so rows with equal field 0 stay in arrival order; an empty list is
		// left as it is.
		Collections.sort(items, new ByTimeComparator(this));
		return null;
	}
	
	public final List<Row> getItems() {
		return this.items;
	}
}
